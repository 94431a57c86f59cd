package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.AdProfitItem

/**
 * Callbacks that receive a nullable list of profit items, or an error without details.
 */
interface IAdProfitData {
    fun onGetAdProfitList(list: List<AdProfitItem>?)
    fun onGetAdProfitError()
}
