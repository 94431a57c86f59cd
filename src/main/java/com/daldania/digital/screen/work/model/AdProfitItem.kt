/*
 * Holds an advert's cumulative and estimated earnings as Doubles defaulting to 0.0.
 */
package com.daldania.digital.screen.work.model

class AdProfitItem(
        val id: Int? = 0,
        val advert_title_image: String? = "",
        val advert_name: String? = "",
        val cumulativeMoney: Double? = 0.0,
        val estimateMoney: Double? = 0.0,
        val equipment_id: Int? = 0,
)
