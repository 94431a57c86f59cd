package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.BoxItem

/**
 * Callbacks for a bind success signal and for a mutable list of box items.
 */
interface IBindBoxData {
    fun onBindBoxSuccess()
    fun onGetBoxList(boxList:MutableList<BoxItem>)
}
