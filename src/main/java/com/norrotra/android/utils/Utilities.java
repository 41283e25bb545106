package com.norrotra.android.utils;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.analytics.HitBuilders;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utilities {

    /** The feeds' date format, with English day and month names. */
    private static final String FEED_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    public static Message getMessage(int what, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        return msg;
    }

    public static String getString(int resId) {
        return CGNApplication.getAppContext().getString(resId);
    }

    /**
     * Sends one event hit, with the screen as its category, through the application's tracker.
     */
    public static void sendTrackingDetail(String screen, String action) {
        CGNApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(screen).setAction(action).build());
    }

    /**
     * The age of a feed date in whole calendar days: "Today", "Yesterday" or "N days ago". A date
     * that does not parse is given back as it came.
     */
    public static String getDay1(String pubDate) {
        try {
            Calendar published = Calendar.getInstance();
            published.setTime(new SimpleDateFormat(FEED_DATE_FORMAT, Locale.ENGLISH).parse(pubDate));
            long days = Math.round((startOfDay(Calendar.getInstance()) - startOfDay(published)) / 86400000.0);
            if (days <= 0) {
                return "Today";
            } else if (days == 1) {
                return "Yesterday";
            }
            return days + " days ago";
        } catch (Exception e) {
            return pubDate;
        }
    }

    /**
     * A comment's date and time, such as "17 Dec 2026, 02:30 PM". A date that does not parse is
     * given back as it came.
     */
    public static String getDay2(String pubDate) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat(FEED_DATE_FORMAT, Locale.ENGLISH).parse(pubDate));
        } catch (Exception e) {
            return pubDate;
        }
    }

    /**
     * For VALIDATION.NAME: true when the text holds anything but letters and spaces.
     */
    public static boolean containsSpecialCharacters(String text, int validationId) {
        if (validationId == AppConstants.VALIDATION.NAME.ID) {
            return !text.matches("[\\p{L} ]*");
        }
        return false;
    }

    private static long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
