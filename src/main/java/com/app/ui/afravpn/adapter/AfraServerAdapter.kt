/*
 * Binds Server items to rows that show the country name, a flag image loaded with Glide, and a
 * connect button and background chosen by connection state. Row taps pass the adapter position to
 * the base adapter's itemClickListener.
 */
package com.app.ui.afravpn.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.core.BaseRecyclerViewAdapter
import com.app.msvpn.R
import com.app.msvpn.model.Server
import com.bumptech.glide.Glide

/**
 * getItem is null past the end of the list, and a null server leaves its row unchanged.
 */
class AfraServerAdapter : BaseRecyclerViewAdapter<Server>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated with attachToRoot set to false, because RecyclerView attaches the
        // row to the list itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server_style, parent, false)
        return ServerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are skipped, so they are not bound.
        if (holder is ServerViewHolder) {
            holder.setUpView(getItem(position))
        }
    }

    inner class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val itemContainerLayout: ConstraintLayout = itemView.findViewById(R.id.itemContainerLayout)
        private val textView: AppCompatTextView = itemView.findViewById(R.id.serverNameTextView)
        private val connectButton: AppCompatImageButton = itemView.findViewById(R.id.connectButton)
        private val flagImage: AppCompatImageView = itemView.findViewById(R.id.flagImage)

        fun setUpView(server: Server?) {
            if (server != null) {
                // Both branches set the button image and the background, so a recycled row never
                // keeps the look of the server it showed before.
                if (server.isConnected) {
                    connectButton.setImageResource(R.drawable.button_disconnected)
                    itemContainerLayout.setBackgroundResource(R.drawable.connect_bg)
                } else {
                    connectButton.setImageResource(R.drawable.button_connected)
                    itemContainerLayout.setBackgroundResource(R.drawable.disconnect_bg)
                }
                textView.text = server.country
                // Glide shows ic_web until the load finishes and cancels any earlier load into
                // this view, so a recycled row does not end up showing a previous server's flag.
                Glide.with(flagImage.context)
                        .load(server.flagUrl)
                        .centerCrop()
                        .placeholder(R.drawable.ic_web)
                        .into(flagImage)
            }
        }

        init {
            // The whole row is clickable, and the holder acts as its own listener.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // adapterPosition can be NO_POSITION (-1) when the row was removed before layout, and
            // nothing happens when no itemClickListener is set.
            itemClickListener?.onItemClick(adapterPosition, v)
        }
    }
}
