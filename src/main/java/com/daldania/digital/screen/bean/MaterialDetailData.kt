package com.daldania.digital.screen.bean

import java.io.Serializable

/**
 * Detail of one material; every field defaults so missing keys still parse.
 */
class MaterialDetailData(
    val id: Int? = 0,
    val poster_name: String? = "",
    val poster_image: String? = "",
    val poster_title_image: String? = "",
    val poster_mp4: String? = "",
    val key_word: String? = "",
    val detail: String? = "",
    val is_collection: Int? = 0,
    val ad_image: String? = "",
    val ad_title: String? = "",
    val ad_content: String? = ""
) : Serializable
