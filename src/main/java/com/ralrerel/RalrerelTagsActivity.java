/*
 * Shows the tag list screen, with a header banner image and an interstitial ad whose settings come
 * from the Firebase "app" node. onCreate adds the TagsFragment. initInstances then creates the
 * interstitial before it attaches a listener to the entry for this package, so each settings
 * change can set the ad unit and load an ad. The fragment calls back through clickItemActivity,
 * which opens the main screen for the chosen tag and shows the ad if one is loaded. It can also
 * call onGotoMainActivity, which opens the main screen after a delay. onDestroy detaches the
 * listener and drops any pending delayed launch.
 */
package com.ralrerel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.melnonia.android.Constants;
import com.melnonia.android.fragment.TagsFragment;
import com.melnonia.android.view.AdjustImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class RalrerelTagsActivity extends AppCompatActivity implements TagsFragment.GotoMainActivityListener, TagsFragment.OnListItemActivityClickListener {

    /**
     * Delay in milliseconds before onGotoMainActivity starts the main screen: 3000 ms is three
     * seconds.
     */
    int SPLASH_TIME_OUT = 3000;
    InterstitialAd mInterstitialAd;
    AdjustImageView mIvImg;
    DatabaseReference mDatabase;
    Query mQuery;
    /**
     * Created with the activity, so it posts to the main thread's looper. onDestroy clears it so a
     * queued launch cannot fire later.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        // After recreation the fragment manager restores "TagsFragment" by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.containerFragment, TagsFragment.newInstance(), "TagsFragment")
                    .commit();
        }
        initInstances();
    }

    private void initInstances() {

        mIvImg = findViewById(R.id.imgBanner);
        // This must exist before initDataBase attaches the listener, because every data callback
        // reaches initInterAds, which uses it.
        mInterstitialAd = new InterstitialAd(this);
        initDataBase();
        Glide.with(mIvImg.getContext())
                .load("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/banners%2Fcom.ralrerel.png?alt=media&token=YOUR_TOKEN")
                .placeholder(R.drawable.loading)
                .into(mIvImg);
    }
    /*  initials data base reference and orderChild and check is support packagename current
   */

    private void initDataBase() {
        mDatabase = FirebaseDatabase.getInstance().getReference("app");
        // Matches app entries whose packagename child equals this app's package. The listener
        // stays attached until onDestroy, so every change runs the ad setup again.
        mQuery = mDatabase.orderByChild("packagename").equalTo(getPackageName());
        mQuery.addValueEventListener(adsEventListener);

    }

    /* data base event listener check values which are being changed */
    ValueEventListener adsEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot.getValue() != null) {
                //iteration for Get Values immediately according to packagename
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Passed on as appStatus; only the value "available" lets the interstitial be
                    // configured.
                    String checkstatus = (String) postSnapshot.child("checkstatus").getValue();
                    if (postSnapshot.child("ads").getChildren() != null) {
                        //check each entry of the ads node for the one named Mob Interstatial
                        for (DataSnapshot postSnapshotAds : postSnapshot.child("ads").getChildren()) {
                            // Only the ads entry named exactly "Mob Interstatial" drives the
                            // interstitial; other entries, such as a banner, are skipped.
                            if (postSnapshotAds.child("name").getValue().equals("Mob Interstatial")) {
                                String adsVal = (String) postSnapshotAds.child("adsvalue").getValue();
                                Boolean status = (Boolean) postSnapshotAds.child("status").getValue();
                                initInterAds(adsVal, status,checkstatus);
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {


        }
    };

    private void initInterAds(String adsId, Boolean isOn,String appStatus) {
        if (appStatus.equals("available")) {
            if (isOn) {
                // The SDK lets the ad unit ID be set only once. On a later data change this throws
                // IllegalStateException, the catch skips the rest, and the first ID and listener
                // stay in use.
                try {
                    mInterstitialAd.setAdUnitId(adsId);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Loads the next ad as soon as one is dismissed, so a later tag click
                            // can show it.
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();
                } catch (IllegalStateException e) {
                }

            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    public void onGotoMainActivity() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(RalrerelTagsActivity.this, RalrerelMainActivity.class);
                startActivity(i);

            }
        }, SPLASH_TIME_OUT);


    }

    @Override
    protected void onDestroy() {
        // Stops the ad settings' callbacks and a delayed launch of the main screen.
        mQuery.removeEventListener(adsEventListener);
        // A null token removes every pending callback and message on this handler, including the
        // delayed launch.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void clickItemActivity(int position, View v) {
        Intent i = new Intent(this, RalrerelMainActivity.class);
        // position indexes Constants.APPTAGS. The main activity reads this "tagName" extra in
        // onCreate to pick its list and title.
        i.putExtra("tagName", Constants.APPTAGS[position]);
        startActivity(i);
        // If no ad has finished loading yet, the tag still opens and no ad is shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }
}
