/*
 * Wraps a nullable list of BannerHome entries, null by default.
 */
package com.daldania.digital.screen.work.model

class BannerArray(
    val list: List<BannerHome>? = null
)
