/*
 * RecyclerView adapter for a comments screen whose first row is the article itself, rendered as
 * HTML in a WebView, followed by one row per comment. Each comment is a map read by the keys
 * "dc:creator", "pubDate" and "description". Position 0 is always the header, so every comment
 * sits one position past its list index, and one font size is applied to the comment text and the
 * WebView.
 */
package com.norrotra.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.activities.ParentActivity;
import com.norrotra.android.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String, String>> mCommentsList = new ArrayList<>();
    private ParentActivity mParentActivity;
    private String desWeb = "";
    /**
     * Applied with setTextSize to every comment field and as the WebView's default font size.
     */
    private final int mFontSize;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;

    public CommentsAdapter(ParentActivity parentActivity, ArrayList<HashMap<String, String>> commentsList, int fontSize,
                           String desWeb) {

        // Replaces the empty default list; the adapter keeps the caller's list itself.
        mCommentsList = commentsList;
        mParentActivity = parentActivity;
        mFontSize = fontSize;
        this.desWeb = desWeb;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(mParentActivity).inflate(R.layout.row_comments, parent, false);
            return new VHItem(v);
        } else if (viewType == TYPE_HEADER) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(mParentActivity).inflate(R.layout.fragment_header, parent, false);
            return new VHHeader(v);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Item rows read the comment at position - 1, so with three comments position 2 shows
        // index 1; pubDate is formatted by Utilities.getDay2 before display.
        if (holder instanceof VHItem) {
            ((VHItem) holder).commentByTxt.setText(mCommentsList.get(position - 1).get("dc:creator"));
            ((VHItem) holder).commentTimeTxt.setText(Utilities.getDay2(mCommentsList.get(position - 1).get("pubDate")));
            ((VHItem) holder).commentDesTxt.setText(mCommentsList.get(position - 1).get("description"));

            ((VHItem) holder).commentByTxt.setTextSize(mFontSize);
            ((VHItem) holder).commentTimeTxt.setTextSize(mFontSize);
            ((VHItem) holder).commentDesTxt.setTextSize(mFontSize);
        } else if (holder instanceof VHHeader) {
            //cast holder to VHHeader and set data for header.
            ((VHHeader) holder).webview.loadUrl("about:blank");
            // Loading about:blank first clears the previous page when a recycled header is
            // rebound; the HTML is then loaded with a placeholder base URL and an empty history
            // URL.
            WebSettings webSettings = ((VHHeader) holder).webview.getSettings();
            webSettings.setDefaultFontSize(mFontSize);
            ((VHHeader) holder).webview.loadDataWithBaseURL("fake://not/needed", desWeb, "text/html", "utf-8", "");
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the header, so an empty comment list still shows the article: zero
        // comments give 1, three give 4.
        return mCommentsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the author, time and text views of one comment row.
     */
    class VHItem extends RecyclerView.ViewHolder {
        private TextView commentByTxt;
        private TextView commentTimeTxt;
        private TextView commentDesTxt;

        public VHItem(View itemView) {
            super(itemView);
            commentByTxt = (TextView) itemView.findViewById(R.id.commentBy_txt);
            commentTimeTxt = (TextView) itemView.findViewById(R.id.commentTime_txt);
            commentDesTxt = (TextView) itemView.findViewById(R.id.commentsDes_txt);
        }
    }

    /**
     * Holds the WebView that shows the article HTML.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        private WebView webview;

        public VHHeader(View itemView) {
            super(itemView);
            webview = (WebView) itemView.findViewById(R.id.detail_webview);
        }
    }

}
