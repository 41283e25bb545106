/*
 * Hosts the article pager and the comment form in one fragment container and shows an interstitial
 * ad when the user leaves. Creation titles the screen from the launch intent's extras, adds the
 * pager and gives the ad its unit ID. A comment request in handleMessage swaps in the comment
 * form; every other message goes to the fragment in the container.
 */
package com.norrotra.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrotra.android.R;
import com.norrotra.android.fragments.CommentFragment;
import com.norrotra.android.fragments.NewsDetailsPagerFragment;
import com.norrotra.android.fragments.ParentFragment;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.DialogUtils;
import com.norrotra.android.utils.Utilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NewsDetailActivity extends ParentActivity {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    private boolean mShownAds;
    private InterstitialAd interstitial;

    /* (non-Javadoc)
     * @see com.norrotra.android.activities.ParentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Assigned before launchNewsDetailScreen so it holds the container ID by the time the
        // first fragment is added.
        mContainerID = R.id.fragment_container;

        launchNewsDetailScreen();
	    DialogUtils.resetDialog(this);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.adId_news_detail_interstitial));
    }

    private void launchNewsDetailScreen() {

        // Needs extras on the launching intent; their "category" string titles the screen.
        Bundle bundle = getIntent().getExtras();
        updateTitleBar(true, true, true, false, false, bundle.getString("category"));
        addFragment(NewsDetailsPagerFragment.newInstance(bundle), NewsDetailsPagerFragment.TAG, false);
    }

    /* (non-Javadoc)
     * @see com.norrotra.android.activities.ParentActivity#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppConstants.AllSCREENS currScreen = AppConstants.AllSCREENS.getScreenName(msg.what);
        switch (currScreen) {
            case LAUNCH_COMMENT_SCREEN:
                if (msg.getData() != null)
                    launchCommentScreen(msg.getData());
                break;
            default:
                // Must find a ParentFragment in the container; it gets a new Message with the same
                // what and data.
                mDisplayedFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                ((ParentFragment) mDisplayedFragment).handleMessage(Utilities.getMessage(msg.what, msg.getData()));
                break;
        }
        return true;
    }

    private void launchCommentScreen(Bundle bundle) {
        updateTitleBar(true, true, true, false, false, "ADD COMMENT");
        addFragment(CommentFragment.newInstance(bundle), CommentFragment.TAG, true);
    }

    @Override
    public void onBackPressed() {
        mDisplayedFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (mDisplayedFragment instanceof NewsDetailsPagerFragment && !mShownAds) { // Show ads before closing the screen
            showInterstitialAdsOnExit();
        } else if (mDisplayedFragment instanceof CommentFragment) { // Restore newsdetail title bar
            // Re-reads the category from the intent so the title matches the pager again before
            // default back handling runs.
            updateTitleBar(true, true, true, false, false, getIntent().getExtras().getString("category"));
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void showInterstitialAdsOnExit() {
        // Set before anything else so a second back press during the wait falls through to default
        // back handling instead of rescheduling.
        mShownAds = true;
        Handler handle = new Handler();
        // finish runs 3000 ms later whether or not the ad loaded or was shown.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // displayInterstitial still checks isLoaded; an ad that loads after 3000 ms arrives when
        // finish has already been called.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
}
