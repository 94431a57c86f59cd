/*
 * ManagerBoxItemViewBinder calls this with the BoxItem of the tapped row.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.BoxItem

interface IManagerBoxItemClickListener {
    fun onManagerBoxItemClick(entity: BoxItem)
}
