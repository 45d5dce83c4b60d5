/*
 * Shows a dialog listing the named API base URLs from BuildConfig.API_URLS and lets the user
 * switch to one. When the view is created, it builds a UrlsAdapter, attaches it to the
 * RecyclerView and fills it with parallel lists of names and URLs. The row matching the stored
 * 1-based index is highlighted. Tapping a row points ApiClient at that URL, saves the index and
 * URL through SharedPrefUtil, broadcasts a UrlSelectedEvent over RxBus and dismisses the dialog.
 */
package com.app.ui.urlpickerdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.core.OnItemClickListener
import com.app.events.UrlSelectedEvent
import com.app.msvpn.BuildConfig
import com.app.msvpn.R
import com.app.msvpn.databinding.DialogUrlPickerBinding
import com.app.util.SharedPrefUtil
import com.app.webservice.ApiClient
import com.michaelflisar.rxbus2.RxBus

class UrlPickerDialog : DialogFragment() {

    private var urlAdapter: UrlsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE, 0
        )

        arguments?.let {

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: DialogUrlPickerBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_url_picker, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before initRecyclerView attaches it and before loadData fills it;
        // loadData reaches it through urlAdapter?, so running it earlier would add nothing without
        // any error.
        initAdapter()
        initRecyclerView()
        loadData()
    }

    private fun initAdapter() {
        urlAdapter = UrlsAdapter().also {
            it.setOnItemClickListener(object : OnItemClickListener {

                override fun onItemClick(position: Int, view: View) {
                    // Inside this block, it is the URL for the tapped row; a position past the end
                    // of the URL list gives null, and the tap is ignored.
                    it.getUrl(position)?.let {
                        Toast.makeText(
                            requireContext(), getString(R.string.url_selection_successful), Toast.LENGTH_SHORT
                        ).show()
                        ApiClient.updateBaseUrl(it)
                        // The index is stored 1-based, as BaseViewModel keeps it; loadData turns it
                        // back into the adapter position to highlight the current choice.
                        SharedPrefUtil.putSelectedUrlIndex(requireContext(), position + 1)
                        SharedPrefUtil.putSelectedUrl(requireContext(), it)
                        RxBus.get().send(UrlSelectedEvent(it))
                        dismiss()
                    }

                }

            })
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = urlAdapter
    }

    private fun loadData() {
        // Names and URLs go into two lists in the same entry order, so index i in one list matches
        // index i in the other.
        val urls = BuildConfig.API_URLS
        val keys = ArrayList<String>()
        val values = ArrayList<String>()
        for (entry in urls.entries) {
            keys.add(entry.key)
            values.add(entry.value)
        }
        // The stored 1-based index becomes a row position, for example a stored 3 highlights row
        // 2; a stored 0 gives -1, which matches no row.
        urlAdapter?.addItems(keys, values, SharedPrefUtil.getSelectedUrlIndex(requireContext()) - 1)
    }

    companion object {
        var TAG: String = UrlPickerDialog::class.java.simpleName

        @JvmStatic
        fun getInstance() = UrlPickerDialog()
            .apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onStart() {
        super.onStart()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The dialog window spans the full screen width in pixels and is only as tall as its
        // content.
        val width = resources.displayMetrics.widthPixels
        val window = dialog?.window
        if (window != null) {
            window.setLayout(width, height)
            dialog?.setCanceledOnTouchOutside(true)
        }
    }
}
