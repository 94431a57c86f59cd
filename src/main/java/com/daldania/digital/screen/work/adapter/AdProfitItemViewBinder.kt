/*
 * Fills an item_recycler_ad_profit row from an AdProfitItem. The row shows a cover image loaded
 * through Glide, the advert name, and two money lines for the cumulative and the estimated amount.
 * Both amounts go through NumberUtil.getTwoDecimal and are framed by the ￥ sign and 元. A tap
 * passes the item to the optional listener.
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
import com.daldania.digital.screen.utils.NumberUtil
import com.daldania.digital.screen.work.model.AdProfitItem
import me.drakeet.multitype.ItemViewBinder

class AdProfitItemViewBinder(val listener: IAdProfitItemClickListener?): ItemViewBinder<AdProfitItem, AdProfitItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_ad_profit, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: AdProfitItem) {
        // Glide is keyed to the row's context and loads straight into the reused ImageView, so
        // each bind replaces whatever cover the row showed before.
        Glide.with(holder.itemView.context).load(entity.advert_title_image).into(holder.iv_cover)
        holder.tv_name.text = entity.advert_name
        // A null cumulativeMoney or estimateMoney becomes 0.0 before formatting. A missing amount
        // is therefore still rendered as a number inside ￥…元 rather than failing or showing blank.
        holder.tv_total_money.text = "￥${NumberUtil.getTwoDecimal(entity.cumulativeMoney?:0.0)}元"
        holder.tv_predict_money.text = "￥${NumberUtil.getTwoDecimal(entity.estimateMoney?:0.0)}元"
        holder.itemView.setOnClickListener {
            listener?.onAdProfitItemClick(entity)
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv_cover: ImageView = view.findViewById(R.id.iv_cover)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_total_money: TextView = view.findViewById(R.id.tv_total_money)
        val tv_predict_money: TextView = view.findViewById(R.id.tv_predict_money)
    }

}
