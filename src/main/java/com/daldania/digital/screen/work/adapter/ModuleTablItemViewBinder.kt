/*
 * Binds one tab of a module tab strip: the tab title, plus an indicator shown only for the
 * selected tab. A tap anywhere on the tab is passed, with the tapped item, to the optional
 * IModuleTabClickListener.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.ModuleTabItem

import me.drakeet.multitype.ItemViewBinder

class ModuleTablItemViewBinder(val listener: IModuleTabClickListener?) :
    ItemViewBinder<ModuleTabItem, ModuleTablItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_recycler_module_tab, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, entity: ModuleTabItem) {
        // isSelect is nullable, so null counts as not selected. GONE also removes the indicator's
        // space from the layout.
        holder.indicator.setVisibility(if (entity.isSelect == true) View.VISIBLE else View.GONE)
        holder.tv_title.text = entity.title

        // This binder only reads isSelect and never changes it. The indicator therefore moves only
        // once the list is rebound with updated items.
        holder.itemView.setOnClickListener {
            listener?.onModuleTabClick(entity)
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

    /**
     * Holds the title and indicator views found once per holder.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val indicator: View = view.findViewById(R.id.indicator)

    }
}
