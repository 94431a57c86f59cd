/*
 * FontItemViewBinder calls this with the FontStyleItem of the tapped row.
 */
package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.FontStyleItem

interface IFontItemClickListener {
    fun onFontItemClick(entity: FontStyleItem)
}
