package com.ralrerel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.melnonia.android.Constants;
import com.melnonia.android.fragment.MainFragment;
import com.melnonia.android.view.AdjustImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class RalrerelMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        MainFragment.OnListItemActivityClickListener {
    int REQUEST_TAG = 1;
    FrameLayout bannerContainer;
    AdView mAdView;
    Boolean onBackFromDetailActivity = false;
    String tagName;
    AdjustImageView mImg;
    DatabaseReference mDatabase;
    Query mQuery;
    NavigationView navigationView;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getExtras() returns null when the activity starts without extras, such as from the tags
        // screen's delayed launch. The catch then leaves tagName null.
        try {
            Bundle bundle = getIntent().getExtras();
            String state = bundle.getString("tagName");
            if (state != null) {
                tagName = bundle.getString("tagName");
            }
        } catch (NullPointerException err) {
            Log.d("logEr", "err= " + err);
        }

        // Order matters: the toolbar must become the support action bar before the drawer toggle
        // and title code use it, and initNavigationMenu must run after initDrawerLayout so its
        // listener replaces the one set there.
        initToolbar();
        initDrawerLayout();
        initNavigationMenu();
        initInstances();
        initDataBase();

        // Runs only on first creation. After recreation, the fragment manager restores
        // "MainFragment" itself, and that tag is used to look it up later.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.containerFragment, MainFragment.newInstance(tagName), "MainFragment")
                    .commit();
        }

    }

    private void initNavigationMenu() {
        navigationView = findViewById(R.id.navigation);
        /* get Glide  img to set banner nav*/
        mImg = navigationView.getHeaderView(0).findViewById(R.id.banner);
        Glide.with(mImg.getContext())
                .load("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/banners%2Fcom.ralrerel.png?alt=media&token=YOUR_TOKEN")
                .placeholder(R.drawable.loading)
                .into(mImg);
        /* Use Constants.APPTAGS to add the tags to the NavigationView menu */
        Menu menu = navigationView.getMenu();

        // Adds one item per tag, in APPTAGS order. The items get no ids, so every selection lands
        // in the switch's default branch.
        for (int i = 0; i < Constants.APPTAGS.length; i++) {
            menu.add(Constants.APPTAGS[i]);
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                menuItem.setChecked(true);

                //get Reference to the MainFragment via FragmentManager
                MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("MainFragment");
                if (mainFragment != null) {
                    //set the tag name and refresh
                    mainFragment.setTagName(menuItem.getTitle());
                }
                // Closing drawer on item click
                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {
                    default:
                        // The title follows the drawer only once tagName is non-null, meaning a
                        // tag came in the launch extras or back from the detail screen. Drawer
                        // selection itself never sets tagName.
                        if (getSupportActionBar() != null && tagName != null) {
                            getSupportActionBar().setTitle(menuItem.getTitle());
                        }
                        return true;

                }


            }
        });
    }

    private void initDrawerLayout() {
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation);
        // This listener is replaced by the one in initNavigationMenu, so the activity's own
        // onNavigationItemSelected is never the active handler.
        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle.syncState();

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initInstances() {


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getSupportActionBar() != null && tagName != null) {
                getSupportActionBar().setTitle(tagName);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs again after restoration so the toggle icon matches the restored drawer state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected = false;

        switch (item.getItemId()) {
            // The home button opens the drawer instead of navigating up.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);

                selected = true;
                break;
            default:
                selected = super.onOptionsItemSelected(item);
        }
        return selected;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {


        return false;
    }

    @Override
    public void clickItemActivity(int position, View v, Long id, String tag, String key) {

        Intent i = new Intent(this, RalrerelDetailActivity.class);

        i.putExtra("keyTimeId", id);
        i.putExtra("tagName", tag);
        i.putExtra("keyPost", key);
        // the result comes back in onActivityResult
        startActivityForResult(i, REQUEST_TAG);

    }

    /* Called when returning from the detail activity:
           * restore the tag name and refresh the MainFragment
           * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result falls back to the first tag, so APPTAGS must hold at least one entry.
        if (requestCode == REQUEST_TAG) {
            String result = data.getStringExtra("tagNameResult");
            if (result != null) {
                tagName = result;
            } else {
                tagName = Constants.APPTAGS[0];
            }
            onBackFromDetailActivity = true;
            // bannerContainer stays null until the ad config arrives with a Mob Banner entry.
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            //get Reference to the MainFragment via FragmentManager
            MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("MainFragment");

            if (mainFragment != null) {
                //set the tag name and refresh
                mainFragment.setTagName(tagName);
            }
        }
    }

    @Override
    public void onPause() {
        // Pause the ad before super and resume it after, so the ad runs only while the activity is
        // in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        mQuery.removeEventListener(adsEventListener);
        super.onDestroy();
    }

    /*  initials data base reference and orderChild and check is support packagename current
      */
    private void initDataBase() {
        mDatabase = FirebaseDatabase.getInstance().getReference("app");
        // Matches app entries whose packagename equals this app's package. The listener stays
        // attached until onDestroy, so every change re-runs the banner setup.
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
                    String checkstatus = (String) postSnapshot.child("checkstatus").getValue();
                    if (postSnapshot.child("ads").getChildren() != null) {
                        //check each entry of the ads node for the one named Mob Banner
                        for (DataSnapshot postSnapshotAds : postSnapshot.child("ads").getChildren()) {
                            // Each ads entry needs a name. Only the one named "Mob Banner" drives
                            // the banner, and its status must be stored as a boolean.
                            if (postSnapshotAds.child("name").getValue().equals("Mob Banner")) {
                                String adsVal = (String) postSnapshotAds.child("adsvalue").getValue();
                                Boolean status = (Boolean) postSnapshotAds.child("status").getValue();
                                initAdsMobBanner(adsVal, status, checkstatus);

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

    //initial ads  mob admod
    private void initAdsMobBanner(String adsId, Boolean isOn, String appStatus) {
        bannerContainer = findViewById(R.id.bannerContainer);

        // checkstatus must be present, and only "available" allows a banner. isOn must be non-null
        // because it is unboxed.
        if (appStatus.equals("available")) {

            if (isOn) {
                bannerContainer.setVisibility(View.VISIBLE);

                // A new AdView replaces the earlier one on every data change. The container is
                // hidden right after the load, and only returning from the detail screen shows it
                // again.
                if (mAdView != null) {
                    mAdView.destroy();
                    bannerContainer.removeView(mAdView);
                }
                mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(adsId);
                bannerContainer.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                bannerContainer.setVisibility(View.GONE);
                Log.d("loggggggd", "gone");
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        } else {
            bannerContainer.setVisibility(View.GONE);
        }

    }
}
