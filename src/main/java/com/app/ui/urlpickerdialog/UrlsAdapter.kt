/*
 * Binds URL names from UrlPickerDialog into rows and keeps the URLs in a separate list at matching
 * positions. It tints the previously chosen row and reports taps by position.
 */
package com.app.ui.urlpickerdialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.core.BaseRecyclerViewAdapter
import com.app.msvpn.R

class UrlsAdapter : BaseRecyclerViewAdapter<String>() {

    private var urls: ArrayList<String> = arrayListOf()
    private var previousSelectionIndex = -1

    /**
     * Both lists are appended to rather than replaced, so names and URLs stay aligned only if
     * callers pass lists of equal length; prevSelectedIndex is a 0-based row position.
     */
    fun addItems(items: ArrayList<String>, urls: ArrayList<String>, prevSelectedIndex: Int) {
        list?.addAll(items)
        this.urls.addAll(urls)
        previousSelectionIndex = prevSelectedIndex
        reload()
    }

    override fun clear() {
        list?.clear()
        urls.clear()
        reload()
    }

    /**
     * Returns null when position is at or past the end of the URL list.
     */
    fun getUrl(position: Int): String? {
        if (position < urls.size) {
            return urls[position]
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UrlsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_url, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: UrlsViewHolder = holder as? UrlsViewHolder ?: return
        viewHolder.setUpView(getItem(position), position)
    }

    inner class UrlsViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val textView = view.findViewById<AppCompatTextView>(R.id.urlNameTextView)
        private val containerLayout = view.findViewById<LinearLayout>(R.id.containerLayout)

        init {
            view.setOnClickListener(this)
        }

        fun setUpView(name: String?, position: Int) {
            // Both branches set a colour because row views are reused; without the white reset, a
            // recycled row could keep the highlight.
            if (position != previousSelectionIndex) {
                containerLayout.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.white))
            } else {
                containerLayout.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.cardBg))
            }
            name?.let {
                textView.text = it
            }
        }

        override fun onClick(v: View) {
            // The listener receives the holder's current adapter position, which UrlPickerDialog
            // passes to getUrl.
            itemClickListener?.onItemClick(adapterPosition, v)
        }
    }
}
