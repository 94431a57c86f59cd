package com.daldania.digital.screen.utils

/**
 * Called with the size of one frame of a frame animation.
 */
interface IImageSizeListener {
    /**
     * 回调单个帧图片的尺寸
     * @param imageWidth 单个帧图片宽
     * @param imageHeight 单个帧图片高
     */
    fun getImageSize(imageWidth: Int, imageHeight: Int)
}
