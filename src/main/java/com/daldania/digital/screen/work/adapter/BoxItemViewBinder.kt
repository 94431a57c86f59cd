/*
 * Shows each BoxItem as a fixed-width tile with a logo image and a name. The logo switches between
 * selected and unselected art from isSelect. The tile width is set once per ViewHolder from
 * DensityUtil.screenWidth. A tap forwards the bound BoxItem to the optional IBoxItemClickListener.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.DensityUtil
import com.daldania.digital.screen.work.model.BoxItem
import me.drakeet.multitype.ItemViewBinder

class BoxItemViewBinder(val listener: IBoxItemClickListener?): ItemViewBinder<BoxItem, BoxItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_box, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: BoxItem) {
        // A null isSelect counts as unselected; only true picks the selected logo.
        if(entity.isSelect == true){
            holder.iv_logo.setImageResource(R.drawable.ic_box_logo_select)
        }else{
            holder.iv_logo.setImageResource(R.drawable.ic_box_logo_unselect)
        }
        holder.tv_font.text = entity.name
        holder.itemView.setOnClickListener {
            listener?.onBoxItemClick(entity)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_font: TextView = view.findViewById(R.id.tv_font)
        val iv_logo: ImageView = view.findViewById(R.id.iv_logo)
        val totalLayout: ConstraintLayout = view.findViewById(R.id.totalLayout)
        /**
         * Runs once when onCreateViewHolder builds the holder, not on each bind. Integer division
         * sets the width, so a 1080 px screen gives 216 px tiles, and 1082 px gives 216 px with 2
         * px left over.
         */
        init {
            // each item takes a fifth of the screen width
            val lp = totalLayout.layoutParams
            lp.width = DensityUtil.screenWidth/5
            totalLayout.layoutParams = lp
        }
    }

}
