/*
 * Shows the first post of each tag in Constants.APPTAGS as a list, reading from Firebase Realtime
 * Database. onCreate builds the database reference and the empty lists. onCreateView then binds a
 * TagListAdapter over itemCollection and starts one query per tag, plus one query for this app's
 * ad settings. Every tag query reports to qListener, which fills itemCollection and itemTags and
 * refreshes the list once each tag has a post; a missing tag or a cancelled query sends the host
 * back through GotoMainActivityListener. Tag listeners are dropped in onPause and started again in
 * onResume, while the ads listener stays attached until onDestroyView.
 */
package com.melnonia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melnonia.android.Constants;
import com.melnonia.android.R;
import com.melnonia.android.adapter.TagListAdapter;
import com.melnonia.android.dao.PostDao;
import com.melnonia.android.listener.ClickListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class TagsFragment extends Fragment{

    /**
     * Handed to TagListAdapter in initInstances; qListener writes posts into it and updateView
     * then tells the adapter the data changed.
     */
    List<PostDao> itemCollection;
    /**
     * itemTags and itemCollection are parallel: index i of both describes the same tag.
     */
    List<String> itemTags;
    DatabaseReference mDatabase;
    /**
     * Holds only the query most recently built by getTagsData; tagQueries keeps all of them.
     */
    Query firstPostsQuery;
    /**
     * Each query here has qListener attached; removeTagListeners detaches them and empties the
     * list, so an empty list means no tag query is live, which onResume tests.
     */
    List<Query> tagQueries;
    /**
     * Set from the host activity in onAttach; called when a tag is empty or its query is
     * cancelled.
     */
    private GotoMainActivityListener mListener;
    /**
     * Set in onAttach; receives the position of a clicked row.
     */
    private OnListItemActivityClickListener mListActivityClickListener;
    TagListAdapter listAdapter;
    LinearLayoutManager mLayoutManager;
    ProgressBar progressBar;

    RecyclerView recyclerView;
    public interface GotoMainActivityListener{
        void onGotoMainActivity();
    }
    public interface OnListItemActivityClickListener{
        void clickItemActivity(int actionId, View view);
    }

    /**
     * The arguments Bundle is empty and nothing in this class reads it.
     */
    public static TagsFragment newInstance() {
        TagsFragment fragment = new TagsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The host must implement both GotoMainActivityListener and OnListItemActivityClickListener;
     * if either is missing, attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof GotoMainActivityListener) {
            mListener = (GotoMainActivityListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnListClickListener.");
        }
        if (activity instanceof OnListItemActivityClickListener) {
            mListActivityClickListener = (OnListItemActivityClickListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnListClickListener.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before onCreateView, so the lists exist when initInstances hands
        // itemCollection to the adapter.
        init(savedInstanceState);
        // Restore state
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tags, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }
    private void init(Bundle savedInstanceState) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        itemCollection = new ArrayList<>();
        itemTags = new ArrayList<>();
        tagQueries = new ArrayList<>();
    }
    private void initInstances(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recView);
        progressBar = rootView.findViewById(R.id.pgBar);
        // Stays visible until qListener receives the first tag snapshot that has data.
        progressBar.setVisibility(View.VISIBLE);
        // The adapter and RecyclerView are set up before getTagsData and initNativeAds, so the
        // callbacks find listAdapter and recyclerView already set.
        listAdapter = new TagListAdapter(itemCollection);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(itemClickListener);
        getTagsData();
        initNativeAds();
    }
    private void initNativeAds() {
        // Matches app entries whose packagename equals this app's package name; adsEventListener
        // reads the ad settings under each match.
        nativeAdsQuery = mDatabase.child("app").orderByChild("packagename").equalTo(getActivity().getPackageName());
        nativeAdsQuery.addValueEventListener(adsEventListener);
    }
    /**
     * Ads are shown only when statusApp is "available" and isOn is true, with nativeExVal as the
     * ad id. For example, ("available", false) or any other status hides them. Each branch redraws
     * the list, and nothing happens if the adapter has not been built yet.
     */
    private void initNativeExAds(String nativeExVal,Boolean isOn,String statusApp) {
        if(statusApp.equals("available")) {
            if (isOn) {
                Log.d("loggdd", "id=" + nativeExVal + "bol=" + isOn +"statusApp=" + statusApp);
                if (listAdapter != null) {
                    listAdapter.setShowNativeAds(true, nativeExVal);
                    updateView();
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.setShowNativeAds(false, null);
                    updateView();
                }
            }
        }else{
            if (listAdapter != null) {
                listAdapter.setShowNativeAds(false, null);
                updateView();
            }
        }

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        // qListener is removed from every tag's query, and onResume starts them again.
        removeTagListeners();
    }
    @Override
    public void onResume() {
        super.onResume();
        // After onPause the tags are read again; on the first resume they already are.
        if (tagQueries.isEmpty()) {
            getTagsData();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike the tag queries, the ads listener is not detached in onPause, so it keeps
        // updating the adapter while the fragment is paused.
        nativeAdsQuery.removeEventListener(adsEventListener);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }
    private void removeTagListeners(){
        for (Query tagQuery : tagQueries) {
            tagQuery.removeEventListener(qListener);
        }
        // Emptied so a later getTagsData does not keep old queries alongside the new ones, and so
        // onResume sees that the tags must be read again.
        tagQueries.clear();
    }
    /**
     * One listener is shared by every tag query. Each callback adds the children of one tag's
     * snapshot, and with limitToFirst(1) that is at most one post. An empty tag or a cancelled
     * query sends the host back to the main activity.
     */
    ValueEventListener qListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue() != null) {
                // A tag's first callback appends its post, and a repeated one replaces it.
                progressBar.setVisibility(View.GONE);
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()){
                    PostDao item = postSnapshot.getValue(PostDao.class);
                    // The snapshot's key is the tag name, since each query sits on
                    // contentsbytag/<tag>. Rows follow the order in which tags first answer, not
                    // the order of Constants.APPTAGS.
                    int index = itemTags.indexOf(dataSnapshot.getKey());
                    if (index >= 0) {
                        itemCollection.set(index, item);
                    } else {
                        itemCollection.add(item);
                        itemTags.add(dataSnapshot.getKey());
                    }
                }
                // The list is refreshed once the count equals the number of tags. With 3 tags it
                // refreshes when the third post arrives, and again on each later callback.
                if(itemCollection.size() == Constants.APPTAGS.length) {
                    updateView();
                }
            }else{
                //No Head Tag
                mListener.onGotoMainActivity();
            }
        }
        @Override
        public void onCancelled(DatabaseError databaseError) {
            mListener.onGotoMainActivity();
        }
    };

    Query nativeAdsQuery;
    /**
     * Scans each matched app entry's ads for the one named "Mob NativeExpress". It passes that
     * ad's status and adsvalue, with the entry's checkstatus, to initNativeExAds. With several
     * matches the last call decides, and no match or a cancelled query leaves the ads as they
     * were.
     */
    ValueEventListener adsEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue() != null) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    String statusApp = (String) postSnapshot.child("checkstatus").getValue();
                    if (postSnapshot.child("ads").getChildren() != null) {
                        for (DataSnapshot item : postSnapshot.child("ads").getChildren()) {
                            if (item.child("name").getValue().equals("Mob NativeExpress")) {
                                Boolean boolStatus = (Boolean) item.child("status").getValue();
                                String nativeExVal = (String) item.child("adsvalue").getValue();
                                initNativeExAds(nativeExVal, boolStatus, statusApp);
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
    /**
     * Starts one query per tag, ordered by "timestampid" and limited to the entry with the
     * smallest value. All the queries report to qListener, and tagQueries keeps them.
     */
    public void getTagsData() {
        // One query per tag: with 3 tags, 3 queries are started and each calls qListener on its
        // own.
        for(int i=0;i<Constants.APPTAGS.length;i++) {
            String tagName = Constants.APPTAGS[i];
            firstPostsQuery = mDatabase.child("contentsbytag").child(tagName).orderByChild("timestampid").limitToFirst(1);
            firstPostsQuery.addValueEventListener(qListener);
            // Kept so removeTagListeners can detach it later.
            tagQueries.add(firstPostsQuery);
        }

    }
    /**
     * notifyDataSetChanged makes the adapter rebind every row; this is called after tag posts
     * arrive and after ad settings change.
     */
    public void updateView(){
        listAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
    }
    /**
     * Passes the clicked row's position on to the host as the actionId of clickItemActivity.
     */
    ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            mListActivityClickListener.clickItemActivity(position, view);
        }
    };
}
