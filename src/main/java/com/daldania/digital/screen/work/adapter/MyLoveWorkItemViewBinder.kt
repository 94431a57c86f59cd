/*
 * Binds one cell of a work list from a MaterialPoster: its cover image, loaded with Glide from
 * poster_title_image, and its name. A tap on the whole cell goes to the optional
 * IMaterialItemSelectListener, the same listener type MaterialItemViewBinder uses for its posters.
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
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener

import me.drakeet.multitype.ItemViewBinder

class MyLoveWorkItemViewBinder(val listener: IMaterialItemSelectListener?) :
    ItemViewBinder<MaterialPoster, MyLoveWorkItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_my_love_work, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: MaterialPoster) {
        Glide.with(holder.itemView.context).load(entity.poster_title_image).into(holder.iv_cover)
        // A null name becomes an empty string, so a recycled holder never keeps the previous
        // poster's name.
        holder.tv_name.text = entity.poster_name ?: ""
        holder.itemView.setOnClickListener { listener?.onMaterialItemSelect(entity) }

    }

    /**
     * Caches the name and cover views, found once per holder.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val iv_cover: ImageView = view.findViewById(R.id.iv_cover)

    }
}
