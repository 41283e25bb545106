/*
 * Runs a DOM parse of one tab's feed URL on a background thread. Each item element becomes a map
 * of child node name to text, and that map is turned into a NewsItem. The items are sorted by
 * NewsItem's own ordering and written to the database through NewsDataHelper. The list is then
 * stored under the tab name in the map the caller passed in. onPostExecute hands that same map to
 * the listener on the UI thread. Several tasks can write to one shared map.
 */
package com.norrotra.android.feeds;

import android.os.AsyncTask;

import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.database.helpers.NewsDataHelper;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads one tab's RSS feed in the background, stores its items and puts them, newest first, into
 * catsList under the tab's name. A failed fetch gives the tab an empty list; the listener is
 * called either way.
 */
public class RSSFeedReaderSingle extends AsyncTask<Void, Void, HashMap<String, ArrayList<NewsItem>>> {

    private static final String TAG = RSSFeedReaderSingle.class.getSimpleName();

    public interface RSSFeedListener {
        void onComplete(HashMap<String, ArrayList<NewsItem>> catList);
    }

    private Tab mTab;
    private RSSFeedListener mListener;
    /**
     * This is the caller's map, filled in place from the background thread and also returned as
     * the task's result.
     */
    private HashMap<String, ArrayList<NewsItem>> mCatsList;
    /**
     * Only used as the Context for NewsDataHelper.
     */
    private ParentActivity mActivity;

    public RSSFeedReaderSingle(Tab tab, RSSFeedListener listener, HashMap<String, ArrayList<NewsItem>> catsList,
                               ParentActivity activity) {
        mTab = tab;
        mListener = listener;
        mCatsList = catsList;
        mActivity = activity;
    }

    @Override
    protected HashMap<String, ArrayList<NewsItem>> doInBackground(Void... params) {
        ArrayList<NewsItem> newsItems = new ArrayList<>();
        try {
            // Namespace-unaware, so element names keep their prefixes ("content:encoded").
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(mTab.getmTabUrl()).getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                HashMap<String, String> itemMap = new HashMap<>();
                // Every child node is stored, including whitespace text nodes under the DOM name
                // "#text". A repeated element name keeps only its last text.
                for (Node child = items.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                    itemMap.put(child.getNodeName(), child.getTextContent());
                }
                newsItems.add(new NewsItem(itemMap));
            }
            Collections.sort(newsItems);
            // If the insert throws, the catch below empties the list, so parsed items are not
            // shown unless they were stored.
            new NewsDataHelper(mActivity).insert(newsItems);
        } catch (Exception e) {
            Logger.d(TAG, "Feed " + mTab.getmTabUrl() + " not read: " + e);
            // Clearing drops any items already added before the failure, so the tab gets an empty
            // list and never a partial one.
            newsItems.clear();
        }
        mCatsList.put(mTab.getmTabName(), newsItems);
        return mCatsList;
    }

    @Override
    protected void onPostExecute(HashMap<String, ArrayList<NewsItem>> catsList) {
        // Called on the UI thread with the shared map, which may already hold other tabs' lists.
        mListener.onComplete(catsList);
    }
}
