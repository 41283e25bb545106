/*
 * Builds one page per tab in NewsFragment.tabList, each a pull-to-refresh RecyclerView whose
 * NewsListAdapter shows the items cached in catsList under that tab's name. When a tab has no
 * cached entry, a progress dialog is shown and an RSSFeedReaderSingle task is started, whose
 * rssListener receives the updated map. Shared counters in AppConstants track started and finished
 * tasks; when they match, both are reset, the pager is given this adapter again so pages rebuild
 * from the new map, and the saved current page is restored. The category, mDashboardAdapter and
 * mSwipeRefreshLayout fields hold the most recently instantiated page.
 */
package com.norrotra.android.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norrotra.android.R;
import com.norrotra.android.activities.NewsActivity;
import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.feeds.RSSFeedReaderSingle;
import com.norrotra.android.feeds.Tab;
import com.norrotra.android.fragments.NewsFragment;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.DialogUtils;
import com.norrotra.android.utils.Logger;
import com.norrotra.android.utils.UIUtils;
import com.norrotra.android.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListPagerAdapter extends PagerAdapter {
	private ViewPager mViewPager;

	private static final String TAG = NewsListPagerAdapter.class.getSimpleName();
	private ParentActivity activity;
	private HashMap<String, ArrayList<NewsItem>> catsList;
	private NewsActivity.OnNewsItemClickListener listener;
	private NewsListAdapter mDashboardAdapter;

	private String category;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Runs when a feed task finishes. It updates the adapter of the last-instantiated page from
	 * the returned map, which need not be the page whose task finished, because category and
	 * mDashboardAdapter are shared fields.
	 */
	RSSFeedReaderSingle.RSSFeedListener rssListener = new RSSFeedReaderSingle.RSSFeedListener() {

		@Override
		public void onComplete(HashMap<String, ArrayList<NewsItem>> catList) {

			mSwipeRefreshLayout.setRefreshing(false);

			catsList = catList;

			mDashboardAdapter.setNewsItems(catsList.get(category));
			// Example: two pages instantiated without cached data start two tasks, so
			// mNoOfTimesThreadCalled is 2. The first completion brings mCurCompletedCount to 1 and
			// only updates one list; the second reaches 2 and triggers the rebind below.
			AppConstants.mCurCompletedCount++;
			// Once every started feed task has finished, rebind the pager
			if (AppConstants.mCurCompletedCount == AppConstants.mNoOfTimesThreadCalled) {
				AppConstants.mNoOfTimesThreadCalled = 0;
				AppConstants.mCurCompletedCount = 0;
				// Setting the adapter again makes the ViewPager rebuild its pages, which then look
				// up their categories in the newly returned catsList and skip the network for any
				// category it holds.
				mViewPager.setAdapter(NewsListPagerAdapter.this);
				mViewPager.setCurrentItem(AppConstants.currentPosition);
				DialogUtils.stopProgressDialog();
			}
		}

	};

	public NewsListPagerAdapter(ParentActivity activity, HashMap<String, ArrayList<NewsItem>> catsList,
								NewsActivity.OnNewsItemClickListener listener, ViewPager viewPager) {
		this.activity = activity;
		this.catsList = catsList;
		this.listener = listener;
		mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return NewsFragment.tabList != null ? NewsFragment.tabList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the inflated page view itself as its key, so an identity
		// comparison is enough.
		return o == view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Page titles are tab names, the same strings used as keys into catsList.
		return NewsFragment.tabList.get(position).getmTabName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = activity.getLayoutInflater().inflate(R.layout.pager_item, container, false);
		// Under the PagerAdapter contract, instantiateItem itself must add the page to the
		// container.
		container.addView(view);

		category = NewsFragment.tabList.get(position).getmTabName();

		RecyclerView mDashboardRcView = (RecyclerView) view.findViewById(R.id.NEWSLIST_rv);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.NEWSLIST_swipe_refresh_layout);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_to_refresh);

		mDashboardRcView.setLayoutManager(new LinearLayoutManager(activity));

		ArrayList<NewsItem> mNewsItemList = new ArrayList<>();

		// Starts empty; getListData fills it from the cache right away, or the feed listener fills
		// it later.
		mDashboardAdapter = new NewsListAdapter(activity, mNewsItemList, listener, category);
		mDashboardRcView.setAdapter(mDashboardAdapter);

		getListData(category);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (activity != null && activity.getNetworkStatus()) {

					// Refresh reloads the tab at AppConstants.currentPosition rather than this
					// page's position. It always goes to the network, bypassing the cache check in
					// getListData.
					loadFromBackendIfExist(NewsFragment.tabList.get(AppConstants.currentPosition).getmTabName());
				} else {
					UIUtils.showSnackbarToast(activity.getCurrentFocus(), Utilities.getString(R.string.error_offline_msg));
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		Logger.i(TAG, "destroyItem() [position: " + position + "]");
	}

	/**
	 * Cache first: a present key shows its list at once and closes any progress dialog. Otherwise
	 * the dialog stays up until the feed listener sees that every started task has finished.
	 */
	public void getListData(String category) {

		// A key mapped to null still counts as present; setNewsItems(null) then shows an empty
		// list.
		if (catsList.containsKey(category)) {

			mDashboardAdapter.setNewsItems(catsList.get(category));
			DialogUtils.stopProgressDialog();

		} else {

			DialogUtils.showProgressDialog(Utilities.getString(R.string.DIALOG_loading_text));
			loadFromBackendIfExist(category);

		}
	}

	private void loadFromBackendIfExist(String category) {
		// Linear search by tab name. Only the first matching tab starts a task; if no tab matches,
		// nothing starts and the counter is unchanged.
		for (Tab tab : NewsFragment.tabList) {

			if (category.equals(tab.getmTabName())) {
				// Counted before execute, so that onComplete can compare finished tasks against
				// started ones.
				AppConstants.mNoOfTimesThreadCalled++;
				RSSFeedReaderSingle rssTask = new RSSFeedReaderSingle(tab, rssListener, catsList, activity);
				rssTask.execute();
				break;
			}
		}
	}
}
