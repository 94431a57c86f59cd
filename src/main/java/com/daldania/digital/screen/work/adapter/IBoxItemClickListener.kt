/*
 * Callback that reports a click on a BoxItem to its handler.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.BoxItem

interface IBoxItemClickListener {
    fun onBoxItemClick(entity:BoxItem)
}
