/*
 * Holds a list row that can show a native express ad. The constructor finds the container and
 * builds an ad view in code. setIdAds gives that view an ad unit id, setShowAds shows the
 * container, adds the ad view and loads an ad, and setHideAds collapses the row.
 */
package com.melnonia.android.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melnonia.android.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class NativeListViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout nativeAdsContainer;
    private NativeExpressAdView adView;

    public NativeListViewHolder(View itemView) {
        super(itemView);
        nativeAdsContainer = itemView.findViewById(R.id.nativeAdsContainer);
        adView = new NativeExpressAdView(itemView.getContext());
    }
    public void setShowAds(){
        nativeAdsContainer.setVisibility(View.VISIBLE);
        // A repeated call on the same holder, where the size is already set or adView already has
        // a parent, throws IllegalStateException and skips the load.
        try {
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            nativeAdsContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)

                    .build();
            adView.loadAd(adRequest);
        }catch (IllegalStateException e){

        }
    }
    public void setHideAds(){
        nativeAdsContainer.setVisibility(View.GONE);
    }
    public void setIdAds(String id){
        try{
            adView.setAdUnitId(id);
        }catch (IllegalStateException e){

        }

    }
}
