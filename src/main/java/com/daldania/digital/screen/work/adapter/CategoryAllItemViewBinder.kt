/*
 * Binds a MaterialPoster into an item_recycler_search_result card. The card shows a Glide-loaded
 * cover and the poster name, and a tap sends the poster to the optional
 * ICategoryAllSelectListener. Two blank spacer views flank the card. Their minimum widths are
 * chosen from the card's adapter position on every bind, so even and odd positions get mirrored
 * side gaps.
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
import com.daldania.digital.screen.interfaces.ICategoryAllSelectListener
import com.daldania.digital.screen.utils.DensityUtil
import me.drakeet.multitype.ItemViewBinder

class CategoryAllItemViewBinder(private val listener: ICategoryAllSelectListener?): ItemViewBinder<MaterialPoster, CategoryAllItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_search_result, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: MaterialPoster) {
        // The handler is re-set on each bind and captures this entity, so a recycled card reports
        // the poster it shows now.
        holder.itemView.setOnClickListener {
            listener?.onMaterialResultSelect(entity)
        }
        Glide.with(holder.itemView.context).load(entity.poster_title_image).into(holder.iv_cover)
        holder.tv_desc.text = entity.poster_name
        // getPosition returns the holder's adapter position at bind time. Position 0 gets 12dp on
        // the left and 9dp on the right, while position 3 gets 9dp on the left and 12dp on the
        // right. Both spacers are set in each branch because a reused holder may last have had the
        // other parity. minimumWidth is only a floor, so the layout can still make a spacer wider.
        if(getPosition(holder) % 2 == 0){
            holder.left_blank.minimumWidth = DensityUtil.dp2px(12)
            holder.right_blank.minimumWidth = DensityUtil.dp2px(9)
        }else{
            holder.left_blank.minimumWidth = DensityUtil.dp2px(9)
            holder.right_blank.minimumWidth = DensityUtil.dp2px(12)
        }

    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_desc: TextView = view.findViewById(R.id.tv_desc)
        val iv_cover: ImageView = view.findViewById(R.id.iv_cover)
        val left_blank: View = view.findViewById(R.id.left_blank)
        val right_blank: View = view.findViewById(R.id.right_blank)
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
