package com.daldania.digital.screen.interfaces

/**
 * Single no-argument callback, acted on when onBeforeExitSaveConfirm is called.
 */
interface IBeforeExitSaveConfirmListener {
    fun onBeforeExitSaveConfirm()
}
