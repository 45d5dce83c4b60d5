/*
 * Shows a dialog without a title bar that inflates the information layout, then in onStart widens
 * its window to the full screen width with height fitted to the content. A tap outside the window
 * closes it. Instances come from getInstance, which attaches an empty arguments bundle.
 */
package com.app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.app.msvpn.R

class InformationDialog : DialogFragment() {

    companion object {

        var TAG: String = InformationDialog::class.java.simpleName

        /**
         * Get dialog fragment instance
         *
         * @return InformationDialog
         */
        @JvmStatic
        fun getInstance(): InformationDialog {

            val dialog = InformationDialog()
            val args = Bundle()
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the title bar, and a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)

        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        // The window is sized here because super.onStart has shown the dialog by now. On a
        // 1080-pixel-wide display the layout becomes 1080 by wrap_content.
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        dialog?.let {
            it.window?.let { window ->
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setCanceledOnTouchOutside(true)
            }
        }
    }
}
