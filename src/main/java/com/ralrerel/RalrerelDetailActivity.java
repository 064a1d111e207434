/*
 * Hosts a DetailFragment for the post named by the intent's keyTimeId, tagName and keyPost extras.
 * It sets its result to RESULT_OK with the tag before anything else, so leaving by Back still
 * returns that result.
 */
package com.ralrerel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonia.android.fragment.DetailFragment;

public class RalrerelDetailActivity extends AppCompatActivity {
    String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagName = getIntent().getStringExtra("tagName");
        // RalrerelMainActivity reads tagNameResult from the result to reload the tag it came from.
        setResult(RESULT_OK, new Intent().putExtra("tagNameResult", tagName));

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, DetailFragment.newInstance(getIntent().getLongExtra("keyTimeId", 0),
                            tagName, getIntent().getStringExtra("keyPost")), "DetailFragment")
                    .commit();
        }
    }
}
