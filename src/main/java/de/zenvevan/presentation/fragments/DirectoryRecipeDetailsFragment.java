/*
 * Shows the recipe selected in DirectoryManager by rendering its HTML in a WebView, styled by a
 * CSS file that is downloaded first if it has no local cache path yet. loadWebViewContentForRecipe
 * and downloadCssFile call each other: the first starts the download when the cache path is null,
 * and the second stores the path and calls back into the first, which then renders. The share menu
 * item downloads the recipe PDF behind a progress dialog before building the share pane. The
 * favorite button flips the recipe's favorite flag, stores it through DirectoryManager and reports
 * the change through the base class.
 */
package de.zenvevan.presentation.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.zenvevan.R;
import de.zenvevan.data.Recipe;
import de.zenvevan.data.favorite.FavoriteDirectoryRecipe;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.components.adapters.ShareHelper;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.UtilsGUI;

import java.io.File;

//TODO: Create a BaseWebsiteDetailsFragment with all the common things
public class DirectoryRecipeDetailsFragment extends BaseFragment
{
    /**
     * WebView that shows the recipe HTML; loadWebViewContentForRecipe is the only method shown
     * that loads content into it.
     */
    WebView directoryDescription;

    /**
     * Set once in onCreateView from the shared selection; when it is null,
     * updateRecipeDetailsScreen and shareButtonClicked do nothing.
     */
    Recipe   selectedRecipe;
    private FloatingActionButton mFavoriteFloatingActionButton;

    /**
     * Holds the dialog created for the latest share click; it goes to FileManager together with
     * the PDF download.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.screen_website_details, container, false);

        directoryDescription = (WebView) rootView.findViewById(R.id.webView);
        mFavoriteFloatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.favoriteFloatingActionButton);
        mFavoriteFloatingActionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                favoriteButtonClicked();
            }
        });

        // The cast assumes the selected content is a Recipe; any other type throws
        // ClassCastException here.
        selectedRecipe = (Recipe) DirectoryManager.instance().getSelectedBaseContent();

        // Rendering starts while the view is created, so each new view reloads the page or
        // restarts the CSS download.
        updateRecipeDetailsScreen(selectedRecipe);

        return rootView;
    }

    /**
     * Method used to modify the content of the Options Menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        // Adds the share action that onOptionsItemSelected routes to shareButtonClicked.
        inflater.inflate(R.menu.share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Method used to handle the click on a menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case R.id.action_share:
                // Sharing needs the PDF on the device first, so this starts a download instead of
                // opening the share pane at once.
                shareButtonClicked();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Method used to download the PDF of the selected recipe and share it
     */
    public void shareButtonClicked()
    {
        if (selectedRecipe != null)
        {
            // The dialog is shown before the download starts and handed to FileManager with it.
            mProgressDialog = UtilsGUI.createAndShowProgressDialog(getActivity());
            FileManager.instance().downloadFile(selectedRecipe.getPdfUrl(), mProgressDialog,
                                                new FileManager.OnDownloadFileCompletionListener()
                                                {
                                                    @Override
                                                    public void onDownloadFileCompletion(File file)
                                                    {
                                                        // The download can finish after the fragment has
                                                        // left its activity; then getActivity() is null and
                                                        // nothing is tracked or shared.
                                                        if (getActivity() != null)
                                                        {
                                                            GAUtils.trackObjectEvent(selectedRecipe, mGoogleAnalyticsCategoryPrefix, GAUtils.ACTION_SHARE_BUTTON_CLICKED, selectedRecipe.getTitle(), 0l);
                                                            // The share text is empty and the link is the PDF
                                                            // URL; addPdfOption then attaches the downloaded
                                                            // file as a further choice.
                                                            ShareHelper shareHelper = new ShareHelper(getActivity(), selectedRecipe.getTitle(), "", selectedRecipe.getPdfUrl());
                                                            shareHelper.addPdfOption(file);
                                                            shareHelper.displayShareMenuPane();
                                                        }
                                                    }
                                                });
        }
    }

    /**
     * Method used to change the information displayed on the screen, depending on the directoryNode (contents)
     */
    public void updateRecipeDetailsScreen(Recipe recipe)
    {
        // A null recipe leaves the page blank and the favorite button in its default state.
        if (recipe != null)
        {
            GAUtils.trackDetailsPage(recipe, recipe.getTitle());

            loadWebViewContentForRecipe(recipe);

            mFavoriteFloatingActionButton.setSelected(recipe.isFavorite());
        }
    }

    /**
     * Method used to download css file for this recipe if it exists
     */
    public void downloadCssFile(final Recipe recipe)
    {
        // No progress dialog is passed, so the CSS download gives no visible feedback.
        FileManager.instance().downloadFile(recipe.getCssFileUrl(), null, new FileManager.OnDownloadFileCompletionListener()
        {
            @Override
            public void onDownloadFileCompletion(File file)
            {
                //put css file
                recipe.setCssFileCache(file.getPath());

                // The cache path is now set, so this call takes the rendering branch and the
                // download-then-load cycle ends after one round. A screen left meanwhile shows
                // nothing more.
                if (isAdded()) {
                    loadWebViewContentForRecipe(recipe);
                }
            }
        });
    }

    /**
     * Method used to load the webview content
     */
    public void loadWebViewContentForRecipe(Recipe recipe)
    {
        String fileWebCachePath = recipe.getCssFileCache();
        // A null cache path means the CSS file has not been fetched yet; the download's listener
        // calls this method again once the path is set.
        if (fileWebCachePath == null)
        {
            downloadCssFile(recipe);
        }
        else
        {
            File cssFile = new File(fileWebCachePath);
            // The html_page string resource receives the CSS file name and the recipe HTML, in
            // that order, as its two format arguments.
            String modifiedHTML = String.format(getString(R.string.html_page), cssFile.getName(), recipe.getHtml());
            directoryDescription.loadDataWithBaseURL("file://" + cssFile.getParent() + "/", modifiedHTML, "text/html", "UTF-8", null);
            // A colour of 0x00 has zero alpha, so the WebView is transparent and the layout behind
            // it shows through.
            directoryDescription.setBackgroundColor(0x00);
        }
    }

    /**
     * Method used to handle a click on the favorite button
     */
    public void favoriteButtonClicked()
    {
        // The button's selected state is the current value, so the new state is its inverse.
        boolean isFavorite = !mFavoriteFloatingActionButton.isSelected();
        // The recipe's flag is set before the manager call, so the object handed to
        // DirectoryManager already carries the new state.
        selectedRecipe.setIsFavorite(isFavorite);
        DirectoryManager.instance().updateFavoriteStateForDirectoryContent(isFavorite, selectedRecipe, new FavoriteDirectoryRecipe());
        mFavoriteFloatingActionButton.setSelected(isFavorite);
        shouldDelegateFavoriteChanges(isFavorite, selectedRecipe);
    }
}
