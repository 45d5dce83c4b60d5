package com.app.core;

import android.view.View;

/**
 * Reports a tap on a list row. Declared in Java so that the view stays a platform type: the
 * adapters pass the clicked View, which Kotlin sees as nullable, and listeners take a View.
 */
public interface OnItemClickListener {
    /**
     * position indexes the adapter's items, as getItem takes it.
     */
    void onItemClick(int position, View view);
}
