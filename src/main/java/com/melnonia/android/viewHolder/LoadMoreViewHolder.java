/*
 * Holds the footer row of a RecyclerView list and shows or hides its progress bar, which is looked
 * up once by R.id.pgBar when the holder is made.
 */
package com.melnonia.android.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.melnonia.android.R;

/**
 * Footer row of the post list: a progress bar shown while more posts may load.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    private ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pgBar);
    }
    public void setVisibility(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden bar takes no space in the row.
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
