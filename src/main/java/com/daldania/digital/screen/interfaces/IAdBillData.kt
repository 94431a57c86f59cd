package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.AdBillItem

/**
 * Callbacks that receive profit and loss values with a nullable bill list, or an error.
 */
interface IAdBillData {
    fun onGetAdBillList(profit:Double,loss:Double,list: List<AdBillItem>?)
    fun onGetAdBillError()
}
