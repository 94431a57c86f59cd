package com.daldania.digital.screen.interfaces

/**
 * Two no-argument callbacks, one for cancel and one for confirm.
 */
interface IDialogOperateListener {
    fun onCancel()
    fun onConfirm()
}
