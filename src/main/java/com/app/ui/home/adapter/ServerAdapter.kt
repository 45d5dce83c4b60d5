/*
 * Shows a list of Server items as rows, each with its country name, a flag image loaded by Glide
 * and a connect button whose image and row background follow the server's connection state. The
 * adapter inflates item_server_style for every view type and hands binding to ServerViewHolder,
 * which also passes row taps to the base class's item click listener along with the tapped
 * position.
 */
package com.app.ui.home.adapter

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

class ServerAdapter : BaseRecyclerViewAdapter<Server>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ServerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_server_style, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ServerViewHolder)?.setUpView(getItem(position))
    }

    inner class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private val textView: AppCompatTextView = view.findViewById(R.id.serverNameTextView)
        private val connectButton: AppCompatImageButton = view.findViewById(R.id.connectButton)
        private val flagImage: AppCompatImageView = view.findViewById(R.id.flagImage)
        private val itemContainerLayout: ConstraintLayout =
            view.findViewById(R.id.itemContainerLayout)

        init {
            view.setOnClickListener(this)
        }

        fun setUpView(server: Server?) {
            if (server != null) {
                // Connected servers get the button_disconnected image with connect_bg, and all
                // others get the opposite pair.
                if (server.isConnected) {
                    connectButton.setImageResource(R.drawable.button_disconnected)
                    itemContainerLayout.setBackgroundResource(R.drawable.connect_bg)
                } else {
                    connectButton.setImageResource(R.drawable.button_connected)
                    itemContainerLayout.setBackgroundResource(R.drawable.disconnect_bg)
                }
                textView.text = server.country
                // Glide ties the request to the view's context and shows ic_web until the flag
                // image arrives.
                Glide.with(flagImage.context)
                    .load(server.flagUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_web)
                    .into(flagImage)
            }
        }

        override fun onClick(view: View?) {
            // adapterPosition can be RecyclerView.NO_POSITION while the row is being removed or
            // laid out; with no listener set, the tap does nothing.
            itemClickListener?.onItemClick(adapterPosition, view)
        }

    }
}
