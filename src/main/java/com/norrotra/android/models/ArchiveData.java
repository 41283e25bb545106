/*
 * Builds a three-level archive tree from a flat list of news items. GetArchives buckets the items
 * by year, each ArchiveYear buckets its items by month, each ArchiveMonth buckets them by day, and
 * each ArchiveDay keeps the final list. Every level takes its key from the NewsItem date getters,
 * so items with an unreadable date fall under year 0, month 0 and day 0. Counts add up from the
 * day lists to the month and then to the year. Lists come out in HashMap order, and each level's
 * compareTo lets a caller sort them: years newest first, months and days ascending.
 */
package com.norrotra.android.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArchiveData
{
	private static final String TAG 							= "ArchiveData";
	
	/**
	 * An empty input gives an empty list, not null. The same item passed twice is bucketed twice.
	 */
	public ArrayList<ArchiveYear> GetArchives(ArrayList<NewsItem> newsItems)
	{
		ArrayList<ArchiveYear> yearArchives 	= new ArrayList<ArchiveYear>();
		HashMap<Integer, ArrayList<NewsItem>> yearsItems 	= new HashMap<Integer, ArrayList<NewsItem>>();
		
		for(int i = 0; i < newsItems.size(); i++)
		{
			NewsItem item = newsItems.get(i);
			
			int year = item.getYear();
			Log.v(TAG, "Year : " + year);
			
			if(yearsItems.containsKey(year))
			{
				ArrayList<NewsItem> items	= yearsItems.get(year);
				items.add(item);
				yearsItems.put(year, items);
			}
			else
			{
				ArrayList<NewsItem> items	= new ArrayList<NewsItem>();
				items.add(item);	
				yearsItems.put(year, items);
			}
		}

		// ArchiveYear is an inner class, so it is created against this ArchiveData instance. Each
		// year gets only its own bucket, which the constructor filters again.
		for (Map.Entry<Integer, ArrayList<NewsItem>> year : yearsItems.entrySet())
		{
			if(yearArchives == null)
				yearArchives = new ArrayList<ArchiveYear>();

			yearArchives.add(new ArchiveYear(year.getKey(), year.getValue()));
		}
		
		return yearArchives;
	}
	
	public class ArchiveYear implements Comparable<ArchiveYear> 
	{
		/**
		 * Stays null when no passed item matches the year.
		 */
		public ArrayList<ArchiveMonth> monthArchives;
		public int year;
		public int count	= 0;
		
		public ArchiveYear(int y, ArrayList<NewsItem> newsItems)
		{
			year = y;
			
			HashMap<Integer, ArrayList<NewsItem>> monthItems 	= new HashMap<Integer, ArrayList<NewsItem>>();
			for(int i = 0; i < newsItems.size(); i++)
			{
				NewsItem item = newsItems.get(i);
				// Items of other years are skipped, so passing the whole feed still yields only
				// this year's months.
				if(item.getYear() == year)
				{
					// Calendar months are zero-based, so January is 0.
					int month = item.getMonth();
					Log.v(TAG, "Month : " + month);
					if(monthItems.containsKey(month))
					{
						ArrayList<NewsItem> items	= monthItems.get(month);
						items.add(item);
						monthItems.put(month, items);
					}
					else
					{
						ArrayList<NewsItem> items	= new ArrayList<NewsItem>();
						items.add(item);
						monthItems.put(month, items);
					}
				}
			}
			
			for (Map.Entry<Integer, ArrayList<NewsItem>> month : monthItems.entrySet())
			{
				if(monthArchives == null)
					monthArchives = new ArrayList<ArchiveData.ArchiveMonth>();
				ArchiveMonth monthArchive	= new ArchiveMonth(month.getKey(), month.getValue());
				// Example: months holding 3 and 2 items give this year a count of 5.
				count += monthArchive.count;
				monthArchives.add(monthArchive);
			}
		}
		
		@Override
		public int compareTo(ArchiveYear another)
		{
			// Reversed order: 2014 against 2013 returns -1, so a sort lists the newest year first.
			if(year > another.year)
				return -1;
			
			return year < another.year ? 1 : 0;
		}
	}
	
	public class ArchiveMonth implements Comparable<ArchiveMonth> 
	{
		public ArrayList<ArchiveDay> dayArchives;
		public int month;
		public int count;
		
		/**
		 * Items are not filtered here, so the caller passes one
		 * month's items. dayArchives stays null for an empty list.
		 */
		public ArchiveMonth(int m, ArrayList<NewsItem> newsItems)
		{
			month = m;
			
			HashMap<Integer, ArrayList<NewsItem>> dayItems 	= new HashMap<Integer, ArrayList<NewsItem>>();
			for(int i = 0; i < newsItems.size(); i++)
			{
				NewsItem item = newsItems.get(i);
				
				int day = item.getDay();
				if(dayItems.containsKey(day))
				{
					ArrayList<NewsItem> items	= dayItems.get(day);
					items.add(item);
					dayItems.put(day, items);
				}
				else
				{
					ArrayList<NewsItem> items	= new ArrayList<NewsItem>();
					items.add(item);
					dayItems.put(day, items);
				}
			}
			
			for (Map.Entry<Integer, ArrayList<NewsItem>> day : dayItems.entrySet())
			{
				if(dayArchives == null)
					dayArchives = new ArrayList<ArchiveData.ArchiveDay>();
				ArchiveDay dayArchive	= new ArchiveDay(day.getKey(), day.getValue());
				// Example: days holding 2 and 1 items give this month a count of 3.
				count += dayArchive.newsItems.size();
				dayArchives.add(dayArchive);
			}
		}
		
		@Override
		public int compareTo(ArchiveMonth another)
		{
			// Ascending, unlike years: month 2 against month 5 returns -1.
			if(month < another.month)
				return -1;
			return month > another.month ? 1 : 0;
		}
	}
	
	public class ArchiveDay implements Comparable<ArchiveDay> 
	{
		public ArrayList<NewsItem> newsItems;
		public int day;
	
		public ArchiveDay(int d, ArrayList<NewsItem> items)
		{
			day 		= d;
			// The list is stored as passed, so later changes to it show here.
			newsItems	= items;
		}
		
		@Override
		public int compareTo(ArchiveDay another)
		{
			if(day < another.day)
				return -1;
			return day > another.day ? 1 : 0;
		}
	}
}
