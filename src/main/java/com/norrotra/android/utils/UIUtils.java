package com.norrotra.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class UIUtils {

    public static void showToast(String message) {
        Toast.makeText(CGNApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view may be null (nothing has focus); the message is shown as a toast either way.
     */
    public static void showSnackbarToast(View view, String message) {
        showToast(message);
    }

    /**
     * Does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
