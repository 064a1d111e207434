/*
 * Checks the tags screen RalrerelTagsActivity on Robolectric against Fixtures databases. There
 * must be one row per tag in Constants.APPTAGS showing that tag's first post, plus a footer row,
 * and no repeated rows after leaving and coming back. When a tag has no post or the read fails,
 * the screen must move on to the main screen after a delay. The tests also cover opening a tag and
 * the native and interstitial ads following the app record. Each test writes its database before
 * it launches.
 */
package com.ralrerel;

import static com.ralrerel.Fixtures.END;
import static com.ralrerel.Fixtures.database;
import static com.ralrerel.Fixtures.row;
import static com.ralrerel.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.melnonia.android.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TagsScreenTest {

    private static RalrerelTagsActivity launch() {
        RalrerelTagsActivity activity = Robolectric.buildActivity(RalrerelTagsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheFirstPostOfEachTag() throws Exception {
        database(2, 3, 2, 2, 2);
        RalrerelTagsActivity activity = launch();

        RecyclerView list = activity.findViewById(R.id.recView);
        assertEquals(View.GONE, activity.findViewById(R.id.pgBar).getVisibility());
        // One row per tag plus the footer; tag 1's third post must not add a row.
        assertEquals(Constants.APPTAGS.length + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < Constants.APPTAGS.length; i++) {
            View row = row(list, i);
            assertEquals(Constants.APPTAGS[i], text(row, R.id.tvName));
            // Intro i.0 belongs to the post with timestampid 100 * i, the lowest in each tag.
            assertEquals("Intro " + i + ".0", text(row, R.id.tvDescription));
        }
        assertTrue(activity.findViewById(R.id.imgBanner).getHeight() > 0);
    }

    @Test
    public void comingBackToTheTagsShowsEachTagOnce() throws Exception {
        database(2, 2, 2, 2, 2);
        // Left before the tags' posts come, then left again once they show.
        ActivityController<RalrerelTagsActivity> controller = Robolectric.buildActivity(RalrerelTagsActivity.class).create().start().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Two rounds of resume, check and pause. The count must be APPTAGS.length + 1 each time,
        // so coming back never appends the tags again.
        for (int i = 0; i < 2; i++) {
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = controller.get().findViewById(R.id.recView);
            assertEquals(Constants.APPTAGS.length + 1, list.getAdapter().getItemCount());
            assertEquals(Constants.APPTAGS[4], text(row(list, 4), R.id.tvName));
            assertEquals("Intro 4.0", text(row(list, 4), R.id.tvDescription));
            controller.pause();
        }
    }

    @Test
    public void aTagWithNoPostOpensTheMainScreenWithNoTag() throws Exception {
        database(2, 2, 0, 2, 2);
        RalrerelTagsActivity activity = launch();
        // Nothing starts at once; the main screen must have started by the time three seconds of
        // looper time have run.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalrerelMainActivity.class.getName(), started.getComponent().getClassName());
        // No tagName extra is set, so getStringExtra gives null.
        assertNull(started.getStringExtra("tagName"));

        RalrerelMainActivity main = Robolectric.buildActivity(RalrerelMainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recView);
        // Only the footer row shows while no tag is chosen; picking tag 1 in the drawer then loads
        // its posts.
        assertEquals(1, list.getAdapter().getItemCount());
        MainScreenTest.pickInDrawer(main, Constants.APPTAGS[1]);
        assertEquals("Post 1.0", text(row(list, 0), R.id.tvName));
    }

    @Test
    public void aCancelledReadOpensTheMainScreen() {
        System.setProperty("firebase.database.file", "no/such/database.json");
        RalrerelTagsActivity activity = launch();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RalrerelMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTagRowOpensTheMainScreenForThatTag() throws Exception {
        database(2, 2, 2, 2, 2);
        RalrerelTagsActivity activity = launch();

        RecyclerView list = activity.findViewById(R.id.recView);
        // The second child is tag 1's row. It must start the main screen with tagName set to
        // APPTAGS[1], which then becomes the action bar title.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constants.APPTAGS[1], started.getStringExtra("tagName"));

        RalrerelMainActivity main = Robolectric.buildActivity(RalrerelMainActivity.class, started).setup().get();
        assertEquals(Constants.APPTAGS[1], main.getSupportActionBar().getTitle());
    }

    @Test
    public void nativeAdFooterAndInterstitialFollowTheAppRecord() throws Exception {
        database(2, 2, 2, 2, 2);
        RalrerelTagsActivity activity = launch();
        // Position APPTAGS.length is the footer that follows the tag rows.
        ViewGroup footer = (ViewGroup) row((RecyclerView) activity.findViewById(R.id.recView), Constants.APPTAGS.length);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertTrue(footer.getChildAt(0) instanceof NativeExpressAdView);
        try {
            activity.mInterstitialAd.setAdUnitId("another");
            throw new AssertionError("the interstitial got no ad unit id");
        } catch (IllegalStateException expected) {
        }

        // With checkstatus not available, or with ads off, the footer row must be GONE.
        database("unavailable", true, END, 2, 2, 2, 2, 2);
        footer = (ViewGroup) row((RecyclerView) launch().findViewById(R.id.recView), Constants.APPTAGS.length);
        assertEquals(View.GONE, footer.getVisibility());

        database("available", false, END, 2, 2, 2, 2, 2);
        footer = (ViewGroup) row((RecyclerView) launch().findViewById(R.id.recView), Constants.APPTAGS.length);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
