package com.daldania.digital.screen.interfaces

/**
 * One callback that carries type, equipment id, new device name and status values together.
 */
interface IBoxSettingData {
    fun onBoxSettingSuccess(type:Int,equipmentId:Int,newDeviceName:String,status:Int)
}
