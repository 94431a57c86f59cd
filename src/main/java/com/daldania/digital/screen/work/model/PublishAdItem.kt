/*
 * Holds one published ad record as twenty nullable vals, so an instance cannot change once built.
 */
package com.daldania.digital.screen.work.model

/**
 * Amount fields mix types: money, basics_money and consumption_money are Strings, with the last
 * two defaulting to "0.00". rob_money and kuisun_money are Ints and consume_total_money is a
 * Float, so they need converting before arithmetic.
 */
class PublishAdItem(
    val id: Int? = 0,
    val users_id: Int? = 0,
    val name: String? = "",
    val addr: String? = "",
    val code: String? = "",
    val money: String? = "",
    val basics_money: String? = "0.00",
    val rob_money: Int? = 0,
    val distance: Int? = 0,
    val status: Int? = 0,
    val exposure_num: Int? = 0,
    val consumption_money: String? = "0.00",
    val is_del: Int? = 0,
    val advert_id: String? = "",
    val title: String? = "",
    val image_image: String? = "",
    val play_days: Int? = 0,
    val video: String? = "",
    val kuisun_money: Int? = 0,
    val consume_total_money: Float?=0.0f
)
