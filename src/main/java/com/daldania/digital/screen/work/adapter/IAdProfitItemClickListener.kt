/*
 * Callback that reports a click on an AdProfitItem to its handler.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.AdProfitItem

interface IAdProfitItemClickListener {
    fun onAdProfitItemClick(entity:AdProfitItem)
}
