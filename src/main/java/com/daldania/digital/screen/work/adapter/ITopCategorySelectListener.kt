/*
 * Callback for a TopFiveCategoryEntity selection, where the entity parameter may be null.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.bean.TopFiveCategoryEntity

interface ITopCategorySelectListener {
    fun onTopCategorySelect(entity: TopFiveCategoryEntity?)
}
