package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.bean.MaterialPoster

/**
 * Listener that is handed the selected MaterialPoster, which is never null.
 */
interface ICategoryAllSelectListener {
    fun onMaterialResultSelect(entity: MaterialPoster)
}
