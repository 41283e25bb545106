/*
 * Robolectric tests of the article screen, reached by the same path a user takes. Before each
 * test, the app starts from the launcher, the first news row is clicked, the started
 * NewsDetailActivity is taken, and the test waits until the shown page's comments list has an
 * adapter. The tests then cover the page contents and title, the font choice, sharing, posting a
 * comment (valid, invalid and failing) and cancelling, and the back behaviour with its 3000 ms
 * delay before finishing.
 */
package com.norrotra.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrotra.android.activities.NewsDetailActivity;
import com.norrotra.android.fragments.CommentFragment;
import com.norrotra.android.fragments.NewsDetailsPagerFragment;
import com.norrotra.android.utils.PreferenceHelper;
import com.norrotra.android.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.norrotra.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article screen, opened from the first row of the news list (the newest Local post, 101).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * This is 57 characters long, so sharing has to shorten it.
     */
    private static final String TITLE = "New river bridge opens to traffic after two years of work";
    private NewsDetailActivity article;

    @Before
    public void openFirstArticle() throws Exception {
        android.app.Activity news = TestApp.startFromLauncher();
        TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv).get(0).performClick();
        article = (NewsDetailActivity) TestApp.startNext(news);
        // Page content is only read once the comments adapter exists, because the page fills in
        // after its data arrives.
        waitForComments();
    }

    private void waitForComments() throws Exception {
        TestApp.waitFor(() -> {
            View page = page();
            return page != null && ((RecyclerView) page.findViewById(R.id.comments_RV)).getAdapter() != null;
        });
        // A second layout pass lets the newly bound RecyclerView rows get attached before tests
        // count them.
        TestApp.layout(article);
    }

    private View page() {
        // Laying out first makes sure the pager has created its pages before the current one is
        // looked up.
        TestApp.layout(article);
        return TestApp.currentPage((ViewPager) article.findViewById(R.id.detail_pager));
    }

    private Fragment shown() {
        // Whatever sits in the container: the article pager, or the comment form shown in its
        // place.
        return article.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String titleBar() {
        return text(article.getWindow().getDecorView(), R.id.TITLE_title_txt);
    }

    @Test
    public void pageShowsTheArticleItsHtmlAndItsComments() {
        View page = page();
        assertEquals(TITLE, text(page, R.id.title_txt));
        assertEquals("Local", text(page, R.id.dept_txt));
        // The expected text comes from getDay1 itself, since "Today" or "N days ago" depends on
        // the day the test runs.
        assertEquals(Utilities.getDay1("Tue, 15 Dec 2026 08:30:00 +0000"), text(page, R.id.time_txt));
        List<View> rows = TestApp.rows(article, R.id.detail_pager, R.id.comments_RV);
        // The first row is the article header holding the WebView; every row after it is one
        // comment, so the comment count equals the rows minus 1.
        assertEquals(Integer.parseInt(text(page, R.id.total_comments_txt)), rows.size() - 1);
        WebView header = (WebView) rows.get(0).findViewById(R.id.detail_webview);
        assertTrue(shadowOf(header).getLastLoadDataWithBaseURL().data.startsWith("<p>The new bridge over the river"));
        assertEquals("Asha Rao", text(rows.get(1), R.id.commentBy_txt));
        assertEquals(Utilities.getDay2("Tue, 15 Dec 2026 10:05:00 +0000"), text(rows.get(1), R.id.commentTime_txt));
        assertEquals("Finally a shorter way to work.", text(rows.get(1), R.id.commentsDes_txt));

        assertEquals("Local", titleBar());
        ((ViewPager) article.findViewById(R.id.detail_pager)).setCurrentItem(1, false);
        assertEquals("Library extends its opening hours for the winter", text(page(), R.id.title_txt));
        // The title is blanked by hand, so the next check shows that paging back sets the category
        // title again.
        article.updateTitleBar(true, true, true, false, false, "");
        ((ViewPager) article.findViewById(R.id.detail_pager)).setCurrentItem(0, false);
        assertEquals("Local", titleBar());
    }

    @Test
    public void fontChoiceIsStoredAndRebuildsThePages() throws Exception {
        // Nothing has been stored yet, so the default size of 12 is returned.
        assertEquals(12, PreferenceHelper.getFontSizeFromPref());
        article.findViewById(R.id.font_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The third choice stores 15, as the assertion below confirms.
        shadowOf(dialog).clickOnItem(2);
        // The pages are rebuilt after the choice, so the test waits for their comments again
        // before reading sizes.
        waitForComments();

        assertEquals(15, PreferenceHelper.getFontSizeFromPref());
        // The stored size is in sp, while getTextSize gives pixels, so 15 sp is converted with the
        // display metrics before comparing.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, article.getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) page().findViewById(R.id.title_txt)).getTextSize(), 0.01);
    }

    @Test
    public void shareOffersTheTitleCutTo50AndTheStoreLink() {
        article.findViewById(R.id.share_img).performClick();

        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Worked example: 47 characters plus "..." makes 50, against the title's 57.
        assertEquals(TITLE.substring(0, 47) + "...", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body keeps the full title, followed by a blank line and the store link.
        assertEquals(TITLE + "\n\n" + article.getString(R.string.playStoreLink), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentIsCheckedPostedAndThenShown() throws Exception {
        article.findViewById(R.id.comment_img).performClick();
        // Idling the main looper lets the fragment transaction commit before the shown fragment is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof CommentFragment);
        assertEquals("101", shown().getArguments().getString("postid"));
        assertEquals("ADD COMMENT", titleBar());

        // The first submit is empty, so all three fields get the required-field error.
        article.findViewById(R.id.submit_btn).performClick();
        String required = article.getString(R.string.error_field_required);
        assertEquals(required, field(R.id.name_edit).getError().toString());
        assertEquals(required, field(R.id.email_edit).getError().toString());
        assertEquals(required, field(R.id.comment_edit).getError().toString());
        // "R2-D2" fails the name check because the digits and hyphen are outside letters and
        // spaces. "not-an-email" fails the email check, while the comment is valid.
        field(R.id.name_edit).setText("R2-D2");
        field(R.id.email_edit).setText("not-an-email");
        field(R.id.comment_edit).setText("Lovely bridge.");
        article.findViewById(R.id.submit_btn).performClick();
        assertEquals(article.getString(R.string.error_cannot_contain_special_chars), field(R.id.name_edit).getError().toString());
        assertEquals(article.getString(R.string.error_invalid_email), field(R.id.email_edit).getError().toString());
        assertTrue(shown() instanceof CommentFragment);

        // The comment field keeps "Lovely bridge." from the earlier attempt.
        field(R.id.name_edit).setText("Kim Lee");
        field(R.id.email_edit).setText("kim@example.com");
        article.findViewById(R.id.submit_btn).performClick();
        // Posting finishes asynchronously and then puts the article pager back.
        TestApp.waitFor(() -> shown() instanceof NewsDetailsPagerFragment);
        assertEquals("Thank you, your comment has been posted", ShadowToast.getTextOfLatestToast());
        assertEquals("Local", titleBar());
        waitForComments();
        List<View> rows = TestApp.rows(article, R.id.detail_pager, R.id.comments_RV);
        // The new comment shows up as the last row after the reload.
        assertEquals("Kim Lee", text(rows.get(rows.size() - 1), R.id.commentBy_txt));
        assertEquals("Lovely bridge.", text(rows.get(rows.size() - 1), R.id.commentsDes_txt));
    }

    @Test
    public void failedPostToastsTheErrorAndGoesBack() throws Exception {
        article.findViewById(R.id.comment_img).performClick();
        shadowOf(getMainLooper()).idle();
        field(R.id.name_edit).setText("Kim Lee");
        field(R.id.email_edit).setText("kim@example.com");
        field(R.id.comment_edit).setText("Lovely bridge.");
        // The site is stopped before the submit, so this post fails.
        TestApp.stopSite();
        article.findViewById(R.id.submit_btn).performClick();
        TestApp.waitFor(() -> shown() instanceof NewsDetailsPagerFragment);

        assertEquals("Due to some error unable to post comment", ShadowToast.getTextOfLatestToast());
        assertEquals("Local", titleBar());
    }

    private EditText field(int id) {
        return (EditText) article.findViewById(id);
    }

    @Test
    public void commentOnAPagedToArticleIsForThatPostAndCancelLeavesIt() {
        ((ViewPager) article.findViewById(R.id.detail_pager)).setCurrentItem(1, false);
        article.findViewById(R.id.comment_img).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("102", shown().getArguments().getString("postid"));
        article.findViewById(R.id.cancel_btn).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("Comment canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof NewsDetailsPagerFragment);
    }

    @Test
    public void backFromCommentRestoresTitleAndBackFromPagerClosesAfter3000ms() throws Exception {
        article.findViewById(R.id.comment_img).performClick();
        shadowOf(getMainLooper()).idle();
        // The title bar's back button goes through handleMessage, the same path a title-bar click
        // takes in NewsActivity.
        article.findViewById(R.id.TITLE_back_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof NewsDetailsPagerFragment);
        assertEquals("Local", titleBar());
        waitForComments();

        article.findViewById(R.id.TITLE_back_btn).performClick();
        // The two idle calls of 2900 and 100 ms pin the finish to the 3000 ms mark: not yet
        // finishing just before it, finishing right at it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(article.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(article.isFinishing());
    }
}
