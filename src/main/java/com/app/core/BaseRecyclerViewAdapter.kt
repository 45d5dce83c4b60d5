package com.app.core

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items, with a click listener that the rows report to.
 */
abstract class BaseRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: OnItemClickListener? = null

    /**
     * A null list behaves as empty: getItemCount gives 0 and the add and clear calls do nothing.
     */
    protected var list: ArrayList<T>? = arrayListOf()

    /** The items now shown, in row order. */
    val items: List<T>?
        get() = list

    /**
     * Only one listener is kept; a new one replaces the previous.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    /** Null for a position outside the list. */
    fun getItem(position: Int): T? = list?.getOrNull(position)

    /**
     * Appends to the current items, duplicates included; it never replaces them.
     */
    fun addItems(items: List<T>) {
        list?.addAll(items)
        reload()
    }

    open fun clear() {
        list?.clear()
        reload()
    }

    /**
     * Redraws every row, since no finer change is reported.
     */
    fun reload() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
