package com.daldania.digital.screen.interfaces

/**
 * Single callback that receives the edited product name as a non-null string.
 */
interface IEditProductNameCallback {
    fun onEditProductName(name:String)
}
