package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.zenvevan.R;
import de.zenvevan.data.PcCaddiePage;
import de.zenvevan.data.favorite.FavoriteDirectoryPage;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.PCCaddieUserResponse;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

/**
 * Details screen for a PC Caddie page. The WebView only loads after the user has PC Caddie
 * credentials and an external URL has been fetched for them.
 */
public class DirectoryPcCaddiePageFragment extends BaseFragment
{
    private String mUrl;
    private WebView mWebView;
    private PcCaddiePage mSelectedPage;

    private FloatingActionButton mFavoriteFloatingActionButton;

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

        // The cast assumes the current directory selection is a PcCaddiePage; any other content
        // type throws ClassCastException here.
        mSelectedPage = (PcCaddiePage) DirectoryManager.instance().getSelectedBaseContent();

        setActionBarTitle(mSelectedPage.getTitle());
        GAUtils.trackDetailsPage(mSelectedPage, mSelectedPage.getTitle());

        // Color 0x00 has alpha 0, so the WebView is fully transparent until content draws.
        mWebView.setBackgroundColor(0x00);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url)
            {
                boolean result =false;
                // This is an exact string comparison, so only this one logout address is
                // intercepted; any variant of it goes through the default handling.
                if(url.equals(Constants.PC_CADDIE_LOGOUT_URL))
                {
                    PreferencesManager.instance().clearPCCaddieCredentials();         // on logout from PC Caddie delete de details of user for PC Caddie
                    getActivity().getSupportFragmentManager().popBackStack();         //TODO: ALTERNATIVE PROPPER SOLUTION FOR LOGOUT
                    // Returning true keeps the WebView from loading the logout page itself.
                    result = true;
                }
                else
                {
                    // The default implementation returns false, so the WebView loads the URL
                    // normally.
                    result = super.shouldOverrideUrlLoading(view,url);
                }
                return result;
            }

            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                super.onPageFinished(view, url);
                // The progress bar shown in requestExternalIdForPcCaddie is hidden only here, when
                // a page load finishes.
                hideLoadingProgressBar();
            }
        });

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs on every resume, so the configuration check and URL request repeat when the
        // user comes back, e.g. after the registration dialog closes.
        updateUI();
    }

    /**
     * Method used to update the UI components of the screen
     */
    public void updateUI()
    {
        mFavoriteFloatingActionButton.setSelected(mSelectedPage.isFavorite());

        if(!PreferencesManager.instance().isPCCaddieConfigured())
        {
            // if PC Caddie is not configured, open the caddie registration dialog, that will pop up the activity on which we are if it is canceleld or will call
            // the service for retrieving the External url
            CaddieRegistrationDialogFragment caddieRegistrationDialogFragment = new CaddieRegistrationDialogFragment();
            caddieRegistrationDialogFragment.setCaddieRegistrationDialogListener(new CaddieRegistrationDialogFragment.CaddieRegistrationDialogListener()
            {
                @Override
                public void onCaddieRegistrationCanceled()
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                @Override
                public void onCaddieRegistrationFinished()
                {
                    requestExternalIdForPcCaddie();
                }
            });
            // Using the child fragment manager ties the dialog to this fragment.
            caddieRegistrationDialogFragment.show(getChildFragmentManager(), CaddieRegistrationDialogFragment.class.getName());
        }
        else
        {
            // if PC Caddie is configured, but we don't have a url donwloaded, call the service to retrieve the External url for pc caddie
            if (mUrl == null)
            {
                // mUrl is set only by a successful response, so once the URL is known, later
                // resumes do not reload the page.
                requestExternalIdForPcCaddie();
            }
        }
    }

    /**
     * Method used to handle a click on the favorite button
     */
    public void favoriteButtonClicked()
    {
        // The new state is the inverse of the button, so the button's selection is the reference;
        // the model, the stored favorites and the button all follow it.
        boolean isFavorite = !mFavoriteFloatingActionButton.isSelected();
        mSelectedPage.setIsFavorite(isFavorite);
        DirectoryManager.instance().updateFavoriteStateForDirectoryContent(isFavorite, mSelectedPage, new FavoriteDirectoryPage());
        mFavoriteFloatingActionButton.setSelected(isFavorite);
        shouldDelegateFavoriteChanges(isFavorite, mSelectedPage);
    }

    /**
     * Method used to make request for retrieving the external url for PC Caddie
     */
    public void requestExternalIdForPcCaddie()
    {
        showLoadingProgressBar();
        UserManager.instance().requestExternalUrlForUser(Constants.PC_CADDIE_PAGE_EXTERNAL_ID, new DirectoryPcCaddiePageResponseHandler(CallbackType.USER_EXTERNAL_URL));
    }

    /**
     * Class used to handle the response for the directory PCCaddie page
     */
    private class DirectoryPcCaddiePageResponseHandler extends BaseFragment.BaseResponseHandler<PCCaddieUserResponse>
    {

        public <T> DirectoryPcCaddiePageResponseHandler(CallbackType requestType)
        {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(PCCaddieUserResponse response)
        {
            boolean result = false;
            // Only USER_EXTERNAL_URL is handled; any other callback type returns false.
            switch (mCallbackType)
            {
                case USER_EXTERNAL_URL:
                    mUrl = response.getExternalUrl();
                    // The URL may be rewritten for the Google PDF reader before loading, but mUrl
                    // keeps the unformatted value.
                    mWebView.loadUrl(Utils.formatUrlForGooglePdfReaderIfNecessary(mUrl));
                    result = true;
                    break;
            }
            return result;
        }
    }
}
