/*
 * Shows each AdBillItem as a row of the item_recycler_ad_bill layout in a MultiType list.
 * onCreateViewHolder inflates the row, and the ViewHolder finds its name and amount views once.
 * onBindViewHolder fills those views on every bind and sends row taps to the optional listener.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.model.AdBillItem
import me.drakeet.multitype.ItemViewBinder

class AdBillItemViewBinder(val listener: IAdBillItemClickListener?): ItemViewBinder<AdBillItem, AdBillItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_ad_bill, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: AdBillItem) {
        holder.tv_name.text = entity.name
        holder.tv_profit.text = entity.money
        // Amount text with a plus sign is shown in text_yellow, and anything else is shown in
        // theme_blue, including a null amount. For example, "+5.00" is yellow and "-5.00" is blue.
        // Both branches set a color because a reused row would otherwise keep its last one.
        if(entity.money?.contains("+") == true){
            holder.tv_profit.setTextColor(
                holder.itemView.context.resources.getColor(R.color.text_yellow))
        }else{
            holder.tv_profit.setTextColor(
                holder.itemView.context.resources.getColor(R.color.theme_blue))
        }
        holder.itemView.setOnClickListener {
            listener?.onAdBillItemClick(entity)
        }

    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_profit: TextView = view.findViewById(R.id.tv_profit)
    }

}
