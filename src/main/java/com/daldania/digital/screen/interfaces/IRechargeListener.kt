package com.daldania.digital.screen.interfaces

/**
 * Single no-argument callback that signals a successful recharge to its implementer.
 */
interface IRechargeListener {
    fun onRechargeSuccess()
}
