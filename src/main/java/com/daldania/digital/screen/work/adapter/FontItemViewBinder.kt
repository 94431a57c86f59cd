/*
 * Shows FontStyleItem entries in a MultiType-driven RecyclerView list, with each row displaying
 * the item's name and passing taps to an optional IFontItemClickListener. onCreateViewHolder
 * inflates the row layout once per holder, and onBindViewHolder runs each time an item is shown to
 * refill the text and the click handler.
 */
package com.daldania.digital.screen.work.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.model.FontStyleItem

import me.drakeet.multitype.ItemViewBinder

class FontItemViewBinder(val listener: IFontItemClickListener?) : ItemViewBinder<FontStyleItem, FontItemViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_recycler_font, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click handler is replaced on every bind, so a recycled holder reports the entity it
     * shows now rather than an earlier one. With a null listener a tap does nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, entity: FontStyleItem) {
        holder.tv_font.setText(entity.name)
        holder.itemView.setOnClickListener {
            listener?.onFontItemClick(entity)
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
        val tv_font: TextView = view.findViewById(R.id.tv_font)
    }
}
