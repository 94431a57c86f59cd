/*
 * FrameBitmaplItemViewBinder calls this with the BaseFrameItem of the tapped row.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.bean.BaseFrameItem

interface IFrameBitmapClickListener {
    fun onFrameBitmapClick(entity: BaseFrameItem )
}
