package de.zenvevan.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import de.zenvevan.R;

/**
 * Class used to have some useful methods in the User Interface implementation
 *
 */
public final class UtilsGUI {

    /**
     * Progress dialog used on loading
     */
    private static ProgressDialog sProgressDialog = null;

    /**
     * Method used to create a Super Toast with a retry button to re-execute a request.
     *
     * @param mContext
     *            - The application context to create a Super Toast object
     * @param textMessage
     *            - The message what will show on the toast
     * @param retryClick
     *            - The on click wrapper to implement the retry request
     * @return a SuperActivityToast object what will have a retry button to re-execute the request
     */
    public static SuperActivityToast createCustomRetryToast(Activity mContext, String textMessage,
            OnClickWrapper retryClick) {
        // Cancels every shown toast first, so only this one stays on screen.
        SuperActivityToast.cancelAllSuperActivityToasts();
        SuperActivityToast superActivityToast = new SuperActivityToast(mContext, SuperToast.Type.BUTTON);
        // Shown for 4500 ms.
        superActivityToast.setDuration(SuperToast.Duration.EXTRA_LONG);
        superActivityToast.setText(textMessage);
        superActivityToast.setButtonIcon(SuperToast.Icon.Dark.REFRESH, mContext.getString(R.string.retry));
        superActivityToast.setOnClickWrapper(retryClick);
        superActivityToast.setIndeterminate(true);
        superActivityToast.setTouchToDismiss(true);
        superActivityToast.show();
        return superActivityToast;
    }

    /**
     * Method used to create a custom Super Toast with the default that the library offers.
     *
     * @param mContext
     *            - The application context to create a Super Toast object
     * @param text
     *            - The message what will show on the toast
     * @return a SuperActivityToast object what will have the custom default design what the library offers
     */
    public static SuperActivityToast createCustomDefaultToast(Activity mContext, String text) {
        SuperActivityToast.cancelAllSuperActivityToasts();
        // Shown for 2000 ms.
        SuperActivityToast superToast = SuperActivityToast.create(mContext, text, SuperToast.Duration.SHORT);
        superToast.show();
        return superToast;
    }

    /**
     * Method used to Expand all the items on the expandable list view.
     *
     * @param expandableListView
     *            - The expandable list view
     * @param listAdapter
     *            - The expandable adapter to know how many parents (groups) has
     */
    public static void expandAllItemsOnExpendableListView(ExpandableListView expandableListView,
            ExpandableListAdapter listAdapter) {
        // A null adapter leaves the list unchanged. The group count comes from the adapter passed
        // in, not the view.
        if (listAdapter != null) {
            int count = listAdapter.getGroupCount();
            for (int position = 0; position < count; position++) {
                expandableListView.expandGroup(position);
            }
        }
    }

    /**
     * Method used to hide the keyboard
     *
     * @param mContext
     *            - the context application
     * @param viewInFocus
     *            - the current view in focus what have the keyboard active
     */
    public static void hideKeyboard(Context mContext, View viewInFocus) {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(viewInFocus.getWindowToken(), 0);
    }

    /**
     * Create the html page and load on web view.
     *
     * @param webView - The web view
     * @param htmlText - The html text
     * @param customCss - The custom css
     */
    public static void loadHtmlTextOnWebView(WebView webView, String htmlText, String customCss) {
        // The html_page resource takes two arguments in this order: first the CSS, then the body.
        htmlText = String.format(ApplicationProvider.context().getString(R.string.html_page), customCss, htmlText);
        // The asset base URL lets relative paths in the page resolve to files in the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
    }

    /**
     * Method to create and add a gradient color into a view.
     * @param view - the rootView to add gradient color
     * @param startColor - the Start Color to use
     * @param endColor - the End Color to use
     */
    public static void addGradientOnView(View view, String startColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // missing "#".
        int[] currentColors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
        GradientDrawable gradDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, currentColors);
        // setBackground exists from API 16 (JELLY_BEAN). Older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gradDrawable);
        } else {
            view.setBackgroundDrawable(gradDrawable);
        }
    }

    /**
     * Method used to create a SpannableString with a first line indented.
     * If anything occurs, the SpannableString will be null.
     * @param textMessage - The message to add into SpannableString object
     * @param firstLine - The indentation value used in the first line
     * @return a SpannableString object what have the first line indented
     */
    public static SpannableString createFirstLineIndentedText(String textMessage, int firstLine) {
        SpannableString resultText = null;
        // Null or empty text returns null instead of an empty span.
        if(!Utils.isNullOrEmpty(textMessage)) {
            resultText = new SpannableString(textMessage);
            // The rest margin is 0, so only the first line is indented, by firstLine pixels.
            resultText.setSpan(new LeadingMarginSpan.Standard(firstLine, 0), 0, textMessage.length(), 0);
        }
        return resultText;
    }

    /**
     * Method to create a ProgressDialog and execute automatically.
     * @param mContext - The current context application
     * @return The progress dialog showing on the current activity.
     */
    public static ProgressDialog createAndShowProgressDialog(Context mContext) {
        // Only one dialog is tracked. Any previous one is dismissed first so it cannot be left
        // open without a reference.
        hideProgressDialog();
        sProgressDialog = new ProgressDialog(mContext);
        sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sProgressDialog.setIndeterminate(false);
        // Progress values run from 0 to 100 on a horizontal bar.
        sProgressDialog.setMax(100);
        // Not cancelable, so the back key does not close it; hideProgressDialog has to.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
        return sProgressDialog;
    }

    /**
     * Method to also dismiss the dialog.
     */
    public static void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            // Cleared so a later call does not dismiss the same dialog again.
            sProgressDialog = null;
        }
    }

    /**
     * Method to handle with favorite button state.
     * @param favoriteButton - The menu Item to handle state
     * @param isFavorite - The current state for menu item
     */
    public static void changeFavoriteButtonIcon(MenuItem favoriteButton, boolean isFavorite) {
        if (favoriteButton != null) {
            favoriteButton.setIcon(isFavorite ? R.drawable.ic_action_favorite_active : R.drawable.ic_action_favorite);
        }
    }
}
