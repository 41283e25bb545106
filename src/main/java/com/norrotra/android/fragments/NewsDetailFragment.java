/*
 * Shows one news item's title, category, date and comment count, then loads the item's comment RSS
 * feed in the background and lists the comments together with the article body. newInstance packs
 * the item into the arguments, onCreate unpacks the display fields, and onCreateView fills the
 * header and starts an AsyncTask. The task's background step fills commentsList through
 * getComments, which turns each RSS item into a tag-to-text map. Its main-thread step then builds
 * the adapter from that list, the chosen font size and the body.
 */
package com.norrotra.android.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotra.android.R;
import com.norrotra.android.adapters.CommentsAdapter;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.PreferenceHelper;
import com.norrotra.android.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewsDetailFragment extends ParentFragment {

    private String title;
    private String desWeb;
    private String category;
    private String noOfDays;
    private String commentsCount;
    private RecyclerView commentsRV;
    private CommentsAdapter mCommentsAdapter;
    private int page;

    /**
     * Written by getComments on the background thread and read by the adapter once onPostExecute
     * runs. getComments clears it first, so a second load replaces the list rather than appending
     * to it.
     */
    private ArrayList<HashMap<String, String>> commentsList = new ArrayList<HashMap<String, String>>();

    /**
     * If reading the content throws, desWeb is stored as null and the adapter gets no body. The
     * comment feed URL is stored here but not unpacked in onCreate; getComments reads it from the
     * arguments directly.
     */
    public static NewsDetailFragment newInstance(NewsItem newsItem, String category) {
        NewsDetailFragment fragmentFirst = new NewsDetailFragment();
        Bundle args = new Bundle();
        String des = null;
        try {
            des = newsItem.getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        args.putString("someTitle", newsItem.getTitle());
        args.putString("desWeb", des);
        args.putString("categoryLabel", newsItem.getCategory());
        args.putString("days", newsItem.getPublishDate());
        args.putString("commentRSS", newsItem.getCommentRSS());
        args.putString("commentsCount", newsItem.getCommentCount());
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("someTitle");
        desWeb = getArguments().getString("desWeb");
        category = getArguments().getString("categoryLabel");
        noOfDays = getArguments().getString("days");
        commentsCount = getArguments().getString("commentsCount");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
        TextView totalCommentsTxt = (TextView) view.findViewById(R.id.total_comments_txt);
        TextView categoryTxt = (TextView) view.findViewById(R.id.dept_txt);
        TextView dateTxt = (TextView) view.findViewById(R.id.time_txt);
        commentsRV = (RecyclerView) view.findViewById(R.id.comments_RV);
        // One preference value sets the size of the title, category and date texts, and the same
        // value is passed to the comments adapter.
        final int fontSize = PreferenceHelper.getFontSizeFromPref();
        // Setting all values.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        categoryTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        titleTxt.setText(title);
        categoryTxt.setText(category);
        dateTxt.setText(Utilities.getDay1(noOfDays));

        // commentsCount is parsed as an integer. A count of zero or less hides both the count text
        // and its icon; otherwise both are shown with the count, so "3" puts 3 next to the icon.
        if (Integer.valueOf(commentsCount) <= 0) {
            totalCommentsTxt.setVisibility(View.GONE);
            view.findViewById(R.id.comments_img).setVisibility(View.GONE);
        } else {
            totalCommentsTxt.setVisibility(View.VISIBLE);
            view.findViewById(R.id.comments_img).setVisibility(View.VISIBLE);
            totalCommentsTxt.setText(commentsCount);
        }
        // The feed is fetched over the network, so parsing runs off the main thread. The adapter
        // and layout manager are set only in onPostExecute, which runs on the main thread after
        // commentsList is complete.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                getComments();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mCommentsAdapter = new CommentsAdapter(getCurrActivity(), commentsList, fontSize, desWeb);
                commentsRV.setLayoutManager(new LinearLayoutManager(getCurrActivity()));
                commentsRV.setAdapter(mCommentsAdapter);
            }
        }.execute();

        return view;
    }

    @Override
    protected void initialiseView(View view, Bundle savedInstanceState) {
        // Track screen launch.
        Utilities.sendTrackingDetail("Resume News Detail screen", "launch");
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public void onClicked(View v) {


    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a null feed URL the list is left empty. Otherwise it parses the document at that URL,
     * takes the first channel element and adds one map per item in document order. Any error, such
     * as a network or parse failure or a missing channel, is printed and stops the loop, leaving
     * whatever items were already added.
     */
    public void getComments() {
        this.commentsList.clear();
        String commentUrl = (String) getArguments().get("commentRSS");
        try {
            if (commentUrl != null) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities from the remote feed.
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // Parser does not support these features.
                }
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(commentUrl);
                Element e = (Element) doc.getElementsByTagName("channel")
                        .item(0);
                NodeList rootNode = e
                        .getElementsByTagName("item");

                if (rootNode.getLength() != 0) {

                    for (int i = 0; i < rootNode.getLength(); i++) {


                        Element e1 = (Element) rootNode.item(i);

                        HashMap<String, String> itemMap = getElementHashMap(e1);

                        this.commentsList.add(itemMap);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps each direct child node's name to its full text content, including whitespace text
     * nodes, which all share the DOM name "#text". A repeated tag keeps only its last value; for
     * example, <item><title>A</title><title>B</title></item> maps title to B.
     */
    private HashMap<String, String> getElementHashMap(Element item) {
        HashMap<String, String> itemMap = new HashMap<String, String>();

        for (Node child = item.getFirstChild(); child != null; child = child
                .getNextSibling()) {

            String tagName = child.getNodeName();
            final String tagValue = child.getTextContent();

            itemMap.put(tagName, tagValue);
        }

        return itemMap;
    }

}
