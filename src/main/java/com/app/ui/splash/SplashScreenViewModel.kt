/*
 * Answers whether a user is logged in by reading the saved status through SharedPrefUtil.
 */
package com.app.ui.splash

import android.content.Context
import com.app.core.BaseViewModel
import com.app.util.SharedPrefUtil

class SplashScreenViewModel : BaseViewModel() {

    fun isLoggedIn(context: Context): Boolean {
        return SharedPrefUtil.getLoggedInStatus(context)
    }


}
