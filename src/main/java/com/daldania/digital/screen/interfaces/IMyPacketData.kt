package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.MyPacketInfo

/**
 * Single callback that delivers a MyPacketInfo, which may arrive as null.
 */
interface IMyPacketData {
    fun onMyPacketInfo(info:MyPacketInfo?)
}
