/*
 * Shows a WorkItem as a cover with its advert name, plus a publish button. The row is inflated in
 * onCreateViewHolder and views are cached in ViewHolder. Each bind wires two separate callbacks on
 * the optional listener: the publish button calls onGotoMaterialPut, and a tap elsewhere on the
 * row calls onGotoMaterialEdit.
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
import com.daldania.digital.screen.work.model.WorkItem

import me.drakeet.multitype.ItemViewBinder

class WorkItemViewBinder(val listener: IWorkItemClickListener?) : ItemViewBinder<WorkItem, WorkItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_recycler_my_work, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, entity: WorkItem) {
        Glide.with(holder.itemView.context)
            .load(entity.advert_title_image)
            .into(holder.iv_cover)
        // A null advert name is shown as an empty string, so a reused holder does not keep the
        // previous row's name.
        holder.tv_name.setText(entity.advert_name ?: "")
        // Giving the button its own click listener makes it clickable, so it handles its own taps
        // and the row handler below does not fire for them.
        holder.tv_publish.setOnClickListener {
            listener?.onGotoMaterialPut(entity)
        }
        holder.itemView.setOnClickListener {
            listener?.onGotoMaterialEdit(entity)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_cover = view.findViewById<ImageView>(R.id.iv_cover)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_edit = view.findViewById<TextView>(R.id.tv_edit)
        val tv_publish = view.findViewById<TextView>(R.id.tv_publish)
    }
}
