/*
 * Holds one work entry as five nullable vals; its create_time is a String.
 */
package com.daldania.digital.screen.work.model

class WorkItem(
    val id: Int? = 0,
    val advert_image: String? = "",
    val advert_title_image: String? = "",
    val advert_name: String? = "",
    val create_time: String? = "",
)
