/*
 * Robolectric tests of the splash screen and the news screen, run against the app's feeds and
 * database. They cover the splash's tracking and its 3000 ms hand-off, and the pager's tabs, rows
 * and stored items. They also check that pull-to-refresh honours ParentActivity.getNetworkStatus
 * and the feed-task counter, that a row tap opens the article with its tab's list, and that the
 * Archives group the stored items and restore the news title bar on back.
 */
package com.norrotra.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotra.android.activities.NewsActivity;
import com.norrotra.android.activities.NewsDetailActivity;
import com.norrotra.android.activities.SplashActivity;
import com.norrotra.android.database.helpers.NewsDataHelper;
import com.norrotra.android.fragments.NewsFragment;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.CGNApplication;
import com.norrotra.android.utils.NewsItemsSingleton;
import com.norrotra.android.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.norrotra.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    @Test
    public void splashTracksItsStartAndOpensNewsAfter3000ms() {
        // setup() takes the splash through create, start and resume, so the resume tracking has
        // already run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNotNull(CGNApplication.getInstance());
        ViewGroup splashLayout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The app name sits in the second child of the splash's root layout.
        assertEquals(splash.getString(R.string.app_name), ((TextView) splashLayout.getChildAt(1)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Resume Splash screen"));
        // 2900 ms passes with nothing started; the next 100 ms reaches 3000 ms and opens
        // NewsActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(NewsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A splash destroyed before its timer fires must start nothing, even after the full 3000
        // ms.
        Activity closedEarly = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(closedEarly).getNextStartedActivity());
    }

    @Test
    public void newsScreenListsEachTabFromItsFeedAndStoresTheItems() throws Exception {
        Activity news = TestApp.startFromLauncher();

        ViewPager pager = (ViewPager) news.findViewById(R.id.news_pager);
        // One page per entry in the tab-name array, three here.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Politics", pager.getAdapter().getPageTitle(1));
        List<View> rows = TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv);
        // The first page is Local, and its feed has three items.
        assertEquals(3, rows.size());
        assertEquals("New river bridge opens to traffic after two years of work", text(rows.get(0), R.id.title_txt));
        assertEquals("Local", text(rows.get(0), R.id.dept_txt));
        assertEquals(Utilities.getDay1("Tue, 15 Dec 2026 08:30:00 +0000"), text(rows.get(0), R.id.time_txt));
        // Row 0 shows its comment count; row 1 hides both the count and the icon.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.total_comments_txt).getVisibility());
        assertEquals("Library extends its opening hours for the winter", text(rows.get(1), R.id.title_txt));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.total_comments_txt).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.comments_img).getVisibility());
        // The loading dialog has been closed once the feeds are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each tab's items were stored by its feed task: 3 for Local and 3 for Politics.
        assertEquals(3, new NewsDataHelper(news).getRecords("Local").size());
        assertEquals(3, new NewsDataHelper(news).getRecords("Politics").size());

        // Re-setting the same adapter makes the pager read its count again, now from a null
        // tabList.
        NewsFragment.tabList = null;
        pager.setAdapter(pager.getAdapter());
        TestApp.layout(news);
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void swipeRefreshFetchesTheTabAgainOnlyWhenOnline() throws Exception {
        Activity news = TestApp.startFromLauncher();
        String count = text(TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv).get(0), R.id.total_comments_txt);
        // Posts a comment to post 101 straight to the site, so that a successful refresh must show
        // a count one higher.
        HttpURLConnection post = (HttpURLConnection) new URL(news.getString(R.string.BASE_URL)
                + "/com_ins.php?postid=101&author=Reader&email=reader@example.com&comment=Refreshed").openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        ConnectivityManager connectivity = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, getNetworkStatus returns false, so the refresh only shows the
        // offline toast and starts no task.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh(news);
        assertEquals(news.getString(R.string.error_offline_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppConstants.mNoOfTimesThreadCalled);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        refresh(news);
        // One feed task has started; the wait below treats the count dropping back to 0 as the
        // refresh being done.
        assertEquals(1, AppConstants.mNoOfTimesThreadCalled);
        TestApp.waitFor(() -> AppConstants.mNoOfTimesThreadCalled == 0);
        String newCount = text(TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv).get(0), R.id.total_comments_txt);
        // Worked example: if the count was 2 before the direct post, it reads 3 after the refresh.
        assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(newCount));
    }

    private static void refresh(Activity news) throws Exception {
        View page = TestApp.currentPage((ViewPager) news.findViewById(R.id.news_pager));
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // calls onRefresh directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.NEWSLIST_swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void tapOnRowOpensThatArticleWithItsTabsList() throws Exception {
        Activity news = TestApp.startFromLauncher();
        // Row 1 of the Local page is tapped.
        TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv).get(1).performClick();

        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Local", opened.getStringExtra("category"));
        // The position is the row's index within its tab, and NewsItemsSingleton now holds that
        // tab's list in the same order.
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals("Library extends its opening hours for the winter",
                NewsItemsSingleton.getInstance().getNewsItemList().get(1).getTitle());
    }

    @Test
    public void archivesGroupStoredItemsByYearMonthDayAndOpenThem() throws Exception {
        Activity news = TestApp.startFromLauncher();
        // The click goes through ParentActivity's title-bar listener to
        // NewsActivity.handleMessage, which pushes the Archives.
        news.findViewById(R.id.TITLE_archives_btn).performClick();
        shadowOf(getMainLooper()).idle();

        ViewGroup years = (ViewGroup) news.findViewById(R.id.archive_group);
        assertEquals("Archives", text(news.getWindow().getDecorView(), R.id.TITLE_title_txt));
        assertEquals(2, years.getChildCount());
        // The six stored items (3 Local and 3 Politics) split into 4 from 2026 and 2 from 2025,
        // with the newer year first.
        assertEquals("2026 ( 4 )", headText(years, 0));
        assertEquals("2025 ( 2 )", headText(years, 1));
        ViewGroup months = (ViewGroup) expand(years, 0).getChildAt(1);
        assertEquals("March ( 1 )", headText(months, 0));
        // Index 2 of 2026's month groups is December, which holds 2 items.
        assertEquals("December ( 2 )", headText(months, 2));
        ViewGroup days = (ViewGroup) expand(months, 2).getChildAt(1);
        assertEquals("Dec 15 ( 1 )", headText(days, 0));
        // The second day group's first child after its head is a title row.
        View title = expand(days, 1).getChildAt(1);
        assertEquals("Council passes next year's budget by a narrow vote", text(title, R.id.news_head));

        title.performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Politics", opened.getStringExtra("category"));
        // The title opens at position 0 of the Politics list, and not the Local one.
        assertEquals(0, opened.getIntExtra("position", -1));
        // Clicking the open year head again collapses it, leaving only the head.
        assertEquals(1, expand(years, 0).getChildCount());

        news.onBackPressed();
        // Back leaves the Archives, and the wait lets the reloaded news page's feed tasks finish.
        TestApp.waitFor(() -> AppConstants.mNoOfTimesThreadCalled == 0);
        assertTrue(((NewsActivity) news).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewsFragment);
        // NewsActivity.onBackPressed has put the news title bar back, with its Archives button
        // showing.
        assertEquals(View.VISIBLE, news.findViewById(R.id.TITLE_archives_btn).getVisibility());
    }

    private static String headText(ViewGroup archive, int group) {
        // Each group's head is child 0; heads at every level use the year_head text view.
        return text(((ViewGroup) archive.getChildAt(group)).getChildAt(0), R.id.year_head);
    }

    /** Clicks a group's head; gives back the group's layout: the head, then the children shown. */
    private static ViewGroup expand(ViewGroup archive, int group) {
        ViewGroup groupLayout = (ViewGroup) archive.getChildAt(group);
        groupLayout.getChildAt(0).performClick();
        return groupLayout;
    }
}
