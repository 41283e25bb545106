/*
 * Checks the app's storage and model code under Robolectric, using small NewsItems built from
 * feed-style tag maps. It covers the NewsDataHelper store and the database upgrade, plus NewsItem
 * copying, parcelling, date parts and sort order. It also covers ArchiveData's grouping by year,
 * month and day, the height that ArchiveExpandableList computes, and the Utilities date texts.
 * Finally, it checks that a failed feed read still completes. The three fixed items OLD, MIDDLE
 * and NEW are shared by several tests.
 */
package com.norrotra.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.widget.SimpleExpandableListAdapter;

import com.norrotra.android.database.CGENDatabase;
import com.norrotra.android.database.helpers.NewsDataHelper;
import com.norrotra.android.feeds.RSSFeedReaderSingle;
import com.norrotra.android.feeds.Tab;
import com.norrotra.android.models.ArchiveData;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.Utilities;
import com.norrotra.android.views.ArchiveExpandableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreAndModelTest {

    private static NewsItem item(String title, String date, String category) {
        HashMap<String, String> feedItem = new HashMap<>();
        feedItem.put(NewsItem.TAG_TITLE, title);
        feedItem.put(NewsItem.TAG_LINK, "http://site/?p=" + title.length());
        feedItem.put(NewsItem.TAG_PUBLISH_DATE, date);
        feedItem.put(NewsItem.TAG_CATEGORY, category);
        feedItem.put(NewsItem.TAG_DESCRIPTION, "About " + title);
        feedItem.put(NewsItem.TAG_CONTENT, "<p>" + title + "</p>");
        feedItem.put(NewsItem.TAG_COMMENT_RSS, "http://site/comments/1/feed");
        feedItem.put(NewsItem.TAG_COMMENT_COUNT, "2");
        feedItem.put(NewsItem.TAG_GUID, "http://site/?p=7");
        return new NewsItem(feedItem);
    }

    /**
     * OLD falls in 2025 and the other two in 2026; OLD and NEW are Local and MIDDLE is Sports, all
     * in the feed's date pattern used again below.
     */
    private static final NewsItem OLD = item("Old", "Fri, 19 Sep 2025 09:15:00 +0000", "Local");
    private static final NewsItem MIDDLE = item("Middle", "Mon, 02 Nov 2026 14:00:00 +0000", "Sports");
    private static final NewsItem NEW = item("Newest", "Tue, 15 Dec 2026 08:30:00 +0000", "Local");

    @Test
    public void storeInsertsOrUpdatesByTitleAndLinkAndReadsBack() {
        NewsDataHelper store = new NewsDataHelper(TestApp.context());
        // Today's date as yyyy-MM-dd in UTC; getLatestNews is expected to return this item first.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
        store.insert(new ArrayList<>(Arrays.asList(OLD, MIDDLE, NEW, item("Dated today", today, "Local"))));
        // Same title and link as OLD but another category. The counts below show it replaced OLD
        // rather than adding a fifth row: Local drops from 3 to 2 (Newest and "Dated today"), and
        // Politics holds just this one.
        NewsItem renamed = item("Old", "Fri, 19 Sep 2025 09:15:00 +0000", "Politics");
        store.insert(new ArrayList<>(Collections.singletonList(renamed)));

        List<NewsItem> local = store.getRecords("Local");
        assertEquals(2, local.size());
        assertEquals("Politics", store.getRecords("Politics").get(0).getCategory());
        NewsItem read = store.getRecords("Sports").get(0);
        // Equal toString output shows that the fields toString covers survive a write and read;
        // comment count and comment feed are checked separately.
        assertEquals(MIDDLE.toString(), read.toString());
        assertEquals("2", read.getCommentCount());
        assertEquals(MIDDLE.getCommentRSS(), read.getCommentRSS());
        assertEquals("Dated today", store.getLatestNews().get(0).getTitle());
        assertEquals(3, store.getArchives().size());

        store.deleteAllRecords();
        assertEquals(0, store.getArchives().size());
    }

    @Test
    public void databaseUpgradeDropsAndRecreatesTheTable() {
        // A row is stored first, so that an empty table afterwards shows the upgrade dropped data
        // rather than finding an empty table.
        new NewsDataHelper(TestApp.context()).insert(new ArrayList<>(Collections.singletonList(OLD)));
        CGENDatabase database = new CGENDatabase(TestApp.context(), null, null, 0);
        SQLiteDatabase db = database.getWritableDatabase();
        // Runs the upgrade path directly on the open database, going from DB_VERSION to one above
        // it.
        database.onUpgrade(db, CGENDatabase.DB_VERSION, CGENDatabase.DB_VERSION + 1);

        assertEquals(0, database.getCount(NewsDataHelper.NEWS_TABLE, null, null));
    }

    @Test
    public void newsItemCopiesParcelsAndOrdersNewestFirst() throws Exception {
        NewsItem copy = new NewsItem(NEW);
        assertEquals(NEW.toContentValues(), copy.toContentValues());

        Parcel parcel = Parcel.obtain();
        NEW.writeToParcel(parcel, 0);
        // The read position must return to 0, or createFromParcel would start reading after the
        // written data.
        parcel.setDataPosition(0);
        NewsItem unparcelled = NewsItem.CREATOR.createFromParcel(parcel);
        assertEquals(NEW.toString(), unparcelled.toString());
        assertEquals(NEW.getDescription(), unparcelled.getDescription());
        assertEquals(NEW.getCommentCount(), unparcelled.getCommentCount());

        Locale before = Locale.getDefault();
        // With a French default locale, the date parts must still come out right, since the feed's
        // day and month names are English. The previous locale is restored in finally so that
        // later tests do not inherit it.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals(2026, NEW.getYear());
            assertEquals(Calendar.DECEMBER, NEW.getMonth());
            assertEquals(15, NEW.getDay());
        } finally {
            Locale.setDefault(before);
        }
        // After sorting, dated items go newest first, an item with no date goes last, and items
        // with equal dates compare as 0.
        NewsItem undated = item("Undated", null, "Local");
        List<NewsItem> items = new ArrayList<>(Arrays.asList(OLD, undated, NEW, MIDDLE));
        Collections.sort(items);
        assertEquals(Arrays.asList(NEW, MIDDLE, OLD, undated), items);
        assertEquals(0, NEW.compareTo(copy));
    }

    @Test
    public void archiveDataGroupsByYearMonthAndDay() {
        // Of these four items, 2026 gets MIDDLE, NEW and "Same day", and 2025 gets OLD, hence
        // counts 3 and 1 with 2026 sorting first. Months sort the other way, November before
        // December, and 15 December holds two items.
        List<ArchiveData.ArchiveYear> years = new ArchiveData().GetArchives(new ArrayList<>(Arrays.asList(
                OLD, MIDDLE, NEW, item("Same day", "Tue, 15 Dec 2026 18:00:00 +0000", "Sports"))));
        Collections.sort(years);

        assertEquals(2026, years.get(0).year);
        assertEquals(3, years.get(0).count);
        assertEquals(1, years.get(1).count);
        ArrayList<ArchiveData.ArchiveMonth> months = years.get(0).monthArchives;
        Collections.sort(months);
        assertEquals(Calendar.NOVEMBER, months.get(0).month);
        assertEquals(Calendar.DECEMBER, months.get(1).month);
        assertEquals(2, months.get(1).count);
        assertEquals(15, months.get(1).dayArchives.get(0).day);
        assertEquals(2, months.get(1).dayArchives.get(0).newsItems.size());
    }

    @Test
    public void expandableListHeightCountsRowsAndExpandedChildren() {
        ArchiveExpandableList list = new ArchiveExpandableList(TestApp.context());
        List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("t", "2026"), Collections.singletonMap("t", "2025"));
        List<List<Map<String, String>>> children = Arrays.asList(
                Arrays.asList(Collections.singletonMap("t", "a"), Collections.singletonMap("t", "b")),
                Collections.singletonList(Collections.singletonMap("t", "c")));
        list.setAdapter(new SimpleExpandableListAdapter(TestApp.context(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"t"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"t"}, new int[]{android.R.id.text1}));
        // The expected sums fit 40 per row: 80 for the 2 rows set here and 120 for the 3 child
        // rows added. Expanding group 0, which has two children, adds another 80.
        list.SetRowCount(2);
        list.AddChildRowCount(3);

        assertEquals(80 + 120, list.GenerateHeight(1));
        list.expandGroup(0);
        assertEquals(80 + 120 + 80, list.GenerateHeight(1));
    }

    @Test
    public void dayTextsFollowTheFeedDate() {
        // Feed-pattern dates with English names, so getDay1 and getDay2 receive real feed dates; a
        // string that does not parse comes back unchanged.
        SimpleDateFormat feed = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        assertEquals("Today", Utilities.getDay1(feed.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("Yesterday", Utilities.getDay1(feed.format(day.getTime())));
        // Four more days back from yesterday makes five days ago.
        day.add(Calendar.DAY_OF_MONTH, -4);
        assertEquals("5 days ago", Utilities.getDay1(feed.format(day.getTime())));
        assertEquals("not a date", Utilities.getDay1("not a date"));

        // Gives 2:30 PM on 17 December 2026 in the local zone; the seconds carried over from now
        // do not appear in the 12-hour text.
        day.set(2026, Calendar.DECEMBER, 17, 14, 30);
        assertEquals("17 Dec 2026, 02:30 PM", Utilities.getDay2(feed.format(day.getTime())));
        assertEquals("soon", Utilities.getDay2("soon"));
    }

    @Test
    public void failedFeedGivesItsTabAnEmptyListAndStillCompletes() throws Exception {
        final List<HashMap<String, ArrayList<NewsItem>>> completed = new ArrayList<>();
        HashMap<String, ArrayList<NewsItem>> catsList = new HashMap<>();
        // A URL under the site's base where no feed is served, so reading it is expected to fail.
        Tab missing = new Tab(0, TestApp.context().getString(R.string.BASE_URL) + "/category/none/missing", "None");
        // Completion arrives as one map added to completed; waitFor keeps the main looper running
        // until that happens, for 20 s at most.
        new RSSFeedReaderSingle(missing, completed::add, catsList, null).execute();
        TestApp.waitFor(() -> !completed.isEmpty());

        // The failed tab's title is still a key in the map, holding an empty list.
        assertTrue(completed.get(0).get("None").isEmpty());
    }
}
