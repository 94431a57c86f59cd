package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.HistoryItem

/**
 * Listener with separate select and delete callbacks, each receiving the affected HistoryItem.
 */
interface IMaterialHistorySelectListener {
    fun onMaterialHistorySelect(entity: HistoryItem)
    fun onMaterialHistoryDelete(entity: HistoryItem)
}
