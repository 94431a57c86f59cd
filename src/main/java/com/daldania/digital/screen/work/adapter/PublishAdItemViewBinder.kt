/*
 * Shows a published ad as a row with its name, amount spent, exposure count and a status badge.
 * The status also decides whether an action button is shown and which callback it fires. Rows are
 * inflated in onCreateViewHolder, views are cached in ViewHolder, and onBindViewHolder resets
 * every status-dependent view on each bind. All taps are forwarded to the optional listener with
 * the bound item, and a null listener turns them into no-ops.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.model.PublishAdItem

import me.drakeet.multitype.ItemViewBinder

class PublishAdItemViewBinder(val listener: IPublishAdItemClickListener?) : ItemViewBinder<PublishAdItem, PublishAdItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_recycler_publish_ad, parent, false))

    /**
     * Returns the base binder's id unchanged.
     */
    override fun getItemId(item: PublishAdItem): Long {
        return super.getItemId(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: PublishAdItem) {
        holder.tv_name.setText(entity.name)
        holder.tv_cost_money.setText(entity.consume_total_money.toString())
        // A null exposure count shows as 0 with the 次 suffix.
        holder.tv_show_number.setText("${entity.exposure_num ?: 0}次")
        // Each branch sets the badge background, the status text, the button's visibility and its
        // click listener. That way a recycled holder cannot show another status's badge or fire
        // another status's action.
        when(entity.status) {
            1-> {
                holder.statusView.setBackgroundResource(R.drawable.shape_bg_yellow_bottom_left_radius_8p)
                holder.tv_status.setText("审核中")
                holder.tv_stop_publish.visibility = View.GONE
                // The empty listener replaces any stop or re-publish handler left on this holder
                // by an earlier row.
                holder.tv_stop_publish.setOnClickListener {
                }
            }
            // Status 3 shows the button and wires it to onPublishAdStopPublish.
            3 -> {
                holder.statusView.setBackgroundResource(R.drawable.shape_bg_green_bottom_left_radius_8p)
                holder.tv_status.setText("投放中")
                holder.tv_stop_publish.setText("停止投放")
                holder.tv_stop_publish.visibility = View.VISIBLE
                holder.tv_stop_publish.setOnClickListener {
                    listener?.onPublishAdStopPublish(entity)
                }
            }
            // Status 4 uses the same yellow badge as status 1, but the visible button calls
            // onPublishAdRePublish instead.
            4 -> {
                holder.statusView.setBackgroundResource(R.drawable.shape_bg_yellow_bottom_left_radius_8p)
                holder.tv_status.setText("已暂停")
                holder.tv_stop_publish.setText("重新投放")
                holder.tv_stop_publish.visibility = View.VISIBLE
                holder.tv_stop_publish.setOnClickListener {
                    listener?.onPublishAdRePublish(entity)
                }
            }
            else -> {
                // Other statuses show no badge, so a reused holder drops the last bound row's one.
                holder.statusView.setBackgroundResource(0)
                holder.tv_status.setText("")
                holder.tv_stop_publish.visibility = View.GONE
                holder.tv_stop_publish.setOnClickListener {
                }
            }
        }
        // The add-material button and the row tap are set for every status, so they work even
        // while the action button is hidden.
        holder.tv_add.setOnClickListener {
            listener?.onPublishAdAddMaterial(entity)
        }
        holder.itemView.setOnClickListener {
            listener?.onPublishAdItemClick(entity)
        }
    }

    /**
     * Holds the seven child views, found once when the row is inflated.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val statusView = view.findViewById<View>(R.id.statusView)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_status = view.findViewById<TextView>(R.id.tv_status)
        val tv_show_number = view.findViewById<TextView>(R.id.tv_show_number)
        val tv_cost_money = view.findViewById<TextView>(R.id.tv_cost_money)
        val tv_stop_publish = view.findViewById<TextView>(R.id.tv_stop_publish)
        val tv_add = view.findViewById<TextView>(R.id.tv_add)
    }
}
