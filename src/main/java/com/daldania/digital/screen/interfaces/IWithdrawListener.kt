package com.daldania.digital.screen.interfaces

/**
 * Callbacks for SMS-sent success and for withdrawal success, both without arguments.
 */
interface IWithdrawListener {
    fun onSendSmsSuccess()
    fun onWitdrawSuccess()
}
