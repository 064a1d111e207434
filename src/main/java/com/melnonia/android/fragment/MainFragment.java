/*
 * Shows the posts filed under one tag at contentsbytag/<tag>, ordered by timestampid and fetched a
 * page at a time. getFirstPostTimeId asks for the child with the lowest timestampid, and its
 * listener passes that value to setPageView, which requests up to postlimit posts starting there.
 * loadPostListListener appends each page's posts and keys to two index-aligned lists and refreshes
 * the adapter, which holds the same post list. Scrolling to the end calls loadMoreData, which
 * requests the next page from the last post's prevcontenttimeid while isLoadingMore blocks a
 * second request. setTagName clears everything and starts again.
 */
package com.melnonia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonia.android.R;
import com.melnonia.android.adapter.PostListAdapter;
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

public class MainFragment extends Fragment {
    //Declaration
    private OnListItemActivityClickListener mListActivityClickListener; // Pointer Fragment

    RecyclerView recyclerView;
    PostListAdapter postListAdapter;
    LinearLayoutManager mLayoutManager;


    /**
     * Page size: each page query returns at most this many children.
     */
    int postlimit = 3;
    Query firstPostsQuery, recentPostsQuery;

    List<PostDao> postDaoList;
    /**
     * Firebase keys parallel to postDaoList; index i of both lists describes the same post.
     */
    List<String> postDaoKey;

    String tagName;
    /**
     * True while a loadMoreData request is waiting for its answer.
     */
    boolean isLoadingMore = false;


    // Define Firebase
    DatabaseReference mDatabase;

    // newInstance factory for creating fragment with arguments
    public static MainFragment newInstance(String tagName){
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("tagName", tagName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnListItemActivityClickListener; any other host fails at attach
        // time with ClassCastException.
        if (!(context instanceof OnListItemActivityClickListener)) {
            throw new ClassCastException(context.toString() + " must implement OnListClickListener.");
        }
        mListActivityClickListener = (OnListItemActivityClickListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init creates both lists before onCreateView hands postDaoList to the adapter.
        init(savedInstanceState);
        tagName = getArguments().getString("tagName");
        // A saved tag replaces the argument, so a tag chosen through setTagName survives
        // recreation.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }


    private void init(Bundle savedInstanceState) {
        // Init Firebase pointer
        mDatabase = FirebaseDatabase.getInstance().getReference();
        postDaoList = new ArrayList<PostDao>();
        postDaoKey = new ArrayList<String>();
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recView);
        // The adapter keeps this same list object, so rows added to it show after
        // notifyDataSetChanged.
        postListAdapter = new PostListAdapter(postDaoList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(postListAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
        // Set before any row is laid out, since the adapter hands its static listener to each
        // holder at creation.
        postListAdapter.setOnItemClickListener(itemClickListener);
        // A recreated view starts again from the first page.
        postDaoList.clear();
        postDaoKey.clear();
        getFirstPostTimeId();
    }

    ValueEventListener getFirstPostListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The answer for a tag that is no longer shown is dropped.
            if (!dataSnapshot.getKey().equals(tagName)) {
                return;
            }
            // The key check works because the snapshot's key is the tag name under contentsbytag;
            // with limitToFirst(1) this loop runs at most once and starts a single first page.
            if (dataSnapshot.getValue() != null) {
                for (DataSnapshot listSnapshot : dataSnapshot.getChildren()) {
                    PostDao item = listSnapshot.getValue(PostDao.class);
                    setPageView(item.getTimestampid());
                }
            }
        }

        // A failed first query leaves the list empty with only the load-more footer.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    // [ ITEM CLICK LISTENER ]

    ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // The same position indexes both lists, so the host receives the post's timestampid
            // and its key together.
            mListActivityClickListener.clickItemActivity(position, v, postDaoList.get(position).getTimestampid(), tagName, postDaoKey.get(position));
        }
    };



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    // Here onSaveInstanceState method, we just store action of widget
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under tagNameRest, which onRestoreInstanceState reads back in onCreate.
        outState.putString("tagNameRest", this.tagName);
    }


    public void setTagName(CharSequence tagVal){
        // onCreateView must have run, since mLayoutManager and postListAdapter are used; a null
        // tagVal throws here.
        this.tagName = tagVal.toString();
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        postDaoList.clear();
        postDaoKey.clear();
        postListAdapter.setShowLoadMore(true);
        // Paging restarts from the new tag's lowest timestampid; answers still pending for the old
        // tag are dropped by the key checks in the listeners.
        getFirstPostTimeId();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        String resultTag = savedInstanceState.getString("tagNameRest");
        if(resultTag != null) {
            this.tagName = resultTag;
        }
    }

