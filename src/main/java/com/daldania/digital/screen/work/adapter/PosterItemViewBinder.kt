/*
 * Shows each MaterialPoster as a cover image with a name underneath, for a MultiType list.
 * onCreateViewHolder inflates one card, ViewHolder finds the four child views once, and
 * onBindViewHolder fills them every time a poster is shown. A tap on the card passes the bound
 * poster to the optional listener, and nothing happens if the listener is null. The side padding
 * alternates by adapter position.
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
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.IMaterialPosterSelectListener
import com.daldania.digital.screen.utils.DensityUtil

import me.drakeet.multitype.ItemViewBinder

class PosterItemViewBinder(private val listener: IMaterialPosterSelectListener?) :
    ItemViewBinder<MaterialPoster, PosterItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_recycler_search_result, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, entity: MaterialPoster) {
        // The listener is set again on every bind, so a reused holder reports the poster it shows
        // now, not an earlier one.
        holder.itemView.setOnClickListener {
            listener?.onMaterialPosterSelect(entity)
        }
        Glide.with(holder.itemView.context)
            .load(entity.poster_title_image)
            .into(holder.iv_cover)
        holder.tv_desc.setText(entity.poster_name)
        // Even positions get 12dp on the left and 9dp on the right, odd positions the reverse;
        // position 0 gives 12/9 and position 3 gives 9/12. Both branches set both sides, so a
        // reused holder never keeps the widths of its previous row.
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
     * All lookups run once per inflated view, so binds only read these fields.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_desc: TextView = view.findViewById(R.id.tv_desc)
        val iv_cover: ImageView = view.findViewById(R.id.iv_cover)
        val left_blank = view.findViewById<View>(R.id.left_blank)
        val right_blank = view.findViewById<View>(R.id.right_blank)
    }
}
