/*
 * Shows the page passed under URL_KEY in a WebView with JavaScript, zoom and a progress bar in the
 * action bar. The chrome client scales load progress onto the bar. The web client shows the bar on
 * each navigation and hides it when a page finishes; a finished logout URL clears the stored
 * credentials and closes the screen. The back key walks WebView history before leaving, and the
 * home button closes the screen.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.LogPrinter;
import de.zenvevan.utils.Utils;

public class WebBrowserActivity extends BaseBroadcastActivity {

    public static final String URL_KEY = "url.key";
    private static final String TAG = WebBrowserActivity.class.getSimpleName();
    private WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress window feature has to be requested before setContentView, or the later
        // progress calls have no bar to drive.
        supportRequestWindowFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_web_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        // enable JavaScript
        webSettings.setJavaScriptEnabled(true);

        if (getIntent().hasExtra(URL_KEY)) {
            mUrl = getIntent().getStringExtra(URL_KEY);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100 while the support progress bar runs 0 to 10000, so 50
                // percent becomes 5000.
                setSupportProgress(progress * 100);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String interceptedUrl) {
                setSupportProgress(0);
                setSupportProgressBarVisibility(true);
                LogPrinter.print(TAG, "shouldOverrideUrlLoading" + interceptedUrl);
                // Returning the superclass result leaves the WebView to load the link itself; this
                // method only resets and shows the progress bar.
                return super.shouldOverrideUrlLoading(view, interceptedUrl);
            }

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);

                if (finishedUrl.contains(Constants.PC_CADDIE_LOGOUT_URL)) {
                    // Logout online
                    PreferencesManager.instance().clearPCCaddieCredentials();

                    mWebView.clearHistory();
                    finish();
                } else if (finishedUrl.contains(mUrl)) {
                    mWebView.clearHistory();
                }
                setSupportProgressBarVisibility(false);
                LogPrinter.print(TAG, "onPageFinished" + finishedUrl);
            }
        });

        // load a web page
        mWebView.loadUrl(Utils.formatUrlForGooglePdfReaderIfNecessary(mUrl));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history first; once canGoBack is false, the activity handles the
        // key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
