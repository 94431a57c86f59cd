package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.bean.MaterialPoster

/**
 * Single callback that receives the selected MaterialPoster, which may not be null.
 */
interface IMaterialPosterSelectListener {
    fun onMaterialPosterSelect(entity: MaterialPoster)
}
