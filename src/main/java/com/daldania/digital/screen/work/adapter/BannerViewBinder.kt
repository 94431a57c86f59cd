/*
 * Binds a BannerArray to a single row that holds a youth Banner carousel. Each bind sets a
 * GlideImageLoader, hands over the list, installs a click handler, then starts the carousel. A tap
 * on a slide is turned into a MaterialPoster that carries only a name and an id. That poster is
 * passed to the IMaterialItemSelectListener.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener
import com.daldania.digital.screen.utils.GlideImageLoader
import com.daldania.digital.screen.work.model.BannerArray
import com.youth.banner.Banner
import me.drakeet.multitype.ItemViewBinder

class BannerViewBinder(private val listener: IMaterialItemSelectListener?): ItemViewBinder<BannerArray, BannerViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_banner, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, bannerList: BannerArray) {
        holder.banner.setImageLoader(GlideImageLoader())
        // The whole list is given to the banner, and GlideImageLoader decides how each entry
        // becomes an image.
        holder.banner.setImages(bannerList.list)
        // click positions start at 1
        holder.banner.setOnBannerClickListener { position ->
            val item = MaterialPoster()
            // position-1 maps the tapped slide to a list index, so slide 1 reads index 0. A null
            // list or an index out of range yields an empty name.
            item.poster_name = bannerList.list?.getOrNull(position-1)?.banner_name?:""
            // link_id is a string. An empty or missing value gives id 0, and anything else goes
            // through toInt, so "42" becomes 42 and "" becomes 0.
            item.id = bannerList.list?.getOrNull(position-1)?.link_id?.let {
                if(it.isNotEmpty()){
                    it.toInt()
                }else{
                    0
                }
            } ?: 0
            listener?.onMaterialItemSelect(item)
        }
        // Starts only after the loader, images and click handler are set, so the carousel runs
        // with the current list and listener.
        holder.banner.start()
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val banner: Banner = view.findViewById(R.id.banner)
    }

}
