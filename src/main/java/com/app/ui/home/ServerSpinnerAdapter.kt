/*
 * Shows servers in a RecyclerView, one row per Server displaying its country. A tap on a row
 * passes the row's current position and view to itemClickListener. Rows read their data through
 * getItem.
 */
package com.app.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.core.BaseRecyclerViewAdapter
import com.app.msvpn.R
import com.app.msvpn.model.Server

class ServerSpinnerAdapter : BaseRecyclerViewAdapter<Server>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
        return ServerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ServerViewHolder)?.setUpView(getItem(position))
    }

    /**
     * The holder registers itself as the row's click listener once in init, so binding never adds
     * listeners.
     */
    inner class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val textView: AppCompatTextView = itemView.findViewById(R.id.serverNameTextView)

        init {
            itemView.setOnClickListener(this)
        }

        fun setUpView(server: Server?) {
            // A null item leaves the row's existing text untouched.
            server?.let {
                textView.text = it.country
            }
        }

        override fun onClick(v: View?) {
            // adapterPosition is read at tap time, so it reflects moves since binding. While a row
            // is being removed it can be RecyclerView.NO_POSITION (-1), and that value is passed
            // on as is.
            itemClickListener?.onItemClick(adapterPosition, v)
        }


    }
}
