package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.bean.MaterialSearchData

/**
 * Single callback that receives a non-null MaterialSearchData entry that was selected.
 */
interface IMaterialResultSelectListener {
    fun onMaterialResultSelect(entity: MaterialSearchData)
}
