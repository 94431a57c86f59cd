/*
 * Shows BaseFrameItem entries as list rows, each with a type label and the item's bitmap, and
 * reports taps to an optional IFrameBitmapClickListener. The holder looks up its views once when
 * it is created. Each bind rewrites the label, the image and the click handler, so a recycled row
 * shows only its current item.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.BaseFrameItem

import me.drakeet.multitype.ItemViewBinder

class FrameBitmaplItemViewBinder(val listener: IFrameBitmapClickListener?) : ItemViewBinder<BaseFrameItem, FrameBitmaplItemViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recycler_frame_bitmap, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: BaseFrameItem) {
        // Maps the numeric type to a Chinese display label: 0 text, 1 picture, 2 animated image, 3
        // video and 4 background. Any other value, such as 5 or -1, gets the generic "other"
        // label.
        holder.tv_title.text = when (entity.type) {
            0 -> { //text
                "文本"
            }
            1 -> { // pic
                "图片"
            }
            2 -> { //gif
                "动图"
            }
            3 -> { //movi
                "视频"
            }
            4 -> {
                "背景"
            }
            else -> {
                "其他"
            }
        }
        // A null bitmap clears the image view instead of leaving the previous row's picture in
        // place.
        holder.iv_pic.setImageBitmap(entity.bitmap)
        holder.itemView.setOnClickListener {
            listener?.onFrameBitmapClick(entity)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val rl_pic: RelativeLayout = view.findViewById(R.id.rl_pic)
        val iv_pic: ImageView = view.findViewById(R.id.iv_pic)
    }
}
