/*
 * Hosts the news list and the Archives in one fragment container, and routes all navigation
 * through handleMessage. Messages come in two kinds: screen ids, which the fragments post, and
 * title-bar view ids, which ParentActivity's click listener posts. AllSCREENS.getScreenName turns
 * any unknown id into NONE, so title-bar ids fall through to the default branch. The Archives are
 * pushed onto the back stack, and onBackPressed puts the news title bar back as it pops them.
 */
package com.norrotra.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrotra.android.R;
import com.norrotra.android.fragments.ArchivesFragment;
import com.norrotra.android.fragments.NewsFragment;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.DialogUtils;

/**
 * The news list (NewsFragment) and, from the title bar, the Archives; both open articles in
 * NewsDetailActivity.
 */
public class NewsActivity extends ParentActivity {

    /**
     * A tap on a news row, at its position in the category's list.
     */
    public interface OnNewsItemClickListener {
        void onItemClick(View v, String category, int position, int id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Must be set before addFragment is called, because every replace targets mContainerID.
        mContainerID = R.id.fragment_container;
        DialogUtils.resetDialog(this);
        showNewsTitleBar();
        // The list is kept off the back stack, so a back press from it finishes the activity
        // instead of leaving an empty container.
        addFragment(new NewsFragment(), NewsFragment.TAG, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The article screen binds the dialog to itself.
        DialogUtils.resetDialog(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (AppConstants.AllSCREENS.getScreenName(msg.what)) {
            case LAUNCH_NEWS_DETAIL_SCREEN:
                // The message's bundle (category and position from NewsFragment or the Archives)
                // becomes the detail screen's extras.
                startActivity(new Intent(this, NewsDetailActivity.class).putExtras(msg.getData()));
                break;
            default:
                if (msg.what == R.id.TITLE_archives_btn) {
                    // Shows the back button, title and divider, and hides the Archives button and
                    // logo.
                    updateTitleBar(true, true, true, false, false, "Archives");
                    addFragment(ArchivesFragment.newInstance(), ArchivesFragment.TAG, true);
                } else if (msg.what == R.id.TITLE_back_btn) {
                    onBackPressed();
                }
                break;
        }
        // Every message counts as handled, even one that matches nothing.
        return true;
    }

    @Override
    public void onBackPressed() {
        // This is checked before super pops the stack, while the Archives are still the shown
        // fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArchivesFragment) {
            showNewsTitleBar();
        }
        super.onBackPressed();
    }

    private void showNewsTitleBar() {
        // This is the reverse of the Archives bar: no back button or divider, but the Archives
        // button and logo are shown.
        updateTitleBar(false, true, false, true, true, getString(R.string.app_name));
    }
}
