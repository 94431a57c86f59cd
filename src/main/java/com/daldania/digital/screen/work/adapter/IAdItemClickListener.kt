/*
 * Callback that reports a click on an AdItem to its handler.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.AdItem

interface IAdItemClickListener {
    fun onAdItemClick(entity:AdItem)
}
