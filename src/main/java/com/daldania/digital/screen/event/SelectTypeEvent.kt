/*
 * Event object that carries a single integer type value, fixed at construction.
 */
package com.daldania.digital.screen.event

class SelectTypeEvent(
    val type: Int
)
