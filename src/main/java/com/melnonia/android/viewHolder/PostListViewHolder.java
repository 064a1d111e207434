/*
 * Binds one post row: the constructor finds the title, description, image and card views and
 * registers the holder as the row's click handler. The adapter must call bindView with the row's
 * position so that onClick reports it to the shared ClickListener; images load through Glide with
 * a loading placeholder.
 */
package com.melnonia.android.viewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnonia.android.R;
import com.melnonia.android.listener.ClickListener;

public class PostListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ClickListener mItemClickListener;
    private TextView mTvName, mTvDescription;
    private ImageView mIvImg;
    private CardView container;

    /**
     * Stays 0 until bindView runs, so a click on an unbound row reports position 0.
     */
    private int mPos;
    public PostListViewHolder(View itemView, ClickListener clickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mItemClickListener = clickListener;
        mTvName = itemView.findViewById(R.id.tvName);
        mTvDescription = itemView.findViewById(R.id.tvDescription);
        mIvImg = itemView.findViewById(R.id.ivImg);
        container = itemView.findViewById(R.id.card_view);
    }
    /**
     * Returns the card_view card, not the RecyclerView.
     */
    public CardView getParent(){
        return container;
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
        Glide.with(mIvImg.getContext()).load(url).placeholder(R.drawable.loading).into(mIvImg);
    }
    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mPos, view);
        }
    }
}
