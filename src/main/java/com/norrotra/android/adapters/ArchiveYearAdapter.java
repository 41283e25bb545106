/*
 * Top level of a three-level archive tree built from a flat list of news items: years, then
 * months, then days with their headlines. The constructor groups the items with
 * ArchiveData.GetArchives and sorts the years; each year header shows its count, and its single
 * child is a nested ArchivesView with an ArchiveMonthAdapter, which in turn nests
 * ArchiveDayAdapter lists. A static helper forwards row counts to an ArchiveExpandableList, and a
 * listener interface declares expand and collapse callbacks.
 */
package com.norrotra.android.adapters;

import android.content.Context;
import android.util.Log;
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
import java.util.EventListener;
import java.util.HashMap;

public class ArchiveYearAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "ArchiveYearAdapter";

    String monthsArr[] = {"January", "Feburary", "March", "April", "May",
            "June", "July", "August", "September", "October", "November",
            "December"};

    ParentActivity activity;
    int NUM_COUNT;
    ArrayList<NewsItem> newsItems;
    HashMap<Integer, Integer> years;
    ArrayList<ArchiveData.ArchiveYear> archives;
    /**
     * One slot per year, sized in the constructor to the group count.
     */
    private ArchiveExpandableList[] childCache; // cache of child arrays for
    // groups

    public ArchiveYearAdapter(ParentActivity activity,
                              ArrayList<NewsItem> newsItems, ArchivesView archiveList) {
        super();
        this.activity = activity;
        this.newsItems = newsItems;
        this.archiveList = archiveList;

        ArchiveData archive = new ArchiveData();
        // Groups the flat item list into ArchiveYear entries, each holding its month archives.
        archives = archive.GetArchives(newsItems);

        // Sorting is skipped for zero or one year, where order cannot change.
        if (archives != null && archives.size() > 1) {
            Collections.sort(archives);
        }

        // Read without the null check above, so GetArchives must return a list; an empty list
        // gives zero groups.
        NUM_COUNT = archives.size();
        childCache = new ArchiveExpandableList[NUM_COUNT];
        Log.v(TAG, " COUNT : " + NUM_COUNT);
    }

    /** The archive list. */
    private ArchivesView archiveList;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Built anew on every call with a fresh month adapter; convertView is ignored.
        ArchivesView archiveMonthGroup = new ArchivesView(activity);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.leftMargin = (int) activity.getResources().getDimension(
                R.dimen.archive_margin_left);
        archiveMonthGroup.setLayoutParams(lp);

        archiveMonthGroup.setOrientation(LinearLayout.VERTICAL);

        ArchiveData.ArchiveYear archiveYear = archives.get(groupPosition);

        ArchiveMonthAdapter monthAdapter = new ArchiveMonthAdapter(activity,
                archiveYear.year, archiveYear.monthArchives);
        archiveMonthGroup.setAdapter(monthAdapter);

        return archiveMonthGroup;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every year has exactly one child, the nested month list.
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
        LinearLayout v = (LinearLayout) convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against parent without attaching, so the row gets layout params suited to
            // the list.
            v = (LinearLayout) vi.inflate(R.layout.archive_head_layout, parent, false);
        }

        TextView yearHead = (TextView) v.findViewById(R.id.year_head);
        ImageView iconImage = (ImageView) v.findViewById(R.id.imageView1);

        iconImage.setBackgroundResource(R.drawable.archives_target_year_icon);

        ArchiveData.ArchiveYear archiveYear = archives.get(groupPosition);
        // A year with count 40 reads as that year followed by " ( 40 )".
        yearHead.setText(archiveYear.year + " ( " + archiveYear.count + " )");

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Unlike the month and day adapters, children here report as selectable.
        return true;
    }

    /**
     * Callbacks carrying the group and child positions of an expanded or collapsed row.
     */
    public interface ArchiveCollapseListener extends EventListener {
        void onExpand(int groupPosition, int childPosition);

        void onCollapse(int groupPosition, int childPosition);
    }

    public static void UpdateRowCount(ArchiveExpandableList listView, int childCount) {
        // Forwards childCount unchanged to the list's AddChildRowCount.
        listView.AddChildRowCount(childCount);

    }

}
