/*
 * Holds one lazily created, process-wide list of news items; getNewsItemList hands out the same
 * list object, so changes a caller makes to it are seen by every other caller.
 */
package com.norrotra.android.utils;

import com.norrotra.android.models.NewsItem;

import java.util.ArrayList;

public class NewsItemsSingleton {

    private static NewsItemsSingleton mInstance = null;
    public ArrayList<NewsItem> mNewsItemList;

    private NewsItemsSingleton() {
        mNewsItemList = new ArrayList<NewsItem>();
    }

    public static NewsItemsSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new NewsItemsSingleton();
        }
        return mInstance;
    }

    public ArrayList<NewsItem> getNewsItemList() {
        return mNewsItemList;
    }

    public void setNewsItemList(ArrayList<NewsItem> news) {
        mNewsItemList = news;
    }
}
