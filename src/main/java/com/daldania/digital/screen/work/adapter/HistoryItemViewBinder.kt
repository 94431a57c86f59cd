/*
 * Shows HistoryItem entries as search-history rows, each with the item's text and a close area.
 * Two click targets feed one IMaterialHistorySelectListener: tapping the row selects the entry,
 * and tapping the close area asks for it to be deleted. The binder itself changes no list data, so
 * removing the row is left to whoever handles the callback.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IMaterialHistorySelectListener
import com.daldania.digital.screen.work.model.HistoryItem

import me.drakeet.multitype.ItemViewBinder

class HistoryItemViewBinder(private val listener: IMaterialHistorySelectListener?) : ItemViewBinder<HistoryItem, HistoryItemViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recycler_search_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: HistoryItem) {
        holder.itemView.setOnClickListener {
            listener?.onMaterialHistorySelect(entity)
        }
        holder.tv_name.text = entity.text
        // Setting a listener makes the close area clickable, so a tap on it is consumed there and
        // does not also fire the row's select handler.
        holder.rl_close.setOnClickListener {
            listener?.onMaterialHistoryDelete(entity)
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
        val rl_close = view.findViewById<RelativeLayout>(R.id.rl_close)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
    }
}
