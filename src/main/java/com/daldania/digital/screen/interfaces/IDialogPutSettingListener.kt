package com.daldania.digital.screen.interfaces

/**
 * Two no-argument callbacks that let a caller choose between replace and add.
 */
interface IDialogPutSettingListener {
    fun onSelectReplace()
    fun onSelectAdd()
}
