/*
 * Holds a user profile as six nullable vals, with the strings defaulting to empty and id to 0.
 */
package com.daldania.digital.screen.work.model

class UserInfo(
    val id: Int? = 0,
    val nick_name: String? = "",
    val phone: String? = "",
    val user_image: String? = "",
    val shop_area: String? = "",
    val industry: String? = ""
)
