/*
 * Takes the app through TestApp from its launcher to the news screen, then reports that screen in
 * two ways. As text, it lists the pager's tab titles and four texts from each laid-out row of the
 * shown page's list; as an image, it writes a 480 x 800 PNG of the drawn window. Nothing is
 * asserted, so a run fails only when a step throws.
 */
package com.norrotra.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: `mvn -q test -Dtest=RunApp`. Prints the news screen's tabs and rows and writes
 * target/news-screen.png. Not a test (surefire's default patterns leave it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity news = TestApp.startFromLauncher();
        ViewPager pager = (ViewPager) news.findViewById(R.id.news_pager);
        System.out.println("Screen: " + news.getClass().getSimpleName());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
        }
        for (View row : TestApp.rows(news, R.id.news_pager, R.id.NEWSLIST_rv)) {
            View comments = row.findViewById(R.id.total_comments_txt);
            // A row whose comment-count view is not visible prints 0 instead of that view's text.
            System.out.println("Row: " + TestApp.text(row, R.id.title_txt) + " | " + TestApp.text(row, R.id.dept_txt) + " | "
                    + TestApp.text(row, R.id.time_txt) + " | comments: "
                    + (comments.getVisibility() == View.VISIBLE ? TestApp.text(row, R.id.total_comments_txt) : "0"));
        }

        // Under the NATIVE graphics mode declared on the class, drawing renders real pixels; the
        // bitmap size matches the 480 x 800 that TestApp.rows laid the screen out at.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        news.getWindow().getDecorView().draw(new Canvas(bitmap));
        File png = new File("target/news-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }
}
