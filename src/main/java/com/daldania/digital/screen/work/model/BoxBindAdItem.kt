/*
 * Describes one bound machine record with its codes, owner, factory and status fields, plus data,
 * a list of AdItem. Unlike the other fields, data has no default, so every constructor call must
 * pass it, even if only as null.
 */
package com.daldania.digital.screen.work.model

class BoxBindAdItem(
    val id: Int? = 0,
    val equipment_code: String? = "", // 绑定的机器码
    val status: Int? = 0,
    val create_time: String? = "",
    val code: String? = "", // 广告码
    val bind_user_id: Int? = 0, // 用户id
    val name: String? = "", // 用户名
    val change: Int? = 0,
    val equipment_type: Int? = 0,
    val equipment_parameter: String? = "",
    val is_leave_factory: Int? = 0, // 是否出厂
    val leave_time: String? = "", // 出厂时间
    val aliases: String? = "", // 广告机备注
    val adv_status: Int? = 0, // 广告机状态
    val sale_id: Int? = 0, // 销售id
    val data: List<AdItem>?
)
