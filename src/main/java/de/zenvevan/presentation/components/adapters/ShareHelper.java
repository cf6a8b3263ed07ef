/*
 * Builds a share pane for one title, text and link, and acts as that pane's click callback. The
 * pane always offers e-mail; it adds calendar and PDF entries only when addCalendarOption and
 * addPdfOption were called before displayShareMenuPane. The pane's entries are fixed from the
 * fields at that moment. Each click handler then reads the same fields: e-mail builds a body from
 * the text and the link, calendar inserts an event, and PDF opens the stored file.
 */
package de.zenvevan.presentation.components.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import de.zenvevan.R;
import de.zenvevan.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares an object's title, text and image (or file) link. The share pane always offers e-mail;
 * a calendar entry and a PDF preview are offered once their options are added.
 */
public class ShareHelper implements Utils.OnShareComponentItemClick {

    private Activity mActivity;
    private String mTitle;
    private String mText;
    private String mImageUrl;

    /**
     * Set only by addCalendarOption. The two times below are read only if this flag is set, as
     * begin and end of the inserted event.
     */
    private boolean mHasCalendarOption;
    private long mStartMillis;
    private long mEndMillis;

    private File mPdfFile;

    public ShareHelper(Activity activity, String title, String text, String imageUrl) {
        mActivity = activity;
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
    }

    public void addCalendarOption(long startMillis, long endMillis) {
        mHasCalendarOption = true;
        mStartMillis = startMillis;
        mEndMillis = endMillis;
    }

    public void addPdfOption(File pdfFile) {
        mPdfFile = pdfFile;
    }

    public void displayShareMenuPane() {
        ArrayList<Utils.ShareComponent> components = new ArrayList<>();
        components.add(Utils.ShareComponent.EMAIL);
        if (mHasCalendarOption) {
            components.add(Utils.ShareComponent.CALENDAR);
        }
        if (mPdfFile != null) {
            components.add(Utils.ShareComponent.VIEW_PDF);
        }
        // The pane's entries follow this order: e-mail first, then calendar, then PDF. An entry
        // appears only if its option is present.
        Utils.displayShareComponent(this, mActivity, components.toArray(new Utils.ShareComponent[components.size()]));
    }

    @Override
    public void onFacebookPressed() {
        // Not offered by this pane.
    }

    /**
     * The link goes below the text. A PDF, when added, is attached to the mail.
     */
    @Override
    public void onEmailPressed() {
        // With an empty link the body is just the text; otherwise the link follows after one blank
        // line.
        String body = Utils.isNullOrEmpty(mImageUrl) ? mText : mText + "\n\n" + mImageUrl;
        // With a PDF, the body goes to the attachment call as plain text. Without one, it is
        // HTML-escaped and each newline becomes a break tag, so the line breaks still show.
        if (mPdfFile != null) {
            Utils.sendEmailWithAttachments(mActivity, Uri.fromFile(mPdfFile).toString(), body, mTitle);
        } else {
            // sendEmail reads the body as HTML.
            Utils.sendEmail(mActivity, null, mTitle, TextUtils.htmlEncode(body).replace("\n", "<br/>"));
        }
    }

    @Override
    public void onAddToCalendarPressed() {
        // The event is prefilled with the stored times, title and text; the user confirms it in
        // the calendar app.
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStartMillis);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEndMillis);
        intent.putExtra(CalendarContract.Events.TITLE, mTitle);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, mText);

        // Without any app that handles the insert, startActivity would throw
        // ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.no_application_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewPdfPressed() {
        Utils.openPdfFile(mActivity, mPdfFile);
    }
}
