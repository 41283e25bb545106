/*
 * Shows archived news items grouped by year. On setup it reads the archived items from the local
 * news database and posts them as a message to its own handler; the handler passes them back to
 * showArchives, which binds a year adapter to the archive view. The handler holds the fragment
 * only weakly, so a queued message does not keep the fragment alive. A tracking event is sent each
 * time the archives are loaded.
 */
package com.norrotra.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotra.android.R;
import com.norrotra.android.adapters.ArchiveYearAdapter;
import com.norrotra.android.database.helpers.NewsDataHelper;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.Utilities;
import com.norrotra.android.views.ArchivesView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ArchivesFragment extends ParentFragment {

    public static final String TAG = ArchivesFragment.class.getSimpleName();
    public static final int SHOW_ARCHIVES_LIST = 0;
    private ArchivesHandler listHandler;

    public ArchivesFragment() {
    }

    public static ArchivesFragment newInstance() {
        return new ArchivesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.archives_layout, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initialiseView(View view, Bundle savedInstanceState) {
        InitArchives();
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public void onClicked(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    /**
     * Reads the archive list synchronously from the database, then defers display by sending it
     * through a new handler. A Handler built this way is bound to the looper of the thread running
     * this method, so showArchives runs on that thread once the message is dequeued.
     */
    private void InitArchives() {
        NewsDataHelper dbHelper = new NewsDataHelper(getActivity());
        ArrayList<NewsItem> allNewsItems = dbHelper.getArchives();
        listHandler = new ArchivesHandler(this);
        Message msg = new Message();
        msg.what = SHOW_ARCHIVES_LIST;
        msg.obj = allNewsItems;
        listHandler.sendMessage(msg);

        // Send tracking information.
        Utilities.sendTrackingDetail("Resume Archives screen", "launch");
    }

    /**
     * Does nothing when the fragment has no view; otherwise it builds a new year adapter on every
     * call, replacing any adapter already on the archive view.
     */
    public void showArchives(ArrayList<NewsItem> newsItems) {
        if (getView() != null) {
            ArchivesView archiveYearGroup = (ArchivesView) this.getView().findViewById(R.id.archive_group);
            ArchiveYearAdapter yearAdapter = new ArchiveYearAdapter(getCurrActivity(), newsItems, archiveYearGroup);
            archiveYearGroup.setAdapter(yearAdapter);
        }

    }

    /**
     * Routes SHOW_ARCHIVES_LIST messages to the fragment and ignores every other message code.
     */
    static class ArchivesHandler extends Handler {
        private WeakReference<ArchivesFragment> mFragment;

        ArchivesHandler(ArchivesFragment instFragment) {
            mFragment = new WeakReference<ArchivesFragment>(instFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ArchivesFragment iFrag = mFragment.get();
            switch (msg.what) {
                case SHOW_ARCHIVES_LIST:
                    ArrayList<NewsItem> newsItems = (ArrayList<NewsItem>) msg.obj;
                    iFrag.showArchives(newsItems);
                    break;
                default:
                    break;
            }
        }
    }
}
