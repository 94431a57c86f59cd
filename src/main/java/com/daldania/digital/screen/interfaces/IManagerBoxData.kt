package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.BoxItem

/**
 * Single callback that delivers a read-only, non-null list of box items.
 */
interface IManagerBoxData {
    fun onGetManagerBoxData(boxList:List<BoxItem>)
}
