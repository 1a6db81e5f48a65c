package com.ValvoTor.max.calculadorarm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.utils.billing.IabHelper;
import com.tappx.sdk.android.Interstitial;

/**
 * Helpers shared by the screens and dialogs.
 */
public class Utils {

    /** Colours the toolbar's title and the status bar; the toolbar's own colour comes from its style. */
    public static void configureToolbar(Activity activity, Toolbar toolbar) {
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        setStatusBarColor(activity);
    }

    public static void setStatusBarColor(Activity activity) {
        // Window.setStatusBarColor exists only from Lollipop, API 21. On older devices the bar
        // keeps the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.orange_dark));
    }

    /** Asks the ad service for an interstitial over the activity. */
    public static void displayInterstitial(Activity activity) {
        Interstitial.show(activity, Constants.TAPPX_KEY);
    }

    /** Creates the billing helper and binds it to the store's billing service. */
    public static IabHelper initializeInAppBilling(Context context) {
        IabHelper helper = new IabHelper(context);
        // Binding finishes later, on the main thread. A purchase launched straight after this
        // returns is reported as billing unavailable.
        helper.startSetup();
        return helper;
    }

    public static void hideKeyboard(Activity activity, View view) {
        // The view only supplies a window token, so any view attached to the same window works.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Blocks the selection menu, so nothing can be copied into or out of the field. */
    public static void disableEditTextCopyPaste(EditText editText) {
        // Turning off long click stops the long-press selection. The callback below covers
        // selections started in other ways, such as a double tap.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so the copy and paste menu never opens.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public static boolean isEmptyEditText(EditText editText) {
        // Whitespace counts as content, so " " is not empty.
        return editText.getText().toString().equals("");
    }
}
