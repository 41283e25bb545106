package com.norrotra.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotra.android.activities.SplashActivity;
import com.norrotra.android.utils.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newssite.NewsSite;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, against the stand-in site, for the tests and RunApp.
 */
public final class TestApp {

    private static HttpServer site;

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The launcher activity with the MAIN/LAUNCHER intent, then, after its 3000 ms, the activity it
     * asks for, with the news feeds read.
     */
    public static Activity startFromLauncher() throws Exception {
        HttpServer started = NewsSite.startUnlessRunning(context().getString(R.string.BASE_URL));
        if (started != null) {
            site = started;
        }
        AppConstants.mNoOfTimesThreadCalled = 0;
        AppConstants.mCurCompletedCount = 0;
        AppConstants.currentPosition = 0;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity next = startNext(splash);
        waitFor(() -> AppConstants.mNoOfTimesThreadCalled == 0);
        return next;
    }

    /** Takes the stand-in site down; the next startFromLauncher starts it again. */
    public static void stopSite() {
        site.stop(0);
    }

    /** Starts, as the host would, the activity that the given one asked for. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        } while (!condition.call() && System.currentTimeMillis() < deadline);
        shadowOf(getMainLooper()).idle();
    }

    /** Measures and lays the screen out at 480 x 800, so that lists make their rows. */
    public static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /** The laid-out rows of a list in the page that the pager shows. */
    public static List<View> rows(Activity activity, int pagerId, int listId) {
        layout(activity);
        RecyclerView list = (RecyclerView) currentPage((ViewPager) activity.findViewById(pagerId)).findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page that a ViewPager shows, once laid out. */
    public static ViewGroup currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (!(child.getLayoutParams() instanceof ViewPager.LayoutParams) || ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            if (child.getLeft() == pager.getScrollX()) {
                return (ViewGroup) child;
            }
        }
        return null;
    }
}
