package com.norrotra.android.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.utils.Utilities;

/**
 * Base of every screen: shows fragments in mContainerID and drives the app's own title bar
 * (layout title_bar), whose button clicks come back through handleMessage.
 */
public abstract class ParentActivity extends FragmentActivity implements Handler.Callback {

    protected int mContainerID;
    protected Fragment mDisplayedFragment;

    /**
     * Sends the clicked title-bar button's id to handleMessage.
     */
    private View.OnClickListener titleBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleMessage(Utilities.getMessage(v.getId(), null));
        }
    };

    /**
     * Puts the fragment in mContainerID in place of the one there; with addToBackStack a back
     * press brings that one again.
     */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(mContainerID, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        mDisplayedFragment = fragment;
    }

    /**
     * Each flag shows or hides one element of the title bar; the title text is set.
     */
    public void updateTitleBar(boolean showBackBtn, boolean showTitle, boolean showDivider,
                               boolean showArchivesBtn, boolean showLogo, String title) {
        showTitleBarElement(R.id.TITLE_back_btn, showBackBtn);
        showTitleBarElement(R.id.TITLE_title_txt, showTitle);
        showTitleBarElement(R.id.TITLE_divider, showDivider);
        showTitleBarElement(R.id.TITLE_archives_btn, showArchivesBtn);
        showTitleBarElement(R.id.TITLE_logo_img, showLogo);
        ((TextView) findViewById(R.id.TITLE_title_txt)).setText(title);
        findViewById(R.id.TITLE_back_btn).setOnClickListener(titleBarListener);
        findViewById(R.id.TITLE_archives_btn).setOnClickListener(titleBarListener);
    }

    private void showTitleBarElement(int id, boolean show) {
        findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the device has a connected network.
     */
    public boolean getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
