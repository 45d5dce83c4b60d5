package com.app.ui.home

import android.os.Bundle
import com.app.core.BaseActivity

/** Hosts HomeFragment, the home screen with the server list and the connected-state box. */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores HomeFragment itself; replacing it again
        // would discard its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, HomeFragment.newInstance(false), HomeFragment.TAG)
                .commit()
        }
    }
}
