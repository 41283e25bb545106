/*
 * Middle level of the archive tree: each group is a month of one year, headed by its full name and
 * count, and holds exactly one child, a nested ArchivesView driven by an ArchiveDayAdapter for
 * that month's days. Opening a month therefore shows its days, and opening a day shows its
 * headlines.
 */
package com.norrotra.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.models.ArchiveData;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.views.ArchiveExpandableList;
import com.norrotra.android.views.ArchivesView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ArchiveMonthAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "ArchiveMonthAdapter";

	private int year;
	String monthsArr[] = { "January", "Feburary", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };
	String[] monthsShort = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	ParentActivity activity;
	int NUM_COUNT;
	ArrayList<NewsItem> newsItems;
	HashMap<Integer, Integer> months;
	ArrayList<ArchiveData.ArchiveMonth> archives;
	private ArchiveExpandableList archiveList;

	private ArchiveYearAdapter.ArchiveCollapseListener dayCollapseListener;

	public ArchiveMonthAdapter(ParentActivity activity, int year,
			ArrayList<ArchiveData.ArchiveMonth> monthArchives) {
		this.activity = activity;
		this.year = year;
		archives = monthArchives;

		// Sorts the caller's month list in place by ArchiveMonth's natural order; the group count
		// is taken once right after.
		Collections.sort(archives);
		NUM_COUNT = archives.size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Child data is just the group position, since each month's single child is a whole nested
		// list.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new nested view and day adapter are built on every call and convertView is not reused,
		// so the inner list starts with fresh state each time this child is rebound.
		ArchivesView archiveDayGroup = new ArchivesView(activity);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The left margin indents the day list under its month header.
		lp.leftMargin = (int) activity.getResources().getDimension(
				R.dimen.archive_margin_left);
		archiveDayGroup.setLayoutParams(lp);

		archiveDayGroup.setOrientation(LinearLayout.VERTICAL);

		ArchiveData.ArchiveMonth archiveMonth = archives.get(groupPosition);
		// The month index is passed down so day headers can show the month abbreviation.
		ArchiveDayAdapter dayAdapter = new ArchiveDayAdapter(activity,
				archiveMonth.month, archiveMonth.dayArchives);
		archiveDayGroup.setAdapter(dayAdapter);

		return archiveDayGroup;
	}

	public int getChildrenCount(int groupPosition) {

		// Always one child: the nested day list.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return archives.get(groupPosition);
	}

	public int getGroupCount() {
		return NUM_COUNT;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.archive_head_layout, null);
		}

		TextView monthHead = (TextView) v.findViewById(R.id.year_head);
		ImageView iconImage = (ImageView) v.findViewById(R.id.imageView1);	
		iconImage.setBackgroundResource(R.drawable.archive_right_icon);	

		 ArchiveData.ArchiveMonth archiveMonth = archives.get(groupPosition);
         // archiveMonth.month is a zero-based index into monthsArr; month 0 with count 12 reads
         // "January ( 12 )".
         monthHead.setText(monthsArr[archiveMonth.month] + " ( " + archiveMonth.count +" )");

		return v;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

}
