/*
 * Binds one tag row in the same way as the post rows. The holder handles the row's clicks and
 * reports the position last given to bindView to the ClickListener passed in, or ignores clicks
 * when that listener is null.
 */
package com.melnonia.android.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnonia.android.R;
import com.melnonia.android.listener.ClickListener;

public class TagListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ClickListener mItemClickListener;
    private TextView mTvName, mTvDescription;
    private ImageView mIvImg;

    /**
     * Stays 0 until bindView is called for this holder.
     */
    private int mPos;
    public TagListViewHolder(View itemView, ClickListener itemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mItemClickListener = itemClickListener;
        mTvName = itemView.findViewById(R.id.tvName);
        mTvDescription = itemView.findViewById(R.id.tvDescription);
        mIvImg = itemView.findViewById(R.id.ivImg);
    }
    public void bindView(int position) {
        mPos = position;
    }
    public void setItemTitle(String text){
        mTvName.setText(text);
    }
    public void setItemDescription(String text){
        mTvDescription.setText(text);
    }
    public void setItemImage(String url){
        // Unlike the post rows, no placeholder is set while Glide loads.
        Glide.with(mIvImg.getContext()).load(url).into(mIvImg);
    }
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mPos, v);
        }
    }
}
