/*
 * Pages through the shared list of news items, one detail page per item, starting at the position
 * passed in the arguments, with a banner ad above. index follows the page on screen through the
 * page-change listener, and the share, comment and font actions all act on the item at index. The
 * font menu saves a size to preferences and re-sets the pager adapter so the pages pick it up. The
 * comment icon extracts a post id from the item's guid and asks the activity to open the comment
 * screen, and the ad view is paused, resumed and destroyed along with the fragment.
 */
package com.norrotra.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrotra.android.R;
import com.norrotra.android.adapters.NewsDetailPagerAdapter;
import com.norrotra.android.models.NewsItem;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.Logger;
import com.norrotra.android.utils.NewsItemsSingleton;
import com.norrotra.android.utils.PreferenceHelper;
import com.norrotra.android.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class NewsDetailsPagerFragment extends ParentFragment {

    public static final String TAG = NewsDetailsPagerFragment.class.getSimpleName();
    private String category;
    private AdView mAdTopView;
    private String postId;


    /**
     * Replaced in initialiseView by the list held in NewsItemsSingleton, so it can be null;
     * updateFontsForAll and genericShare fetch it again when it is.
     */
    private ArrayList<NewsItem> mNewsItems = new ArrayList<>();
    /**
     * Position of the page on screen; it starts from the "position" argument and is updated by
     * listener.
     */
    private int index;
    private NewsDetailPagerAdapter adapter;
    private ViewPager detailPager;
    ImageView mFontImg, mShareImg, mCommentImg;

    public static NewsDetailsPagerFragment newInstance(Bundle bundle) {
        NewsDetailsPagerFragment fragment = new NewsDetailsPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_detail_pager, container, false);

    }

    @Override
    protected void initialiseView(View view, Bundle savedInstanceState) {
        index = getArguments().getInt("position");
        category = getArguments().getString("category");
        mNewsItems = NewsItemsSingleton.getInstance().getNewsItemList();


        mFontImg = (ImageView) view.findViewById(R.id.font_img);
        mShareImg = (ImageView) view.findViewById(R.id.share_img);
        mCommentImg = (ImageView) view.findViewById(R.id.comment_img);
        // Load the top ad.
        mAdTopView = (AdView) view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdTopView.loadAd(adRequest);

        // With no shared list the pager gets no adapter, but the buttons are still wired.
        if (mNewsItems != null) {
            detailPager = (ViewPager) getView().findViewById(R.id.detail_pager);

            adapter = new NewsDetailPagerAdapter(getChildFragmentManager(), mNewsItems, category);
            detailPager.setAdapter(adapter);
            detailPager.setCurrentItem(index);
            // The listener is attached after setCurrentItem, so the initial jump to index does not
            // go through onPageSelected.
            detailPager.addOnPageChangeListener(listener);

        }

        mFontImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFontSizeDialog();
            }
        });

        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genericShare();
            }
        });

        mCommentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postId becomes the text after the last '=' in the guid of the page shown, because
                // each later match overwrites the earlier one. For example, "...?p=123" gives
                // "123". A guid with no '=' leaves postId as it was.
                String guid = mNewsItems.get(index).getGuid();
                for (int i = 0; i < guid.length(); i++) {
                    if (guid.charAt(i) == '=') {
                        postId = guid.substring(i + 1, guid.length());
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("postid", postId);
                // The screen change is requested from the hosting activity as a message carrying a
                // bundle whose "postid" key matches the one CommentFragment reads.
                getCurrActivity().handleMessage(Utilities.getMessage(AppConstants.AllSCREENS.LAUNCH_COMMENT_SCREEN.ID, bundle));
            }
        });
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public void onClicked(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdTopView != null)
            mAdTopView.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call and destroyed in onDestroy, while onResume
        // resumes it after the superclass call.
        if (mAdTopView != null)
            mAdTopView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdTopView != null) {
            mAdTopView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.TITLE_back_btn:
                getCurrActivity().onBackPressed();
                break;
            default:
                break;
        }
        // Returns true even for message codes it does not handle, unlike the other fragments here,
        // which return false.
        return true;
    }

    public void createFontSizeDialog() {
        // List positions map to sp sizes: 0 to 9, 1 to 12, 2 to 15 and 3 to 18. Any other index
        // changes nothing.
        final CharSequence[] userTypes = { "Small", "Normal", "Large", "Huge"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Font Size");
        builder.setItems(userTypes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        updateFontsForAll(9);
                        break;
                    case 1:
                        updateFontsForAll(12);
                        break;
                    case 2:
                        updateFontsForAll(15);
                        break;
                    case 3:
                        updateFontsForAll(18);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Saves the size first, then re-sets the same adapter so the pager lays out its pages again;
     * detail pages read the size from preferences when their views are built. setCurrentItem
     * follows because setting an adapter resets the pager's position, which would otherwise drop
     * the reader back to the first item.
     */
    public void updateFontsForAll(int fontSize) {
        if (mNewsItems == null) {
            mNewsItems = NewsItemsSingleton.getInstance().getNewsItemList();
        }
        if (mNewsItems != null) {
            PreferenceHelper.setFontSizeIntoPref(fontSize);
            detailPager.setAdapter(adapter);
            detailPager.setCurrentItem(index);
        }
    }

    /**
     * Keeps index in step with the visible page and shows that item's category in the title bar.
     */
    ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int newPosition) {
            index = newPosition;
            getCurrActivity().updateTitleBar(true, true, true, false, false, mNewsItems.get(index).getCategory());

        }
    };


    /**
     * Invokes system to share contents by user over number of applications those support sharing.
     */
    private void genericShare() {
        if (mNewsItems == null) {
            mNewsItems = NewsItemsSingleton.getInstance().getNewsItemList();
        }
        if (mNewsItems != null && mNewsItems.size() > 0) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String title = "";
            try {
                // The subject is capped at 50 characters: a longer title keeps its first 47 and
                // adds "...", so a 60-character title becomes 47 + 3 = 50. The body always carries
                // the full title, a blank line and the store link.
                if (mNewsItems.get(index).getTitle().length() > 50) {
                    title = mNewsItems.get(index).getTitle().substring(0, 47) + "...";
                } else {
                    title = mNewsItems.get(index).getTitle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mNewsItems.get(index).getTitle() + "\n\n" + Utilities.getString(R.string.playStoreLink));
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } else {
            Logger.d(TAG, "Share content is not available");
        }

    }
}
