package com.daldania.digital.screen.bean

import java.io.Serializable

/**
 * Detail of one material; every field defaults so missing keys still parse. A work handed in by its
 * ad_* fields shows under its poster name and cover.
 */
class MaterialDetailData(
    val id: Int? = 0,
    val ad_image: String? = "",
    val ad_title: String? = "",
    val ad_content: String? = "",
    val poster_name: String? = ad_title,
    val poster_image: String? = "",
    val poster_title_image: String? = ad_image,
    val poster_mp4: String? = "",
    val key_word: String? = "",
    val detail: String? = "",
    val is_collection: Int? = 0
) : Serializable
