package com.daldania.digital.screen.work.adapter

import com.daldania.digital.screen.work.model.PublishAdItem

/**
 * Four callbacks for one PublishAdItem: a plain click and the stop-publish, re-publish and
 * add-material actions, each receiving the item.
 */
interface IPublishAdItemClickListener {
    fun onPublishAdItemClick(entity:PublishAdItem)
    fun onPublishAdStopPublish(entity:PublishAdItem)
    fun onPublishAdRePublish(entity:PublishAdItem)
    fun onPublishAdAddMaterial(entity:PublishAdItem)
}
