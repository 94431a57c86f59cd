/*
 * Pairs a name and a code, both nullable and defaulting to empty strings.
 */
package com.daldania.digital.screen.work.model

class Equipment(
    val name: String? = "",
    val code: String? = "",
)
