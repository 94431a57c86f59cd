package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.bean.MaterialPoster

/**
 * Callbacks for a possibly null selected poster, and for opening more by theme id and name.
 */
interface IMaterialItemSelectListener {
    fun onMaterialItemSelect(poster: MaterialPoster?)
    fun onOpenMore(themeId:Int,themeName: String)
}
