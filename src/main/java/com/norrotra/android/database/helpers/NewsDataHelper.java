/*
 * Stores and reads news items in the CGENews table through a CGENDatabase helper, which is created
 * only when a non-null Context is given. insert upserts each item keyed on title and link, using
 * CheckExistingNews to choose between an insert and an update. The three read methods run a query
 * and turn each cursor row into a NewsItem. They then close the cursor and the database, and the
 * next call reopens the database through getReadableDatabase.
 */
package com.norrotra.android.database.helpers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.norrotra.android.database.CGENDatabase;
import com.norrotra.android.models.NewsItem;

import java.util.ArrayList;

public class NewsDataHelper {
	/**
	 * CGENDatabase uses this same name in its create and drop statements.
	 */
	public static String NEWS_TABLE = "CGENews";
	private static final String TAG = "NewsDataHelper";
	private CGENDatabase DB;

	public NewsDataHelper(Context context) {
		if (context != null) {
			DB = new CGENDatabase(context, CGENDatabase.DB_NAME, null, CGENDatabase.DB_VERSION);
		}
	}

	public void insert(ArrayList<NewsItem> newsArchives) {
		if (DB != null) {
			for (int index = 0; index < newsArchives.size(); index++) {
				NewsItem item = newsArchives.get(index);
				String whereCon = "title = ? AND link = ? ";
				String[] whereArg = { item.getTitle(), item.getLink() };
				// INSERT TABLE, UPDATE TABLE CONDITIONS
				if (CheckExistingNews(item.getTitle(), item.getLink()) == 0)
					DB.insert(NEWS_TABLE, false, newsArchives.get(index).toContentValues());
				else
					DB.update(NEWS_TABLE, newsArchives.get(index).toContentValues(), whereCon, whereArg);
				// Runs a full-table count after every item, for logging only.
				Log.v(TAG, "Table Count : " + DB.getCount(NEWS_TABLE, null, null));
			}
		}
	}

	public int CheckExistingNews(String title, String link) {
		int count = 0;
		// Returns the number of rows with this link and title, where 0 means the item is new.
		// Query errors are printed and also yield 0, which makes insert add a row.
		String query = "SELECT * FROM " + NEWS_TABLE + " WHERE link = ? AND title = ?";
		String[] whereArg = { link, title };
		try {
			Cursor cur = DB.executeQuery(query, whereArg);
			count = cur.getCount();
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void deleteAllRecords() {
		if (DB != null) {
			DB.deleteAllRecords(NEWS_TABLE);
		}
	}

	public ArrayList<NewsItem> getLatestNews() {
		// DATE('now') gives today's UTC date as YYYY-MM-DD, so only rows whose pubDate text equals
		// that string match. All matches share one pubDate, so the ORDER BY cannot tell them
		// apart.
		String query = "SELECT * FROM " + NEWS_TABLE + " WHERE pubDate = DATE('now') ORDER BY pubDate ASC";
		Cursor cur = DB.executeQuery(query, null);
		ArrayList<NewsItem> allnews = new ArrayList<>();
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {
					NewsItem item = new NewsItem(cur);
					allnews.add(item);
				} while (cur.moveToNext());
			}
		}
		cur.close();
		DB.close();
		return allnews;
	}

	public ArrayList<NewsItem> getArchives() {
		// Rows with a NULL pubDate are excluded, because the comparison yields NULL. The rest are
		// sorted by the string order of pubDate, which equals date order only for a sortable
		// format such as YYYY-MM-DD.
		String query = "SELECT * FROM " + NEWS_TABLE + " WHERE pubDate != DATE('now') ORDER BY pubDate DESC";
		Cursor cur = DB.executeQuery(query, null);
		ArrayList<NewsItem> allnews = new ArrayList<>();
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {
					NewsItem item = new NewsItem(cur);
					allnews.add(item);
				} while (cur.moveToNext());
			}
		}
		cur.close();
		DB.close();
		return allnews;
	}

	/**
	 * 
	 * @param category
	 * @return Returns Records matching category requested
	 */
	public ArrayList<NewsItem> getRecords(String category) {
		String query = "SELECT * FROM " + NEWS_TABLE + " WHERE category = ?";
		// String.valueOf turns a null category into the text "null", so a null argument matches
		// only rows whose category is that text.
		Cursor cur = DB.executeQuery(query, new String[] { String.valueOf(category) });
		ArrayList<NewsItem> allnews = new ArrayList<>();
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {
					NewsItem item = new NewsItem(cur);
					allnews.add(item);
				} while (cur.moveToNext());
			}
		}
		cur.close();
		DB.close();
		return allnews;
	}
}
