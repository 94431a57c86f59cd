/*
 * Fills one row of a multi-type RecyclerView list with a material theme: its title, up to two
 * poster previews and a "more" link. The MultiType library calls onCreateViewHolder to inflate the
 * row layout once per holder, and calls onBindViewHolder each time a MaterialListData is shown in
 * that holder. Taps on a poster or on the "more" text go to the optional
 * IMaterialItemSelectListener. With a null listener the row still displays, but taps do nothing.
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
import com.daldania.digital.screen.bean.MaterialListData
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener

import me.drakeet.multitype.ItemViewBinder

class MaterialItemViewBinder(private val listener: IMaterialItemSelectListener?) :
    ItemViewBinder<MaterialListData, MaterialItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_material, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: MaterialListData) {
        // Both poster slots start hidden on every bind, so a recycled holder never keeps the
        // posters of an earlier theme. INVISIBLE rather than GONE keeps their space in the layout.
        holder.iv_left.visibility = View.INVISIBLE; holder.tv_left.visibility = View.INVISIBLE; holder.iv_right.visibility = View.INVISIBLE; holder.tv_right.visibility = View.INVISIBLE

        holder.tv_title.text = entity.theme_name
        // A null or empty poster list leaves both slots hidden. A list of one poster shows only
        // the left slot, and entries past the second are ignored.
        entity.poster?.getOrNull(0)?.let { left ->
            holder.iv_left.visibility = View.VISIBLE; holder.tv_left.visibility = View.VISIBLE
            Glide.with(holder.itemView.context).load(left.poster_title_image).into(holder.iv_left)
            holder.tv_left.text = left.poster_name
            // The tap hands the listener the poster object itself, so the listener gets its full
            // data and not just what the row displays.
            holder.iv_left.setOnClickListener {
                listener?.onMaterialItemSelect(left)
            }
        }

        entity.poster?.getOrNull(1)?.let { right ->
            holder.iv_right.visibility = View.VISIBLE; holder.tv_right.visibility = View.VISIBLE
            Glide.with(holder.itemView.context).load(right.poster_title_image).into(holder.iv_right)
            holder.tv_right.text = right.poster_name
            holder.iv_right.setOnClickListener {
                listener?.onMaterialItemSelect(right)
            }
        }

        // The "more" tap sends the theme's id and name rather than any poster.
        holder.tv_more.setOnClickListener {
            listener?.onOpenMore(entity.id,entity.theme_name)
        }

    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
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
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * content.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val iv_left: ImageView = view.findViewById(R.id.iv_left)
        val iv_right: ImageView = view.findViewById(R.id.iv_right)
        val tv_left: TextView = view.findViewById(R.id.tv_left)
        val tv_right: TextView = view.findViewById(R.id.tv_right)
        val tv_more: TextView = view.findViewById(R.id.tv_more)
    }
}
