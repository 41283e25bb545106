/*
 * Expandable list adapter for one month of the archive: each group is a day, headed by the month
 * abbreviation, day and item count, and its children are that day's headlines. Tapping a headline
 * stores the day's item list in NewsItemsSingleton and asks the activity to open the detail screen
 * at the tapped position.
 */
package com.norrotra.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.models.ArchiveData;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.NewsItemsSingleton;
import com.norrotra.android.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public class ArchiveDayAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "ArchiveDayAdapter";

	/**
	 * Zero-based month index into months, so it must lie in 0–11.
	 */
	private int month;
	private String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private ParentActivity activity;
	/**
	 * Group count fixed at construction; later changes to the list are not reflected.
	 */
	private int NUM_COUNT;

	protected ArrayList<ArchiveData.ArchiveDay> archives;

	public ArchiveDayAdapter(ParentActivity activity, int month,
			ArrayList<ArchiveData.ArchiveDay> dayArchives) {
		this.activity = activity;
		this.month = month;
		archives = dayArchives;
		// Sorts the caller's list in place by the natural order of ArchiveDay, since archives is
		// the same list, not a copy.
		Collections.sort(archives);
		NUM_COUNT = archives.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child position itself, not the NewsItem.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			v = inflater
					.inflate(R.layout.archive_news_layout, parent, false);
		}

		TextView tv = (TextView) v.findViewById(R.id.news_head);
		ArchiveData.ArchiveDay archiveDay = archives.get(groupPosition);
		NewsItem item = archiveDay.newsItems.get(childPosition);
		tv.setText(item.getTitle());
		
		// Tags are rewritten on every bind, so a recycled row carries the current day's list and
		// position; the click handler reads them back from the view instead of capturing them.
		v.setTag(archiveDay.newsItems);
		v.setTag(R.id.right, childPosition);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<NewsItem> dayItems = ( ArrayList<NewsItem>) v.getTag();
				
				 Bundle bundle = new Bundle();
				 // The tapped row's index within the day list, the same list placed in the
				 // singleton, so the detail pager can start on it.
				 bundle.putInt("position", (Integer) v.getTag(R.id.right));

				 if (dayItems.size() > 0)
					 bundle.putString("category", dayItems.get((Integer) v.getTag(R.id.right)).getCategory());

				 // Replaces the shared list before the message is sent, so the detail screen
				 // opened next pages through this day's items.
				 NewsItemsSingleton.getInstance().setNewsItemList(dayItems);

				   if(activity != null) activity
						.handleMessage(Utilities.getMessage(AppConstants.AllSCREENS.LAUNCH_NEWS_DETAIL_SCREEN.ID, bundle));
			}
		});

		return v;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArchiveData.ArchiveDay archiveDay = archives.get(groupPosition);
		return archiveDay.newsItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return archives.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return NUM_COUNT;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.archive_head_layout, null);
		}

		TextView dayHead = (TextView) v.findViewById(R.id.year_head);		
		ImageView iconImage = (ImageView) v.findViewById(R.id.imageView1);	
		iconImage.setBackgroundResource(R.drawable.archive_right_icon);	

		ArchiveData.ArchiveDay archiveDay = archives.get(groupPosition);
		// For example month 2, day 14 and five items give "Mar 14 ( 5 )".
		dayHead.setText(months[month] + " " + archiveDay.day + " ( " + archiveDay.newsItems.size() +" )");		

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
