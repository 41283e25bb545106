/*
 * Feeds a RecyclerView with one row per news item: onCreateViewHolder inflates the row layout, the
 * ViewHolder caches its child views, and onBindViewHolder fills them from the list entry at the
 * bound position. Every row shows the category given to the constructor. A tap hands the whole
 * current list to NewsItemsSingleton before calling the click listener with that category and the
 * row's position. setNewsItems swaps the backing list and redraws all rows.
 */
package com.norrotra.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.activities.NewsActivity;
import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.Logger;
import com.norrotra.android.utils.NewsItemsSingleton;
import com.norrotra.android.utils.Utilities;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

	private static final String TAG = NewsListAdapter.class.getSimpleName();
	private NewsActivity.OnNewsItemClickListener listener;
	private ArrayList<NewsItem> mNewsItemList;
	private ParentActivity mActivity;

	/**
	 * Shown on every row and passed back on click; it stays fixed for the adapter's life.
	 */
	private String category;

	public NewsListAdapter(ParentActivity activity, ArrayList<NewsItem> dataSet, NewsActivity.OnNewsItemClickListener listener,
						   String categoryName) {
		mActivity = activity;
		// The list is held by reference, so later changes made by the caller show up on the next
		// bind; setNewsItems replaces it.
		mNewsItemList = dataSet;
		this.listener = listener;
		this.category = categoryName;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(mActivity).inflate(R.layout.row_news, parent, false);

		return new ViewHolder(v);
	}

	/**
	 * Child views are looked up once per inflated row, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{

		private TextView title, dept, time, totalComments;
		private ImageView commentsImg;

		private ViewHolder(View v) {
			super(v);

			title = (TextView) v.findViewById(R.id.title_txt);
			dept = (TextView) v.findViewById(R.id.dept_txt);
			time = (TextView) v.findViewById(R.id.time_txt);
			totalComments = (TextView) v.findViewById(R.id.total_comments_txt);
			commentsImg = (ImageView) v.findViewById(R.id.comments_img);
		}
	}

	@Override
	public int getItemCount() {
		// A null list, for example after setNewsItems(null), counts as empty, so the RecyclerView
		// asks for no rows to bind.
		return mNewsItemList == null ? 0 : mNewsItemList.size();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		holder.title.setText(mNewsItemList.get(position).getTitle());

		holder.dept.setText(mNewsItemList.get(position).getCategory());

		// The category passed in by the caller takes precedence over the item's own
		holder.dept.setText(category);

		holder.time.setText(Utilities.getDay1(mNewsItemList.get(position).getPublishDate()));

		// Zero or less hides both the count and its icon. Both branches set visibility because
		// recycled rows keep their previous state: a row that showed 3 and is rebound to an item
		// with 0 must be hidden again.
		if (Integer.valueOf(mNewsItemList.get(position).getCommentCount()) <= 0) {
			holder.totalComments.setVisibility(View.GONE);
			holder.commentsImg.setVisibility(View.GONE);
		} else {
			holder.totalComments.setVisibility(View.VISIBLE);
			holder.commentsImg.setVisibility(View.VISIBLE);
			holder.totalComments.setText(mNewsItemList.get(position).getCommentCount());
		}
		// Click listener on ListItem
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so it is the row's position at its
				// last bind.
				Logger.d(TAG, "Tap item position :  " + position);
				v.setTag(mNewsItemList);
				// The list is stored in the singleton before the listener runs, so whatever the
				// listener opens can read the same items by position.
				NewsItemsSingleton.getInstance().setNewsItemList(mNewsItemList);
				listener.onItemClick(v, category, position, v.getId());
			}
		});
	}

	public void setNewsItems(ArrayList<NewsItem> newsItems) {
		this.mNewsItemList = newsItems;
		// Rebinds every row, since no finer change events are sent.
		this.notifyDataSetChanged();
	}
}
