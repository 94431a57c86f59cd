/*
 * Holds an advert entry; isSelect is its only mutable field.
 */
package com.daldania.digital.screen.work.model

class AdItem (
    val advert_name: String? = "",
    val advert_title_image: String? = "",
    val id: Int? = 0,
    var isSelect: Boolean? = false
)
