/*
 * Callbacks for a BaseModulePic click, plus separate camera and photo click events that take no
 * arguments.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.bean.BaseModulePic

interface IModulePictureClickListener {
    fun onModulePictureClick(entity:BaseModulePic)
    fun onModulePictureCameraClick()
    fun onModulePicturePhotoClick()
}
