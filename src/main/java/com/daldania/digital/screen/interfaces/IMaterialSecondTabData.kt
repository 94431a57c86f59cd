package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.bean.MaterialPoster

/**
 * Callbacks for an empty result and for a non-null list of posters.
 */
interface IMaterialSecondTabData {
    fun onShowEmpty()
    fun onGetSecondTabData(posterList: List<MaterialPoster>)
}
