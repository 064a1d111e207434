/*
 * Drives the post list screen RalrerelMainActivity on Robolectric against Fixtures databases. It
 * covers paging through a tag's posts, switching tags while loads are pending, the navigation
 * drawer, opening a post's detail and coming back, the banner ad, and keeping the tag when the
 * activity is recreated. Each test writes its database first and then launches. After each action
 * the main looper is idled, so posted work has run before the list is read through Fixtures.row.
 */
package com.ralrerel;

import static com.ralrerel.Fixtures.END;
import static com.ralrerel.Fixtures.database;
import static com.ralrerel.Fixtures.row;
import static com.ralrerel.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.melnonia.android.Constants;
import com.melnonia.android.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Starts the main activity with the tag's name as the tagName extra, takes it through setup to
     * resumed and visible, and idles the looper so queued work has finished.
     */
    private static ActivityController<RalrerelMainActivity> launch(int tag) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.ralrerel", RalrerelMainActivity.class.getName())
                .putExtra("tagName", Constants.APPTAGS[tag]);
        ActivityController<RalrerelMainActivity> controller = Robolectric.buildActivity(RalrerelMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recView);
    }

    /**
     * Visibility of the last row's progress bar. The tests treat it as the load-more footer:
     * VISIBLE while more may come, GONE at the end.
     */
    private static int footer(RecyclerView list) {
        return row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.pgBar).getVisibility();
    }

    /** Scrolls down to the end in small steps before the page comes, as a fling does. */
    private static void scrollToFooter(RecyclerView list) {
        // Steps of 10 px until canScrollVertically(1) turns false. The looper is idled only after
        // the loop, so the next page arrives once the end is reached, as it would after a fling.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the parent of the first view whose text matches the tag, which is the clickable
     * drawer row. A tag that is not found makes found.get(0) throw IndexOutOfBoundsException.
     */
    static void pickInDrawer(Activity activity, String tag) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.navigation).findViewsWithText(found, tag, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughTheTagsPostsUntilTheLastOne() throws Exception {
        database(7, 2);
        RecyclerView list = list(launch(0).get());
        // Three posts plus the footer: the first page holds three of tag 0's seven posts.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Post 0.0", text(row(list, 0), R.id.tvName));
        assertEquals("Post 0.2", text(row(list, 2), R.id.tvName));
        assertEquals(View.VISIBLE, footer(list));

        scrollToFooter(list);
        // The second page brings posts 0.3 to 0.5: six posts plus the footer.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Post 0.5", text(row(list, 5), R.id.tvName));
        assertEquals(View.VISIBLE, footer(list));

        scrollToFooter(list);
        // Only one post was left, so the page came back short and the footer hides.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Intro 0.6", text(row(list, 6), R.id.tvDescription));
        assertEquals(View.GONE, footer(list));
    }

    @Test
    public void anEmptyPageEndsThePaging() throws Exception {
        // Tag 0 has three posts, ids 0 to 2, and the last points at 99, which no post has. The
        // page after the first three therefore comes back empty.
        database("available", true, 99L, 3);
        RecyclerView list = list(launch(0).get());
        scrollToFooter(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, footer(list));

        // A last post that points at no previous one.
        database("available", true, null, 2);
        // Two posts, fewer than a page, with the last pointing at no post: both must still show.
        list = list(launch(0).get());
        assertEquals("Post 0.1", text(row(list, 1), R.id.tvName));
    }

    @Test
    public void aTagPickedBeforeTheLastOneLoadedShowsOnlyItsOwnPosts() throws Exception {
        database(7, 7, 7);
        RalrerelMainActivity activity = launch(0).get();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        RecyclerView list = list(activity);
        // Two switches with no idle between them, so tag 1's first page is still pending when tag
        // 2 is chosen. After idling, only tag 2's three posts and the footer may show.
        fragment.setTagName(Constants.APPTAGS[1]);
        fragment.setTagName(Constants.APPTAGS[2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Post 2.0", text(row(list, 0), R.id.tvName));

        // Tag 2's second page is on its way.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 10);
        }
        // Switching while tag 2's next page is pending. Afterwards the list holds tag 0's first
        // page alone, and the next scroll continues tag 0, with Post 0.5 at position 5, not tag 2.
        fragment.setTagName(Constants.APPTAGS[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        scrollToFooter(list);
        assertEquals("Post 0.5", text(row(list, 5), R.id.tvName));
    }

    @Test
    public void theHomeButtonOpensTheDrawerAndATagReloadsTheList() throws Exception {
        database(2, 2, 2);
        RalrerelMainActivity activity = launch(0).get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Simulates the toolbar's home button, which must open the drawer at the start edge.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The slide settles as the drawer is drawn, which Robolectric does not do by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        // Picking tag 2 must reload the list with its posts and make it the action bar's title.
        pickInDrawer(activity, Constants.APPTAGS[2]);
        assertEquals("Post 2.0", text(row(list(activity), 0), R.id.tvName));
        assertEquals(Constants.APPTAGS[2], activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aPostOpensItsDetailAndBackReloadsTheTagItCameFrom() throws Exception {
        database(2, 2, 2);
        RalrerelMainActivity main = launch(0).get();
        // Tapping the first row must start RalrerelDetailActivity for a result.
        list(main).getChildAt(0).performClick();
        Intent detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RalrerelDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        RalrerelDetailActivity detail = Robolectric.buildActivity(RalrerelDetailActivity.class, detailIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail's WebView gets the post as HTML loaded against the assets folder, so the
        // relative style.css link resolves to an asset. That asset must open and yield a first
        // byte above zero.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.txtContent)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("Post 0.0") && page.data.contains("<p>Content 0.0</p>") && page.data.contains("thumb00.png"));
        assertTrue(page.data.contains("href=\"style.css\"") && detail.getAssets().open("style.css").read() > 0);

        // Back from a post of another tag.
        main.clickItemActivity(0, null, 200L, Constants.APPTAGS[2], "k29");
        // Timestampid 200 and key k29 are Post 2.0 in the Fixtures layout: i = 2, j = 0 gives 100
        // * 2 + 0 and "k2" + (9 - 0).
        detail = Robolectric.buildActivity(RalrerelDetailActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        detail.finish();
        // Hands the detail's result code and intent to main as a finished activity's result. Main
        // must then show tag 2's posts and a visible banner container.
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Post 2.0", text(row(list(main), 0), R.id.tvName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void theBannerFollowsTheAppRecord() throws Exception {
        // With the app record available and ads on, the container holds an AdView but is GONE
        // right after launch.
        database(2);
        ViewGroup banner = launch(0).get().findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());

        // A checkstatus other than available, or ads switched off, must leave the container with
        // no children at all.
        database("unavailable", true, END, 2);
        assertEquals(0, ((ViewGroup) launch(0).get().findViewById(R.id.bannerContainer)).getChildCount());
        database("available", false, END, 2);
        assertEquals(0, ((ViewGroup) launch(0).get().findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void recreationKeepsTheChosenTag() throws Exception {
        database(2, 2, 2);
        ActivityController<RalrerelMainActivity> controller = launch(0);
        pickInDrawer(controller.get(), Constants.APPTAGS[1]);

        // recreate destroys the activity and rebuilds it from saved state. The list must still
        // show tag 1 rather than the launch intent's tag 0.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Post 1.0", text(row(list(controller.get()), 0), R.id.tvName));
    }
}
