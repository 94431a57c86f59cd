/*
 * Describes one font entry; its create_time is a Long, not a String as in BoxItem.
 */
package com.daldania.digital.screen.work.model

class FontStyleItem(
    val id: Int? = 0,
    val name: String? = "",
    val create_time: Long? = 0,
    val font_file: String? = ""
)
