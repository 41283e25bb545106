/*
 * Computes a pixel height for an expandable list that may nest further lists of the same class,
 * then on every layout writes a height into its layout params. GenerateHeight walks the adapter's
 * expanded groups, asks for each child view, and either recurses into a nested list found under
 * archive_group or counts a fixed 40 per plain child. The counts and heights from the public
 * setters feed the final sum. The layout params must be LinearLayout.LayoutParams, since onLayout
 * casts them.
 */
package com.norrotra.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.norrotra.android.R;

public class ArchiveExpandableList extends ExpandableListView {
	private static String TAG = "ArchiveExpandableList";
	/**
	 * Every constructor sets one row and 40 per row and per child row; childRowCount and
	 * extraHeight start at zero.
	 */
	private int rowCount;
	private int rowHeight;

	private int childRowCount;
	private int childRowHeight;
	private int extraHeight;
	boolean isHeightGenerated;

	public ArchiveExpandableList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		rowCount = 1;
		rowHeight = 40;
		childRowHeight = 40;
		isHeightGenerated = false;
	}

	public ArchiveExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowCount = 1;
		rowHeight = 40;
		childRowHeight = 40;
		isHeightGenerated = false;
	}

	public ArchiveExpandableList(Context context) {
		super(context);
		rowCount = 1;
		rowHeight = 40;
		childRowHeight = 40;
		isHeightGenerated = false;
	}

	public void SetRowCount(int rows) {
		rowCount = rows;
	}

	public void SetRowHeight(int height) {
		rowHeight = height;
	}

	public void AddChildRowCount(int rows) {
		childRowCount += rows;
	}

	public void RemoveChildRowCount(int rows) {
		childRowCount -= rows;
	}

	public void SetChildRowHeight(int height) {
		childRowHeight = height;
	}

	public int GetChildRowCount() {
		return childRowCount;
	}

	public int GetChildRowHeight() {
		return childRowHeight;
	}

	/**
	 * Any amount added or removed here is overwritten by the next GenerateHeight, which assigns
	 * extraHeight from its own walk.
	 */
	public void AddExtraHeight(int height) {
		extraHeight += height;
	}

	public void RemoveExtraHeight(int height) {
		extraHeight -= height;
	}

	/**
	 * Returns rowCount*rowHeight + childRowCount*childRowHeight + the height of expanded children;
	 * level only labels log lines and grows by one per nested list. Example with defaults and one
	 * expanded group of three plain children: extra is 3*40 = 120, so the result is 40 + 0 + 120 =
	 * 160.
	 */
	public int GenerateHeight(int level) {
		Log.i(TAG, "Level " + level + " GenerateHeight List: ");
		int _extraHeight = 0;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		Log.i(TAG, "Level " + level + " Adapter : " + adapter);

		// Without an adapter the result is 0, skipping the row terms as well.
		if (adapter == null) {
			return _extraHeight;
		}

		int rows = adapter.getGroupCount();
		Log.i(TAG, "Level " + level + " Row Count  " + rows);
		boolean hasChild = false;
		for (int g = 0; g < rows; g++) {
			if (this.isGroupExpanded(g)) {
				// For Every Grouping

				int cCount = adapter.getChildrenCount(g);
				Log.i(TAG, "Level " + level + " Children Count  " + cCount
						+ " At Group  " + g);
				int eHeightChild = 0;
				int eHeightGroup = 0;
				Log.i(TAG, "Level " + level + " Start Child");
				for (int c = 0; c < cCount; c++) {
					// For every Children
					int extra = 0;

					// No convert view is passed, so each call asks the adapter for new child views
					// just to look for a nested list.
					View v = adapter.getChildView(g, c,
							c == cCount - 1, null, this);
					if (v == null) {
						// A null child stops counting the remaining children of this group.
						break;
					}
					Log.i(TAG, "Level " + level + " Start Child At " + c);
					try {
						// If the child's archive_group view is not of this class the cast throws,
						// the catch below logs it, and that child adds no height.
						ArchiveExpandableList list = (ArchiveExpandableList) v
								.findViewById(R.id.archive_group);
						if (list != null) {
							hasChild = true;
							extra = list.GenerateHeight(level + 1);
							eHeightChild += extra;
							Log.i(TAG, "Level " + level
									+ " Child List Extra : " + extra);
						} else {
							extra = 40;
							eHeightGroup += extra;
							Log.i(TAG, "Level " + level + " Child View Extra : "
									+ extra);
						}

					} catch (Exception e) {
						Log.i(TAG, "Level " + level + " Child View Extra : ");
					}
					Log.i(TAG, "Level " + level + " End Child At " + c);
				}
				Log.i(TAG, "Level " + level + " End Child");
				Log.i(TAG, "Level " + level + " Child List Height : "
						+ eHeightChild);

				Log.i(TAG, "Level " + level + " Child View Height : "
						+ eHeightGroup);

				_extraHeight += eHeightChild + eHeightGroup;
			}
		}

		extraHeight = _extraHeight;

		Log.i(TAG, "Level " + level + " Extra Height " + extraHeight);

		int height = (rowCount * rowHeight) + (childRowCount * childRowHeight)
				+ extraHeight;
		Log.i(TAG, "Level " + level + " Total Height " + height);
		Log.i(TAG, "Level " + level + " Generated Height List: " + level);
		isHeightGenerated = true;
		if (hasChild) {
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) this
					.getLayoutParams();
		}
		isHeightGenerated = false;
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With the example above the params height becomes 2*160 = 320; the generated height is
		// also passed as the bottom edge to the superclass.
		int height = GenerateHeight(1);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) this
				.getLayoutParams();
		// Set only on a change, because setting the params requests another layout.
		if (parms.height != height + height) {
			parms.height = height + height;
			this.setLayoutParams(parms);
		}
		super.onLayout(changed, l, t, r, height);
	}

	/**
	 * Formats a measure spec as its mode name and size, for example EXACTLY 320; an unknown mode
	 * keeps the placeholder prefix.
	 */
	private String decodeMeasureSpec(int spec) {
		String ret = "<> ";
		switch (MeasureSpec.getMode(spec)) {
		case MeasureSpec.UNSPECIFIED:
			ret = "UNSPECIFIED ";
			break;

		case MeasureSpec.AT_MOST:
			ret = "AT_MOST ";
			break;

		case MeasureSpec.EXACTLY:
			ret = "EXACTLY ";
			break;
		}

		ret += Integer.toString(MeasureSpec.getSize(spec));
		return ret;
	}

	/**
	 * Copies the view's drawing cache into a new bitmap, temporarily enabling caching with a
	 * transparent cache background, and on success restores both settings; returns null if no
	 * cache could be built.
	 */
	private Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A cache built with the old background color is dropped so the rebuild uses the
		// transparent one.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			Log.e(TAG, "failed getViewBitmap(" + v + ")",
					new RuntimeException());
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}
}
