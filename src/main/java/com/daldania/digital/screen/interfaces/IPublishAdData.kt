package com.daldania.digital.screen.interfaces

import com.daldania.digital.screen.work.model.PublishAdItem

/**
 * Callbacks for a nullable publish list and for start-or-stop success tagged by an integer type.
 */
interface IPublishAdData {
    fun onGetPublishAdList(list: List<PublishAdItem>?)
    fun onStartOrStopPublishSuccess(type:Int)
}
