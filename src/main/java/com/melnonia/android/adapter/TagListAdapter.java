/*
 * Adapts a list of PostDao items to a RecyclerView of tag rows plus one native-ad row at the end.
 * Each tag row takes its title from Constants.APPTAGS and its intro and thumbnail from the PostDao
 * at the same position. The ad row shows an ad only when the list holds more than one item and
 * setShowNativeAds has supplied a true flag and a non-null id; otherwise the ad is hidden.
 */
package com.melnonia.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonia.android.Constants;
import com.melnonia.android.R;
import com.melnonia.android.dao.PostDao;
import com.melnonia.android.listener.ClickListener;
import com.melnonia.android.viewHolder.NativeListViewHolder;
import com.melnonia.android.viewHolder.TagListViewHolder;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PostDao> itemCollection;
    /**
     * Static, so it is shared by every instance and given to each tag holder when that holder is
     * created.
     */
    private static ClickListener clickListener;
    private Boolean isShowNativeAds = false;
    private String nativeAdsId = null;

    public TagListAdapter(List<PostDao> itemCollection) {
        this.itemCollection= itemCollection;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 1){
            View nativeAdsView = inflater.inflate(R.layout.list_item_tag_native_ads, parent, false);
            viewHolder = new NativeListViewHolder(nativeAdsView);
        }else {
            View tagView = inflater.inflate(R.layout.list_item_tag_group, parent, false);
            viewHolder = new TagListViewHolder(tagView, clickListener);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // set the data in items
        if(holder.getItemViewType() == 0) {
            TagListViewHolder tagListViewHolder = (TagListViewHolder) holder;
            // APPTAGS is indexed by the same position, so the list must not hold more items than
            // APPTAGS has entries, or this throws ArrayIndexOutOfBoundsException.
            tagListViewHolder.setItemTitle(Constants.APPTAGS[position]);
            tagListViewHolder.setItemDescription(itemCollection.get(position).getIntro());
            tagListViewHolder.setItemImage(itemCollection.get(position).getThumbnail());
            tagListViewHolder.bindView(position);
        }else{
            NativeListViewHolder viewHolder = (NativeListViewHolder) holder;
            // Example: with one item the ad stays hidden even when enabled; with two items, a true
            // flag and an id, the id is set before the ad is shown.
            if(itemCollection.size() > 1 && isShowNativeAds && nativeAdsId != null){
                viewHolder.setIdAds(nativeAdsId);
                viewHolder.setShowAds();
            }else{
                viewHolder.setHideAds();
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // the last position is the native ads footer
        return position == getItemCount()-1 ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * An empty list gives a count of 1, only the ad row; 5 items give 6, with the ad row at
     * position 5.
     */
    @Override
    public int getItemCount() {
        // tags plus the native ads footer
        return (itemCollection.size() == 0) ? 1 : itemCollection.size() + 1;
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        TagListAdapter.clickListener = clickListener;
    }
    /**
     * Both values are read only when the ad row is bound, so they take effect on its next rebind.
     */
    public void setShowNativeAds(Boolean showStatus, String idValue){
        this.isShowNativeAds = showStatus;
        this.nativeAdsId = idValue;
    }
}