    public void getFirstPostTimeId(){
        // Ordering by timestampid and keeping the first child gives the post with the smallest
        // timestampid. Without a tag the list stays empty until one is picked in the drawer.
        if(tagName != null) {
            firstPostsQuery = mDatabase.child("contentsbytag").child(tagName).orderByChild("timestampid").limitToFirst(1);
            firstPostsQuery.addListenerForSingleValueEvent(getFirstPostListener);
        }
    }

    public void setPageView(Long startTimeId){
        // Getting data
        if(tagName != null) {
            // startAt is inclusive: starting at 100 with postlimit 3 returns the three children
            // with the lowest timestampid values of at least 100.
            recentPostsQuery = mDatabase.child("contentsbytag").child(tagName).orderByChild("timestampid").limitToFirst(postlimit).startAt(startTimeId);
            recentPostsQuery.addListenerForSingleValueEvent(loadPostListListener);
        }
    }

    public void loadMoreData(){
        // While a page is in flight, further scroll calls only set the footer flag back on, and no
        // second query is sent.
        if(isLoadingMore){
            postListAdapter.setShowLoadMore(true);
        }else{
            isLoadingMore = true;
            postListAdapter.setShowLoadMore(false);
            // The scroll listener checks that postDaoList is non-empty before calling, so size() -
            // 1 is a valid index; if the value is null, no query is sent and isLoadingMore stays
            // true.
            Long nextTimeId = postDaoList.get(postDaoList.size() -  1).getPrevcontenttimeid();
            if(nextTimeId != null){
                setPageView(nextTimeId);
            }
        }
    }


    public void appendDaoBottomPosition(List<PostDao> newDao) {
            // Adding at index size() appends in place, which keeps the adapter's reference to the
            // same list.
            postDaoList.addAll(postDaoList.size(), newDao);
    }
    public void appendDaoBottomKeyPosition(List<String> newDaoKey) {

        postDaoKey.addAll(postDaoKey.size(), newDaoKey);
    }

    ValueEventListener loadPostListListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A page for a tag that is no longer shown is dropped.
            if (!dataSnapshot.getKey().equals(tagName)) {
                return;
            }
            // A null value means there are no posts at or after the start value, so paging ends
            // and the footer is hidden.
            if (dataSnapshot.getValue() != null) {
                List<PostDao> listItems = new ArrayList<>();
                List<String> listItemsKey = new ArrayList<>();
                for (DataSnapshot listSnapshot : dataSnapshot.getChildren()) {
                    listItems.add(listSnapshot.getValue(PostDao.class));
                    listItemsKey.add(listSnapshot.getKey());
                }

                if(postDaoList == null){
                    postDaoList = listItems;
                }else{
                    appendDaoBottomPosition(listItems);
                    // Cleared once the page is stored, so the next scroll to the end can request
                    // another page.
                    isLoadingMore = false;

                    // a fixed prevcontenttimeid on the last post marks the end of the list
                    if(Long.valueOf("-657694619000").equals(postDaoList.get(postDaoList.size() -  1).getPrevcontenttimeid())){
                        postListAdapter.setShowLoadMore(false);
                    }
                }

                if(postDaoKey == null){
                    postDaoKey = listItemsKey;
                }else{
                    appendDaoBottomKeyPosition(listItemsKey);
                }

                // Rebinds every row, including the footer, which is how the setShowLoadMore calls
                // above become visible.
                postListAdapter.notifyDataSetChanged();
            }else{
                isLoadingMore = false;
                postListAdapter.setShowLoadMore(false);
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Both failure paths release the guard and hide the footer.
            isLoadingMore = false;
            postListAdapter.setShowLoadMore(false);
        }
    };


    // Infinite scroll
    RecyclerView.OnScrollListener onScrollListener= new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { //check for scroll down
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // Example: with 10 posts plus the footer (11 items), first visible position 7 and
                // 4 rows on screen, 4 + 7 >= 11 triggers a load; because the footer counts,
                // loading starts once it comes into view.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && postDaoList.size() > 0) {
                    loadMoreData();
                }
            }
        }
    };


    //Interface init for activity or fragment
    public interface OnListItemActivityClickListener {
        /**
         * Called when an item in the list is clicked.
         */
        void clickItemActivity(int position, View v, Long timeId, String tagName, String key);
    }

}
