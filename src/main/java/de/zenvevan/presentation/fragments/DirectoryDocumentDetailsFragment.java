/*
 * Details screen for a directory document. updateUI reads the currently selected content from
 * DirectoryManager as a Document and fills the title, image gallery, download button and favorite
 * toggle. A tap on download goes through downloadButtonClicked, which records an analytics event
 * and may ask for confirmation before downloadAndPreviewDocument fetches the file and opens it in
 * a preview.
 */
package de.zenvevan.presentation.fragments;

import android.app.ProgressDialog;
import android.text.format.Formatter;
import android.view.View;

import de.zenvevan.R;
import de.zenvevan.data.Document;
import de.zenvevan.data.favorite.FavoriteDirectoryDocument;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

import java.io.File;

public class DirectoryDocumentDetailsFragment extends BaseDetailsFragment<Document> {

    private ProgressDialog mProgressDialog;

    @Override
    public void updateUI() {
        // The selected content must be a Document for this cast to succeed; if nothing is
        // selected, the screen is left unchanged.
        mSelectedObject = (Document) DirectoryManager.instance().getSelectedBaseContent();
        if (mSelectedObject != null) {
            setTitle(mSelectedObject.getTitle());
            setImagesOnGalleryView(mSelectedObject.getImages(), mSelectedObject.getImageUrl(), mSelectedObject.getTitle());
            mDetailsScreenButtons.setDownloadButtonAction(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    downloadButtonClicked();
                }
            });

            // The toggle updates the in-memory flag first and then lets the manager record the
            // change, together with a new FavoriteDirectoryDocument instance.
            addFavoriteButton(mSelectedObject.isFavorite(), new FavoriteButtonActionListener() {

                @Override
                public void updateObjectForFavoriteState(boolean isFavoriteSelected) {
                    mSelectedObject.setIsFavorite(isFavoriteSelected);
                    DirectoryManager.instance().updateFavoriteStateForDirectoryContent(isFavoriteSelected, mSelectedObject, new FavoriteDirectoryDocument());

                }
            });
        }
    }

    @Override
    public void shareButtonClicked(ShareHelper shareHelper) {

    }

    public void downloadButtonClicked() {
        GAUtils.trackObjectEvent(mSelectedObject, mGoogleAnalyticsCategoryPrefix, GAUtils.ACTION_DOWNLOAD_BUTTON_CLICKED, mSelectedObject.getTitle(), 0L);
        // A confirmation is shown only on a connected, non-Wi-Fi network; with no connection, or
        // on Wi-Fi, the download starts at once.
        if (Utils.isNetworkConnected() && !Utils.isConnectedWifi(getActivity())) {
            // getSize() is formatted as a byte count into a short readable size, which fills the
            // placeholder in the warning text.
            String dialogMessage = String.format(getString(R.string.document_warning_size), Formatter.formatShortFileSize(getActivity(), mSelectedObject.getSize()));
            Utils.displayCustomDialogOkCancelButtons(getActivity(), CustomDialog.DIALOG_IMAGE_TYPE.LOGO, getString(R.string.download), dialogMessage, getString(R.string.ok),
                    new CustomDialog.OkButtonDelegate() {

                        @Override
                        public void onOkButtonClicked() {
                            downloadAndPreviewDocument();
                        }
                    });
        } else {
            downloadAndPreviewDocument();
        }

    }

    public void downloadAndPreviewDocument() {
        mProgressDialog = UtilsGUI.createAndShowProgressDialog(getActivity());
        // The progress dialog created above is handed to FileManager together with the completion
        // callback.
        FileManager.instance().downloadFile(mSelectedObject.getDataUrl(), mProgressDialog, new FileManager.OnDownloadFileCompletionListener() {

            @Override
            public void onDownloadFileCompletion(File file) {
                // The download finishes asynchronously, so the fragment may have lost its activity
                // by then; the preview is started only while an activity is still attached.
                if (getActivity() != null) {
                    Utils.startFilePreviewIntent(getActivity(), file, mSelectedObject.getContentType());
                }
            }
        });
    }
}
