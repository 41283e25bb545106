package com.norrotra.android.utils;

/**
 * Screen and validation ids sent between screens, and the state shared by the news pager and its
 * feed tasks.
 */
public class AppConstants {

    /** Feed tasks started and finished; NewsListPagerAdapter rebinds the pager when they meet. */
    public static int mNoOfTimesThreadCalled = 0;
    public static int mCurCompletedCount = 0;
    /** The news pager's page on screen, kept by NewsFragment. */
    public static int currentPosition = 0;

    public enum AllSCREENS {
        // NONE stands for any other message id (a title-bar view id, say), which no screen handles.
        NONE(0), LAUNCH_NEWS_DETAIL_SCREEN(1), LAUNCH_COMMENT_SCREEN(2);

        public final int ID;

        AllSCREENS(int id) {
            ID = id;
        }

        public static AllSCREENS getScreenName(int id) {
            for (AllSCREENS screen : values()) {
                if (screen.ID == id) {
                    return screen;
                }
            }
            return NONE;
        }
    }

    public enum VALIDATION {
        NAME(1);

        public final int ID;

        VALIDATION(int id) {
            ID = id;
        }
    }
}
