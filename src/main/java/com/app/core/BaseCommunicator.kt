package com.app.core

/**
 * What a screen offers its fragments: toasts and the loader dialog. BaseActivity implements it,
 * and fragments pick it up from their host in onAttach.
 */
interface BaseCommunicator {
    /**
     * Fragments can reach these only after onAttach has handed them their host.
     */
    fun showToast(message: String)

    fun showLoader()

    fun hideLoader()
}
