/*
 * Callback that reports a click on an AdBillItem to its handler.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.AdBillItem

interface IAdBillItemClickListener {
    fun onAdBillItemClick(entity:AdBillItem)
}
