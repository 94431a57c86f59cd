/*
 * Two WorkItem callbacks, one each for the material edit and material put actions.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.WorkItem

interface IWorkItemClickListener {
    fun onGotoMaterialEdit(entity:WorkItem)
    fun onGotoMaterialPut(entity:WorkItem)
}
