/*
 * Renders each AdItem as a tappable row with a checkbox image and the advert name. The image is
 * picked only from isSelect at bind time. A change to isSelect made elsewhere therefore shows only
 * after the list binds that item again. Taps hand the bound item to the optional
 * IAdItemClickListener, and a null listener makes taps do nothing.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.model.AdItem
import me.drakeet.multitype.ItemViewBinder

class AdItemViewBinder(val listener: IAdItemClickListener?): ItemViewBinder<AdItem, AdItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_ad, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: AdItem) {
        // isSelect is nullable, so only an explicit true shows the checked box. Both null and
        // false show the unchecked one.
        if(entity.isSelect == true){
            holder.iv_select.setImageResource(R.drawable.ic_box_select)
        }else{
            holder.iv_select.setImageResource(R.drawable.ic_box_unselect)
        }
        holder.tv_ad.text = entity.advert_name
        // The click lambda is replaced on every bind, so a reused row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            listener?.onAdItemClick(entity)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_ad: TextView = view.findViewById(R.id.tv_ad)
        val iv_select: ImageView = view.findViewById(R.id.iv_select)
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

}
