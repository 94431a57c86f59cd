/*
 * Shows a MaterialSearchData result as a cover image with its detail text. It reuses the poster
 * card layout and the same spacing rule. The card is inflated once per holder, views are cached in
 * ViewHolder, and onBindViewHolder loads the image and text and sets the side padding on each
 * bind. A tap passes the bound result to the optional listener, and nothing happens if the
 * listener is null.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialSearchData
import com.daldania.digital.screen.interfaces.IMaterialResultSelectListener
import com.daldania.digital.screen.utils.DensityUtil
import com.daldania.digital.screen.work.constant.Constant

import me.drakeet.multitype.ItemViewBinder

class SearchResultItemViewBinder(private val listener: IMaterialResultSelectListener?) :
    ItemViewBinder<MaterialSearchData, SearchResultItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_recycler_search_result, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, entity: MaterialSearchData) {
        // The listener is set again on every bind, so a recycled holder reports the result it now
        // displays.
        holder.itemView.setOnClickListener {
            listener?.onMaterialResultSelect(entity)
        }
        // The stored image path is appended directly to Constant.MEDIA_SEARCH_HOST with nothing
        // added between them, so any separating slash must come from one of the two values.
        Glide.with(holder.itemView.context)
            .load("${Constant.MEDIA_SEARCH_HOST}${entity.poster_title_image}")
            .into(holder.iv_cover)
        holder.tv_desc.setText(entity.detail)
        // Even positions get 12dp left and 9dp right, odd positions 9dp left and 12dp right. Both
        // sides are written in both branches, so recycled holders take the widths of their new
        // position.
        if(getPosition(holder) % 2 == 0) {
            holder.left_blank.minimumWidth = DensityUtil.dp2px(12)
            holder.right_blank.minimumWidth = DensityUtil.dp2px(9)
        } else {
            holder.left_blank.minimumWidth = DensityUtil.dp2px(9)
            holder.right_blank.minimumWidth = DensityUtil.dp2px(12)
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

    /**
     * Child views are found once per inflated card.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_desc: TextView = view.findViewById(R.id.tv_desc)
        val iv_cover: ImageView = view.findViewById(R.id.iv_cover)
        val left_blank = view.findViewById<View>(R.id.left_blank)
        val right_blank = view.findViewById<View>(R.id.right_blank)
    }
}
