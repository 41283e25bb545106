/*
 * Holds one tab's numeric id, URL and name, all set once in the constructor; only the URL and name
 * can be read back.
 */
package com.norrotra.android.feeds;

public class Tab {
    private int mId;
    private String mTabUrl;
    private String mTabName;

    public Tab(int id, String tabUrl, String tabName) {
        this.mId = id;
        this.mTabUrl = tabUrl;
        this.mTabName = tabName;
    }

    public String getmTabName() {
        return mTabName;
    }

    public String getmTabUrl() {
        return mTabUrl;
    }
}
