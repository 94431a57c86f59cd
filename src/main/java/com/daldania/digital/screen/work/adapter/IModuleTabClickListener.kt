/*
 * Callback that reports a click on a ModuleTabItem to its handler.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.bean.ModuleTabItem

interface IModuleTabClickListener {
    fun onModuleTabClick(entity:ModuleTabItem)
}
