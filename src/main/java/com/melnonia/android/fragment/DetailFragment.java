/*
 * Shows one post, loaded once from the database node contents/<keyPost>, as an HTML page in a
 * WebView. newInstance stores the three keys as arguments, and onCreate obtains the database root
 * and reads them back. onCreateView hides the WebView behind a progress bar and starts the read
 * through setDetail. When the snapshot arrives, detailContentListener copies its children into a
 * PostDetailDao, builds a page from the thumbnail, title and content, and loads it.
 * loadDoneListener swaps the bar for the page at 100 percent; if nothing is rendered, the bar
 * stays up.
 */
package com.melnonia.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melnonia.android.R;
import com.melnonia.android.dao.PostDetailDao;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends Fragment {
    //Declaration

    Long keyTimeId;
    String tagName, keyPost;

    // Define Firebase
    DatabaseReference mDatabase;
    Query detailPostQuery;
    PostDetailDao dao;
    WebView txtContentView;

    ProgressBar pgBar;


    // newInstance factory for creating fragment with arguments

    public static DetailFragment newInstance(Long keyTimeId, String tagName, String keyPost){
        // keyTimeId is unboxed by putLong, so passing null throws NullPointerException.
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putLong("keyTimeId", keyTimeId);
        args.putString("tagName", tagName);
        args.putString("keyPost", keyPost);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDatabase must be set here, before onCreateView calls setDetail.
        init(savedInstanceState);
        // getArguments() is null for an instance not made by newInstance, which would throw here;
        // an absent keyTimeId reads as 0.
        keyTimeId = getArguments().getLong("keyTimeId");
        tagName = getArguments().getString("tagName");
        keyPost = getArguments().getString("keyPost");
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        txtContentView = rootView.findViewById(R.id.txtContent);
        pgBar = rootView.findViewById(R.id.pgBar);
        pgBar.setVisibility(View.VISIBLE);
        txtContentView.setVisibility(View.GONE);
        // Attached before setDetail starts the read, so no page load can finish without this
        // client seeing its progress.
        txtContentView.setWebChromeClient(loadDoneListener);

        // pgBar and txtContentView are assigned above because the database callback uses both.
        initInstances(rootView, savedInstanceState);
        return rootView;
    }


    // Shows the content once the page has finished loading
    WebChromeClient loadDoneListener = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100 and only 100 reveals the content, so a page that never
            // finishes loading stays behind the bar.
            if (progress == 100) {
                pgBar.setVisibility(View.GONE);
                txtContentView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void init(Bundle savedInstanceState) {
        // Init Firebase pointer
        mDatabase = FirebaseDatabase.getInstance().getReference();

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        //Setup Post Detail
        setDetail();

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

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void setDetail() {
        if (keyPost != null) {
            // A single-value listener reads the node once and ignores later edits; with a null
            // keyPost nothing is requested and the bar never hides.
            detailPostQuery = mDatabase.child("contents").child(keyPost);
            detailPostQuery.addListenerForSingleValueEvent(detailContentListener);
        }
    }

    ValueEventListener detailContentListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A null value means no node exists at that key, so nothing is rendered.
            if (dataSnapshot.getValue() != null){
                try {
                    // A missing child gives null, and a child stored as a different type makes its
                    // cast throw ClassCastException; Firebase returns whole numbers as Long, which
                    // the Long casts rely on.
                    dao = new PostDetailDao(
                            (String) dataSnapshot.child("content").getValue(),
                            (Long) dataSnapshot.child("createdate").getValue(),
                            (String) dataSnapshot.child("intro").getValue(),
                            (Long) dataSnapshot.child("nextcontentid").getValue(),
                            (Long) dataSnapshot.child("prevcontenttimeid").getValue(),
                            (String) dataSnapshot.child("status").getValue(),
                            (String) dataSnapshot.child("thumbnail").getValue(),
                            (String) dataSnapshot.child("thumbname").getValue(),
                            (Long) dataSnapshot.child("timestampid").getValue(),
                            (String) dataSnapshot.child("title").getValue()
                    );
                    // Rendering needs only the content; a null thumbnail or title is concatenated
                    // as the text null.
                    if(dao.getContent() != null) {
                        // The title and content are inserted without escaping, so any markup they
                        // hold is rendered as HTML.
                        String data =
                                "<!DOCTYPE html>" +
                                    "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /></head>" +
                                    "<body><img src=\"" + dao.getThumbnail() + "\" alt=\"Image\" style=\"width:100%;height:auto;margin:0;padding:0;\">" +
                                    "<h1 style=\"font-size: 1.5em;line-height:1.3;margin: 30px 10px 20px;\"><b style=\"color:#07C\">" + dao.getTitle() + "</b></h1>" +
                                    "<div style=\"margin: 10px 10px 40px;\">" + dao.getContent() + "</div>" +
                                "</body></html>";
                        // The asset base URL lets the relative style.css link load from the app's
                        // assets folder.
                        txtContentView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
                    }

                    if (dataSnapshot.child("tags").getChildren() != null) {
                        if (dao != null) {
                            List<String> tagList = new ArrayList<String>();
                            // Tags are set after the page is built, so they are kept in dao but
                            // not shown; a tag child without a name adds null.
                            for (DataSnapshot tagSnapshot : dataSnapshot.child("tags").getChildren()) {
                                tagList.add((String) tagSnapshot.child("name").getValue());
                            }
                            dao.setTags(tagList);
                        }
                    }
                }catch (DatabaseException err){
                    // The error is only logged, and the progress bar stays visible.
                    Log.e("dberror", "err= " + err);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled read is only logged and leaves the progress bar showing.
            Log.d("datalog", "err= " + databaseError);
        }
    };

}
