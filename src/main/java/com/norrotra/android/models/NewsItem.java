/*
 * Holds one RSS feed entry as ten strings and moves it between the feed parser's tag map, a
 * database row and an Android Parcel. The TAG_ constants name the RSS elements read from the map.
 * Database columns reuse most of them, while content, comment feed and comment count use the DB_
 * names instead. toContentValues and the Cursor constructor share those keys, so a stored row
 * reads back into the same fields. writeToParcel and the Parcel constructor share one field order.
 * The date getters and compareTo parse publishDate in RSS date format, so items can be grouped
 * into archives and sorted newest first.
 */
package com.norrotra.android.models;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norrotra.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NewsItem implements Parcelable, Comparable<NewsItem>
{
	private static final String TAG							= "NewsItem";
		
	public static final String TAG_TITLE 					= "title";
	public static final String TAG_LINK 					= "link";
	public static final String TAG_COMMENT_LINK 			= "comments";
	public static final String TAG_PUBLISH_DATE 			= "pubDate";
	public static final String TAG_CATEGORY 				= "category";
	public static final String TAG_GUID 					= "guid";
	public static final String TAG_DESCRIPTION 				= "description";
	public static final String TAG_CONTENT 					= "content:encoded";
	public static final String TAG_COMMENT_RSS 				= "wfw:commentRss";
	public static final String TAG_COMMENT_COUNT 			= "slash:comments";
	
	//Database
	public static final String DB_CONTENT 					= "content";
	public static final String DB_COMMENT_RSS 				= "commentRss";
	public static final String DB_COMMENT_COUNT 			= "commentsCount";
	
	
	private String title;		
	private String link;		
	private String commentLink;	
	private String publishDate;	
	private String category;		
	private String guid;			
	private String description;	
	private String content;		
	private String commentRSS;	
	private String commentCount;		
	
	/**
	 * Copies every field. Description and content pass through their getters, so they are
	 * re-decoded, and a null in either makes that getter throw NullPointerException.
	 */
	public NewsItem(NewsItem newsItem) throws UnsupportedEncodingException
	{
		this.title			= newsItem.getTitle();
		this.link			= newsItem.getLink();
		this.commentLink	= newsItem.getCommentLink();
		this.publishDate	= newsItem.getPublishDate();
		this.category		= newsItem.getCategory();
		this.description	= newsItem.getDescription();
		this.content		= newsItem.getContent();
		this.commentRSS		= newsItem.getCommentRSS();
		this.commentCount	= newsItem.getCommentCount();
		this.guid			= newsItem.getGuid();
	}
	
	/**
	 * Keys absent from the map leave their fields null, and a key present with a null value also
	 * sets null.
	 */
	public NewsItem(HashMap<String, String> itemMap)
	{
		if(itemMap.containsKey(TAG_TITLE))
			this.title 			= itemMap.get(TAG_TITLE);

		if(itemMap.containsKey(TAG_LINK))
			this.link 			= itemMap.get(TAG_LINK);

		if(itemMap.containsKey(TAG_COMMENT_LINK))
			this.commentLink 	= itemMap.get(TAG_COMMENT_LINK);

		if(itemMap.containsKey(TAG_PUBLISH_DATE))
			this.publishDate 	= itemMap.get(TAG_PUBLISH_DATE);

		if(itemMap.containsKey(TAG_CATEGORY))
			this.category 		= itemMap.get(TAG_CATEGORY);

		if(itemMap.containsKey(TAG_DESCRIPTION))
			this.description	= itemMap.get(TAG_DESCRIPTION);

		if(itemMap.containsKey(TAG_CONTENT))
			this.content 		= itemMap.get(TAG_CONTENT);

		if(itemMap.containsKey(TAG_COMMENT_RSS))
			this.commentRSS 	= itemMap.get(TAG_COMMENT_RSS);

		if(itemMap.containsKey(TAG_COMMENT_COUNT))
			this.commentCount 	= itemMap.get(TAG_COMMENT_COUNT);

		if(itemMap.containsKey(TAG_GUID))
			this.guid			= itemMap.get(TAG_GUID);
		

	}
	
	/**
	 * getColumnIndex returns -1 for a missing column, so a query that selects only some columns
	 * leaves the rest null. Content, commentRSS and commentCount are read under the DB_ names,
	 * matching toContentValues.
	 */
	public NewsItem(Cursor cur)
	{
		int index	= cur.getColumnIndex(TAG_TITLE);
		if(index >= 0)
			this.title 			= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_LINK);
		if(index >= 0)
			this.link 			= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_COMMENT_LINK);
		if(index >= 0)
			this.commentLink 	= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_PUBLISH_DATE);
		if(index >= 0)
			this.publishDate 	= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_CATEGORY);
		if(index >= 0)
			this.category 		= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_DESCRIPTION);
		if(index >= 0)
			this.description	= cur.getString(index);
		
		index	= cur.getColumnIndex(DB_CONTENT);
		if(index >= 0)
			this.content 		= cur.getString(index);
		
		index	= cur.getColumnIndex(DB_COMMENT_RSS);
		if(index >= 0)
			this.commentRSS 	= cur.getString(index);
		
		index	= cur.getColumnIndex(DB_COMMENT_COUNT);
		if(index >= 0)
			this.commentCount 	= cur.getString(index);
		
		index	= cur.getColumnIndex(TAG_GUID);
		if(index >= 0)
			this.guid			= cur.getString(index);
	}
	
	public NewsItem(Parcel pc)
	{
		Logger.d(TAG, "WriteToParcel()");
		
		// Reads in exactly the order writeToParcel writes. Reordering either side shifts every
		// field into the wrong slot.
		title = pc.readString();
		link = pc.readString();
		commentLink = pc.readString();
		publishDate = pc.readString();
		category = pc.readString();
		description = pc.readString();
		content = pc.readString();
		commentRSS = pc.readString();
		commentCount = pc.readString();
		guid = pc.readString();
		
	}
	
	/**
	 * Android uses this static CREATOR to rebuild items from a Parcel, for example when they are
	 * passed in an Intent or Bundle.
	 */
	public static final Parcelable.Creator<NewsItem> CREATOR 	= new Parcelable.Creator<NewsItem>()
	{
		@Override
		public NewsItem createFromParcel(Parcel pc)
		{
			return new NewsItem(pc);
		}
		
		@Override
		public NewsItem[] newArray(int size)
		{
			return new NewsItem[size];
		}
	};
	
	public String getTitle()
	{
		return title;
	}

	public String getLink()
	{
		return link;
	}

	public String getCommentLink()
	{
		return commentLink;
	}

	public String getPublishDate()
	{
		return publishDate;
	}

	public String getCategory()
	{
		return category;
	}

	public String getDescription() throws UnsupportedEncodingException
	{
		// Encodes with the platform default charset, then decodes those bytes as UTF-8, so with a
		// UTF-8 default the text comes back unchanged. A null description throws
		// NullPointerException.
		return new String(description.getBytes(),"UTF-8");
	}

	public String getContent() throws UnsupportedEncodingException
	{
		// Same re-decoding as getDescription, applied to content.
		return new String(content.getBytes(),"UTF-8");
	}

	public String getCommentRSS()
	{
		return commentRSS;
	}

	public String getCommentCount()
	{
		return commentCount;
	}
	
	public ContentValues toContentValues()
	{
		// The keys match those the Cursor constructor reads, so an inserted row reads back into
		// the same fields. Null fields are stored as null.
		ContentValues values 			= new ContentValues();
		
		values.put(NewsItem.TAG_TITLE, title);
		values.put(NewsItem.TAG_LINK, link);
		values.put(NewsItem.TAG_COMMENT_LINK, commentLink);
		values.put(NewsItem.TAG_PUBLISH_DATE, publishDate);
		values.put(NewsItem.TAG_CATEGORY, category);
		values.put(NewsItem.TAG_DESCRIPTION, description);
		values.put(NewsItem.DB_CONTENT, content);
		values.put(NewsItem.DB_COMMENT_RSS, commentRSS);
		values.put(NewsItem.DB_COMMENT_COUNT, commentCount);
		values.put(NewsItem.TAG_GUID, guid);
		
		return values;
	}

	@SuppressLint("SimpleDateFormat")	
	public int getYear()
	{
		// The date must have a day name, day, month abbreviation, four-digit year, time and zone
		// offset. Names are parsed as English. Any failure, including a null date,
		// returns 0. The year is taken in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		int i	= 0;
		try
		{
			Date date 	= formatter.parse(publishDate);
			Calendar tCalendar	= Calendar.getInstance();
	        tCalendar.setTime(date);
	        // Example: "Tue, 03 Jun 2014 10:00:00 +0000" gives 2014 in a UTC default zone. A date
	        // near New Year can land in another year in a zone with a different offset.
	        i 	= tCalendar.get(Calendar.YEAR); 
		}
		catch (Exception e)
		{
		}
		return i;
	}
	
	@SuppressLint("SimpleDateFormat")
	public int getMonth()
	{
		// Same parsing as getYear, but Calendar.MONTH is zero-based: June gives 5. A parse failure
		// also gives 0, which cannot be told apart from January.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		int i	= 0;
		try
		{
			Date date 		= formatter.parse(publishDate);
			Calendar tCalendar	= Calendar.getInstance();
	        tCalendar.setTime(date);
	        i 	= tCalendar.get(Calendar.MONTH); 
		}
		catch (Exception e)
		{
		}
		return i;
	}
	
	@SuppressLint("SimpleDateFormat")
	public int getDay()
	{
		// Days run from 1 to 31, so 0 here only means the date could not be parsed. The example
		// date in getYear gives 3.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		int i	= 0;
		try
		{
			Date date 			= formatter.parse(publishDate);
			Calendar tCalendar	= Calendar.getInstance();
	        tCalendar.setTime(date);
	        i 	= tCalendar.get(Calendar.DAY_OF_MONTH); 
		}
		catch (Exception e)
		{
		}
		return i;
	}

	@Override
	public String toString()
	{
		// Only title, category, date, link and guid are shown; description and content are left
		// out.
		return "\ntitle : " + title + "\ncategory : " + category + "\npubDate : " + publishDate + "\nlink : " + link + "\nguid : " + guid;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		Logger.d(TAG, "WriteToParcel()");
		
		// Field order must stay in step with the Parcel constructor. writeString accepts null,
		// which reads back as null.
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(commentLink);
		dest.writeString(publishDate);
		dest.writeString(category);
		dest.writeString(description);
		dest.writeString(content);
		dest.writeString(commentRSS);
		dest.writeString(commentCount);
		dest.writeString(guid);
	}

	public void setLink(String link)
	{
		this.link	= link;
	}
	
	public void setCategory(String category)
	{
		this.category	= category;
	}

	public String getGuid() 
	{
		return guid;
	}
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter	= new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	
	@Override
	public int compareTo(NewsItem another)
	{
		// A missing or unreadable date counts as the oldest.
		Date myDate 				= new Date(0);
		Date anotherDate 			= new Date(0);
		try
		{
			// On a parse failure the stack trace is printed and the epoch default stays. So an
			// item dated 2014 compared against one with a null date returns -1.
			myDate 					= formatter.parse(this.getPublishDate());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			anotherDate				= formatter.parse(another.getPublishDate());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// A later date returns -1, so sorting puts the newest items first. Equal dates return 0.
		if(myDate.getTime() > anotherDate.getTime())
			return -1;
		
		return myDate.getTime() == anotherDate.getTime() ? 0 : 1;
	}
}
