/*
 * Shows the website selected in DirectoryManager in a WebView that fits the page to the screen
 * width and offers zoom. A progress bar is shown when each page starts loading and hidden when it
 * finishes. The share menu item opens the site's URL through Utils.startViewIntent instead of
 * building a share pane. The favorite button flips the website's favorite flag, stores it through
 * DirectoryManager and reports the change through the base class.
 */
package de.zenvevan.presentation.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.zenvevan.R;
import de.zenvevan.data.Website;
import de.zenvevan.data.favorite.FavoriteDirectoryWebsite;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

//TODO: Create a BaseWebsiteDetailsFragment with all the common things
public class DirectoryWebsiteDetailsFragment extends BaseFragment
{
    private WebView mWebView;
    private FloatingActionButton mFavoriteFloatingActionButton;

    private Website mSelectedWebsite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.screen_website_details, container, false);

        mWebView = (WebView) root.findViewById(R.id.webView);
        mFavoriteFloatingActionButton = (FloatingActionButton) root.findViewById(R.id.favoriteFloatingActionButton);
        mFavoriteFloatingActionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                favoriteButtonClicked();
            }
        });

        // The fragment instance and its fields outlive configuration changes; setHasOptionsMenu
        // makes Android call onCreateOptionsMenu, which adds the share item.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        WebSettings settings = mWebView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // so it fits the screen; built-in zoom controls let the user zoom back in.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(0x00);

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Followed links load in this same WebView rather than being handed to another
                // app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Called for each page load, including followed links, so the progress bar shows
                // again on every navigation.
                showLoadingProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted so the bar is hidden once each load is done.
                hideLoadingProgressBar();
            }
        });

        // The cast assumes the selected content is a Website; any other type throws
        // ClassCastException here.
        mSelectedWebsite = (Website) DirectoryManager.instance().getSelectedBaseContent();
        updateUI(mSelectedWebsite);

        return root;
    }

    /**
     * Method used to change the information displayed on the screen, depending on the directoryNode (contents)
     */
    public void updateUI(Website website)
    {
        if (website != null)
        {
            setActionBarTitle(website.getTitle());
            // The URL passes through the same Utils formatter the PC Caddie page uses before it is
            // loaded.
            mWebView.loadUrl(Utils.formatUrlForGooglePdfReaderIfNecessary(website.getUrl()));
            GAUtils.trackDetailsPage(website, website.getTitle());
            mFavoriteFloatingActionButton.setSelected(mSelectedWebsite.isFavorite());
        }
    }


    /**
     * Method used to modify the content of the Options Menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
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
                // The share action hands the raw site URL to a view intent and reports the item as
                // handled.
                Utils.startViewIntent(getActivity(), mSelectedWebsite.getUrl());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Method used to handle a click on the favorite button
     */
    public void favoriteButtonClicked()
    {
        // The button's selected state is the current value, so the new state is its inverse.
        boolean isFavorite = !mFavoriteFloatingActionButton.isSelected();
        mSelectedWebsite.setIsFavorite(isFavorite);
        // The model flag is updated first, so DirectoryManager gets the website with its new state
        // already set.
        DirectoryManager.instance().updateFavoriteStateForDirectoryContent(isFavorite, mSelectedWebsite, new FavoriteDirectoryWebsite());
        mFavoriteFloatingActionButton.setSelected(isFavorite);
        shouldDelegateFavoriteChanges(isFavorite, mSelectedWebsite);
    }

}
