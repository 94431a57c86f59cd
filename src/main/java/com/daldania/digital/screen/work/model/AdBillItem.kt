/*
 * Holds one bill entry whose fields are all nullable, with defaults such as zero ids and money
 * "0.00".
 */
package com.daldania.digital.screen.work.model

class AdBillItem (
    val id: Int? = 0,
    val user_id: Int? = 0,
    val equipment_input_id: Int? = 0,
    val money: String? = "0.00",
    val create_time: Long? = 0,
    val type: Int? = 0,
    val remarks: String? = "",
    val amount: Double? = 0.0,
    val industry: String? = "",
    val name: String? = "",
)
