package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.WorkItem

/**
 * Callbacks for a possibly null list of work items, or an error without details.
 */
interface IMyWorkData {
    fun onGetWorkList(list:List<WorkItem>?)
    fun onGetWorkError()
}
