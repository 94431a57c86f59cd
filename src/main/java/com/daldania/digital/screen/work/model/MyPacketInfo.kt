/*
 * Here cash is a String, while cash_in and cash_out are Doubles defaulting to 0.0.
 */
package com.daldania.digital.screen.work.model

class MyPacketInfo(
    val cash: String? = "",
    val cash_in: Double? = 0.0,
    val cash_out: Double? = 0.0
)
