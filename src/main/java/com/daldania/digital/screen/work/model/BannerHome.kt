/*
 * Describes one banner with its image, URL, weight and status; every field is nullable.
 */
package com.daldania.digital.screen.work.model

class BannerHome(
    val id: Int? = 0,
    val banner_name: String? = "",
    val banner_image: String? = "",
    val banner_url: String? = "",
    val weight: Int? = 0,
    val status: Int? = 0,
    val link_type: String? = "",// 链接类型
    val link_id: String? = "",// 链接ID
)
