/*
 * Shows a TopFiveCategoryEntity as an icon with its class name. The item is inflated in
 * onCreateViewHolder and its two views are cached in ViewHolder. onBindViewHolder then loads the
 * image, sets the text and sends taps on the whole item to the optional listener with the bound
 * entity.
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
import com.daldania.digital.screen.bean.TopFiveCategoryEntity

import me.drakeet.multitype.ItemViewBinder

class TopCategoryItemViewBinder(val listener: ITopCategorySelectListener?) : ItemViewBinder<TopFiveCategoryEntity, TopCategoryItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_recycler_top_category, parent, false))
    }

    /**
     * Every bind replaces the image request, the text and the click handler, so nothing from a
     * previously bound category remains.
     */
    override fun onBindViewHolder(holder: ViewHolder, entity: TopFiveCategoryEntity) {
        Glide.with(holder.itemView.context)
            .load(entity.image)
            .into(holder.iv_category_icon)
        holder.tv_category_name.setText(entity.class_name)
        holder.itemView.setOnClickListener {
            listener?.onTopCategorySelect(entity)
        }
    }

    /**
     * Both lookups run once per inflated item.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_category_icon = view.findViewById<ImageView>(R.id.iv_category_icon)
        val tv_category_name = view.findViewById<TextView>(R.id.tv_category_name)
    }
}
