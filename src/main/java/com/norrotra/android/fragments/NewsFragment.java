/*
 * Builds the news pager. initialiseView creates one Tab per entry of two parallel resource arrays,
 * and keeps them in a static list that the pager's adapter reads. It then gives the adapter an
 * empty category map, with this fragment as the row-tap listener. Page changes are copied into
 * AppConstants.currentPosition. A row tap becomes a LAUNCH_NEWS_DETAIL_SCREEN message handed to
 * the host activity's handleMessage.
 */
package com.norrotra.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrotra.android.R;
import com.norrotra.android.activities.NewsActivity;
import com.norrotra.android.adapters.NewsListPagerAdapter;
import com.norrotra.android.feeds.Tab;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per news category, each listing its feed's items.
 */
public class NewsFragment extends ParentFragment implements NewsActivity.OnNewsItemClickListener {

    public static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Static, so it outlives this fragment and is rebuilt on every initialiseView. With it null,
     * NewsScreenTest sees the adapter report 0 pages.
     */
    public static ArrayList<Tab> tabList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    /**
     * Builds tabList from the resources before the pager's adapter reads it.
     */
    @Override
    protected void initialiseView(View view, Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.news_tab_names);
        String[] paths = getResources().getStringArray(R.array.news_tab_paths);
        tabList = new ArrayList<>();
        // The count comes from names, so paths needs at least as many entries. For example, tab 1
        // gets id 1, BASE_URL plus paths[1], and the name "Politics".
        for (int i = 0; i < names.length; i++) {
            // The URL is plain concatenation, so each path must carry its own leading separator.
            tabList.add(new Tab(i, Utilities.getString(R.string.BASE_URL) + paths[i], names[i]));
        }

        ViewPager newsPager = (ViewPager) view.findViewById(R.id.news_pager);
        newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a page change writes this. It is not reset here, so it keeps the last
                // selected page, starting from the field's initial 0.
                AppConstants.currentPosition = position;
            }
        });
        // The listener is added before the adapter is set.
        newsPager.setAdapter(new NewsListPagerAdapter(getCurrActivity(), new HashMap<String, ArrayList<NewsItem>>(), this, newsPager));
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public void onClicked(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // This fragment takes no messages; clicks come in through onItemClick.
        return false;
    }

    /**
     * Opens the article through the activity, as the Archives do; NewsListAdapter has already put
     * the list into NewsItemsSingleton.
     */
    @Override
    public void onItemClick(View v, String category, int position, int id) {
        Bundle bundle = new Bundle();
        // NewsActivity copies these keys unchanged into NewsDetailActivity's extras.
        bundle.putString("category", category);
        bundle.putInt("position", position);
        getCurrActivity().handleMessage(Utilities.getMessage(AppConstants.AllSCREENS.LAUNCH_NEWS_DETAIL_SCREEN.ID, bundle));
    }
}
