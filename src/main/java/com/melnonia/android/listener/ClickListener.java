package com.melnonia.android.listener;

import android.view.View;

/**
 * Define list callback interface for ClickListener
 */
public interface ClickListener {
    /**
     * position is the value the holder stored in bindView.
     */
    void onItemClick(int position, View v);
}
