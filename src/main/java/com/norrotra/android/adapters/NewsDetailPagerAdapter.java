/*
 * Supplies one NewsDetailFragment per news item to a view pager, all sharing the one category; the
 * page count follows the list size.
 */
package com.norrotra.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrotra.android.fragments.NewsDetailFragment;
import com.norrotra.android.models.NewsItem;

import java.util.ArrayList;

public class NewsDetailPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<NewsItem> mNewsItems ;
    private String category;

    public NewsDetailPagerAdapter(FragmentManager fragmentManager, ArrayList<NewsItem> newsItems, String category) {
        super(fragmentManager);
        mNewsItems = newsItems ;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
        // manager.
        return NewsDetailFragment.newInstance(mNewsItems.get(position), category);
    }

    @Override
    public int getCount() {
        return mNewsItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are zero-based, so the first page is titled "Page 0".
        return "Page " + position;
    }

}
