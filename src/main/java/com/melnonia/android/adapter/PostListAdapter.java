/*
 * Adapts a list of PostDao items to a RecyclerView and adds one extra row at the end for a
 * load-more footer. Each normal row takes its title, intro and thumbnail from the post at the same
 * index, and it slides up the first time its position is bound. The footer's visibility follows a
 * flag set through setShowLoadMore and is read again on each bind. The click listener is stored
 * statically and handed to each row holder as it is created, so it must be set before rows are
 * inflated.
 */
package com.melnonia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melnonia.android.R;
import com.melnonia.android.dao.PostDao;
import com.melnonia.android.listener.ClickListener;
import com.melnonia.android.viewHolder.LoadMoreViewHolder;
import com.melnonia.android.viewHolder.PostListViewHolder;

import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the most recently inflated post row; onBindViewHolder only checks it for null before
     * animating.
     */
    private View itemView;
    /**
     * Static, so setting it on any instance replaces it for every PostListAdapter.
     */
    private static ClickListener clickListener;
    private List<PostDao> mPostDaoList;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private boolean isShowLoadMore = true;


    public PostListAdapter(List<PostDao> postDaoList) {
        mPostDaoList = postDaoList;
    }

    @Override
    public int getItemViewType(int position)
    {
        // the last position is the load-more footer
        return position == getItemCount()-1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 1){
            View loadMoreView = inflater.inflate(R.layout.list_item_loadmore, parent, false);
            viewHolder = new LoadMoreViewHolder(loadMoreView);
        }else {
            //Item is a normal row
            itemView = inflater.inflate(R.layout.list_item_post_group, parent, false);
            // The listener is passed in at creation, so holders made before setOnItemClickListener
            // keep the older value.
            viewHolder = new PostListViewHolder(itemView, clickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // set the data in items
        if(holder.getItemViewType() == 0) {
            PostListViewHolder postListViewHolder = (PostListViewHolder) holder;
            postListViewHolder.setItemTitle(mPostDaoList.get(position).getTitle());
            postListViewHolder.setItemDescription(mPostDaoList.get(position).getIntro());
            postListViewHolder.setItemImage(mPostDaoList.get(position).getThumbnail());
            postListViewHolder.bindView(position);

            // Here you apply the animation when the view is bound in a holder
            if(this.itemView != null) {
                setAnimation(postListViewHolder, position);
            }
        }else if(holder.getItemViewType() == 1){
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // The flag is read only here, so a setShowLoadMore change appears once the footer is
            // rebound, for example after notifyDataSetChanged.
            loadMoreViewHolder.setVisibility(this.isShowLoadMore);
        }
    }

    private void setAnimation(PostListViewHolder viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getParent().getContext(), R.anim.up_from_bottom);
            viewToAnimate.getParent().startAnimation(animation);
            // Example: after rows 0 to 5 have animated, scrolling back and rebinding row 2 leaves
            // it still, while row 6 animates and becomes the new mark.
            lastPosition = position;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * With 3 posts the count is 4 and position 3 is the footer (view type 1); a null or empty list
     * gives a count of 1, so only the footer shows.
     */
    @Override
    public int getItemCount() {
        // posts plus the load-more footer
        return (mPostDaoList != null && mPostDaoList.size() != 0) ? (mPostDaoList.size() + 1) : 1;
    }

    public void setShowLoadMore(boolean result){
        this.isShowLoadMore = result;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        PostListAdapter.clickListener = clickListener;
    }

}
