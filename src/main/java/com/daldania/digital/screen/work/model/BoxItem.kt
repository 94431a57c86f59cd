/*
 * Holds one box record as nullable fields with defaults, so callers must null-check even though
 * every field starts with a value.
 */
package com.daldania.digital.screen.work.model

/**
 * isSelect is the only var, so it alone can change after construction; as a plain class, equality
 * is by identity.
 */
class BoxItem(
    val id: Int? = 0,
    val name: String? = "",
    val status: Int? = 0,
    var isSelect: Boolean? = false,
    val equipment_code: String? = "",
    val create_time: String? = "",
    val bind_user_id: Int? = 0,
    val change: Int? = 0,
    val equipment_type: Int? = 0,
    val equipment_parameter: String? = "",
    val is_leave_factory: Int? = 0,
    val leave_time: String? = "",
    val aliases: String? = ""
)
