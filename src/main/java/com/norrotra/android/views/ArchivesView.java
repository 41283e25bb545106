/*
 * Renders an expandable list adapter as plain nested LinearLayouts rather than a scrolling list:
 * each group gets its own vertical container with the group view first, and tapping a group view
 * toggles its children in or out of that container. A HolderView set as the group view's tag
 * carries the container and the expanded flag between clicks.
 */
package com.norrotra.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.adapters.ArchiveYearAdapter;

public class ArchivesView extends LinearLayout {

	private class HolderView{
		LinearLayout parent;
		boolean isExpanded;
	}
	private BaseExpandableListAdapter adapter;
	private int groupCount;
	private View[] groupViewCache;

	public ArchivesView(Context context) {
		super(context);
	}

	public ArchivesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ArchivesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Builds the group views through onFinishInflate, in place of those of an earlier adapter.
	 */
	public void setAdapter(BaseExpandableListAdapter _adapter) {
		// Views are built only once an adapter exists; inflation from XML without an adapter
		// leaves the layout empty until this is called.
		this.adapter = _adapter;
		removeAllViews();
		this.onFinishInflate();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(adapter != null)
		{
			InflateArchive();
		}
	}
	
	private void InflateArchive()
	{
		 groupCount = adapter.getGroupCount();
		groupViewCache = new View[groupCount];
		for (int i = 0; i < groupCount; i++) {
			// The cache array was just created, so convertView is always null and the adapter
			// builds each group view afresh.
			View convertView = groupViewCache[i];
			// Create a parent layout
			LinearLayout groupLayout = new LinearLayout(this.getContext());
			groupLayout.setOrientation(LinearLayout.VERTICAL);
			groupLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			View v = adapter.getGroupView(i, false, convertView, groupLayout);
			v.setOnClickListener(onGroupClicked);
			groupViewCache[i] = v;
			groupLayout.addView(v);
			HolderView hView = new HolderView();
			hView.parent = groupLayout;
			hView.isExpanded = false;
			v.setTag(hView);
			addView(groupLayout);	
		}
		
	}

	private void InflateArchiveChild(int groupPosition,View groupView) {
		HolderView  hView = (HolderView) groupView.getTag();
		LinearLayout parent = hView.parent;
		boolean isExpanded = hView.isExpanded;
		int childCount = adapter.getChildrenCount(groupPosition);	
		// Group views must contain year_head, and imageView1 unless the adapter is an
		// ArchiveYearAdapter, or findViewById returns null and the call fails.
		if (isExpanded) {
			if(!(adapter instanceof ArchiveYearAdapter))
			{
				((ImageView) groupView.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.archive_right_icon);
			}
			((TextView) groupView.findViewById(R.id.year_head)).setTypeface(null, Typeface.NORMAL);
			// Removing from the end down to index 1 keeps the group view at index 0 and drops
			// every child view.
			for (int i = parent.getChildCount() - 1; i > 0; i--) {
				parent.removeViewAt(i);
			}
			hView.isExpanded = false;
		} else {
			if(!(adapter instanceof ArchiveYearAdapter))
			{
				((ImageView) groupView.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.archive_down_icon);
			}
			((TextView) groupView.findViewById(R.id.year_head)).setTypeface(null, Typeface.BOLD);
			for (int i = 0; i < childCount; i++) {
				
				View	 v = adapter.getChildView(groupPosition, i, i == childCount-1, null, parent);
				if (v != null) {
					parent.addView(v);
				}
			}
			hView.isExpanded = true;
		}
		groupView.setTag(hView);
	}
	
	View.OnClickListener onGroupClicked = new View.OnClickListener() {

		@Override
		public void onClick(View groupView) {
			// The clicked view is matched by identity against the cached group views to recover
			// its group position.
			for(int i=0;i<groupCount;i++){
				if(groupView==groupViewCache[i])
				{
					InflateArchiveChild(i,groupView);
				}
			}
		}

	};
}
