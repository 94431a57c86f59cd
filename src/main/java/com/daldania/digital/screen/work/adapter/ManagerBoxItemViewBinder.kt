/*
 * Shows BoxItem entries as manager-box rows that display the box name and report taps to an
 * optional IManagerBoxItemClickListener. The holder looks up its text views once when it is
 * created.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.model.BoxItem

import me.drakeet.multitype.ItemViewBinder

class ManagerBoxItemViewBinder(val listener: IManagerBoxItemClickListener?) : ItemViewBinder<BoxItem, ManagerBoxItemViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recycler_manager_box, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: BoxItem) {
        holder.tv_name.setText(entity.name)

        // The handler is set on every bind, so a reused holder reports the BoxItem it currently
        // shows. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onManagerBoxItemClick(entity)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_setting = view.findViewById<TextView>(R.id.tv_setting)
    }
}
