/*
 * Pairs profit and loss totals with a nullable list of AdBillItem.
 */
package com.daldania.digital.screen.work.model

class BillAllData(
        val profit: Double? = 0.0,
        val loss: Double? = 0.0,
        val data: List<AdBillItem>? = null
)
