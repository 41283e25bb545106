/*
 * Collects a name, email and comment for a post and sends them to the comment service. Setup
 * focuses the comment box and asks for the soft keyboard. Submit hides the keyboard and validates
 * all three fields; only when they pass does it show a progress dialog and post the comment
 * asynchronously. Both the success and failure callbacks close the dialog, show a toast and go
 * back if the fragment is still attached. The post id comes from the fragment arguments under the
 * key "postid", so newInstance must be given a bundle holding it.
 */
package com.norrotra.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norrotra.android.R;
import com.norrotra.android.retrofit.CGNService;
import com.norrotra.android.retrofit.Comment;
import com.norrotra.android.utils.AppConstants;
import com.norrotra.android.utils.DialogUtils;
import com.norrotra.android.utils.UIUtils;
import com.norrotra.android.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentFragment extends ParentFragment {

    public static final String TAG = CommentFragment.class.getSimpleName();
    /**
     * The watcher in bindListeners reads these fields, so they must be set by initialiseView
     * before any text changes.
     */
    private EditText mEmailEdt, mNameEdt, mCommentEdt;

    public CommentFragment() {
    }

    public static CommentFragment newInstance(Bundle bundle) {
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    protected void initialiseView(View view, Bundle savedInstanceState) {
        mEmailEdt = (EditText) view.findViewById(R.id.email_edit);
        mNameEdt = (EditText) view.findViewById(R.id.name_edit);
        mCommentEdt = (EditText) view.findViewById(R.id.comment_edit);
        mCommentEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getCurrActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT only asks for the keyboard, and the system may decline, for example when a
        // hardware keyboard is present.
        imm.showSoftInput(mCommentEdt, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void bindListeners(View view) {
        view.findViewById(R.id.submit_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        // One watcher is shared by all three fields and checks all of them on every change. Any
        // field that is empty after trimming has its error marker cleared, while a field with text
        // keeps whatever error validation set.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mNameEdt.getText().toString().trim())) {
                    mNameEdt.setError(null);
                }

                if (TextUtils.isEmpty(mEmailEdt.getText().toString().trim())) {
                    mEmailEdt.setError(null);
                }

                if (TextUtils.isEmpty(mCommentEdt.getText().toString().trim())) {
                    mCommentEdt.setError(null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        mNameEdt.addTextChangedListener(textWatcher);
        mEmailEdt.addTextChangedListener(textWatcher);
        mCommentEdt.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The title bar back button hides the keyboard before leaving, and it only goes back
            // while the fragment is attached to its activity.
            case R.id.TITLE_back_btn:
                UIUtils.hideSoftKeyboard(getActivity());
                if (isAdded()) {
                    getCurrActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                UIUtils.hideSoftKeyboard(getActivity());
                UIUtils.showToast("Comment canceled");
                if (isAdded()) {
                    getCurrActivity().onBackPressed();
                }
                break;
            case R.id.submit_btn:
                UIUtils.hideSoftKeyboard(getActivity());
                // validateData returns true when the input is invalid, so the comment is posted
                // only when it returns false.
                if (!validateData()) {
                    DialogUtils.showProgressDialog("Sending...");
                    postComment();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Checks every field rather than stopping at the first failure, so each bad field gets its own
     * error text. focusView is overwritten by each later failure, so focus goes to the last
     * failing field in the order name, email, comment. For example, an empty name plus a bad email
     * puts focus on the email box. Returns true when at least one check failed.
     */
    private boolean validateData() {

        String name = mNameEdt.getText().toString().trim();
        String email = mEmailEdt.getText().toString().trim();
        String comment = mCommentEdt.getText().toString().trim();
        View focusView = null;
        boolean cancel = false;

        // check for name
        if (TextUtils.isEmpty(name)) {
            mNameEdt.setError(Utilities.getString(R.string.error_field_required));
            focusView = mNameEdt;
            cancel = true;
        } else if (Utilities.containsSpecialCharacters(name, AppConstants.VALIDATION.NAME.ID)) {
            mNameEdt.setError(Utilities.getString(R.string.error_cannot_contain_special_chars));
            focusView = mNameEdt;
            cancel = true;
        }

        // check for email
        if (TextUtils.isEmpty(email)) {
            mEmailEdt.setError(Utilities.getString(R.string.error_field_required));
            focusView = mEmailEdt;
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailEdt.setError(Utilities.getString(R.string.error_invalid_email));
            focusView = mEmailEdt;
            cancel = true;
        }

        if (TextUtils.isEmpty(comment)) {
            mCommentEdt.setError(Utilities.getString(R.string.error_field_required));
            focusView = mCommentEdt;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        }
        return cancel;

    }

    /**
     * Sends the trimmed field values under the keys postid, author, email and comment. The post id
     * is cast from the arguments, so it must have been stored as a String.
     */
    private void postComment() {
        Map<String, String> options = new HashMap<String, String>();
        options.put("postid", (String) getArguments().get("postid"));
        options.put("author", mNameEdt.getText().toString().trim());
        options.put("email", mEmailEdt.getText().toString().trim());
        options.put("comment", mCommentEdt.getText().toString().trim());
        CGNService.getService().postcomment(options, new Callback<Comment>() {
                    @Override
                    public void success(Comment commentResponse, Response response) {
                        Log.d("TAG", "success: " + commentResponse);
                        UIUtils.showToast(commentResponse.getDisplaymessage());
                        DialogUtils.stopProgressDialog();
                        // The response may arrive after the user has left this screen, so going
                        // back is skipped once the fragment is detached.
                        if (isAdded()) {
                            getCurrActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("TAG", "failure: " + error.getMessage());
                        DialogUtils.stopProgressDialog();
                        UIUtils.showToast("Due to some error unable to post comment");
                        if (isAdded()) {
                            getCurrActivity().onBackPressed();
                        }
                    }
                }

        );

    }
}
