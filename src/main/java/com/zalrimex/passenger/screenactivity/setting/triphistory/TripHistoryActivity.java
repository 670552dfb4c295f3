/*
 * Shows the passenger's trip history as a web page and reacts to navigation inside it. onCreate
 * sets the layout, injection, view binding, view model and presenter, then configures the WebView.
 * The presenter fetches auth headers asynchronously and calls back into loadReceiptWithToken,
 * which loads the history page and records its URL as both original and current. After each page
 * loads, the client stores the new URL and switches the header between list mode and receipt mode.
 * The back control goes to the presenter, which reads the same view model to choose between web
 * navigation and leaving the screen.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.util.Map;

import javax.inject.Inject;

public class TripHistoryActivity extends BaseActivity
{
    @Inject
    Environment environment;

    @BindView(R.id.tripHistory_web_view)
    WebView webView;

    @BindView(R.id.tripHistory_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tripHistory_my_trips_text_view)
    TextView myTripsTextView;

    @BindView(R.id.top_action_bar_view)
    TopActionBarView actionBarView;

    TripHistoryPresenter presenter;
    TripHistoryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must come before ButterKnife.bind, which finds views inside the window's decor
        // view.
        setContentView(R.layout.view_trip_history);

        // Injection runs before any URL is built, because loadReceiptWithToken reads environment.
        setupDagger();

        ButterKnife.bind(this);

        viewModel = new TripHistoryViewModel();

        // The view model is created first because the presenter keeps this instance and reads URLs
        // from it.
        presenter = new TripHistoryPresenter((Application) this.getApplication(), this, viewModel);

        // This runs after the presenter exists, because it ends by asking the presenter for
        // headers.
        setupWebViewForTripHistory();

        setupNavigationActionListener();
    }

    private void setupNavigationActionListener()
    {
        actionBarView.setNavigationListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.handleBackForTripHistory();
            }
        });
    }

    private void setupWebViewForTripHistory()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // tel: links open the dialer, and http and https links stay inside this WebView.
                // Any other scheme returns false, so the WebView handles it by default.
                if (url.startsWith("tel:"))
                {
                    handleCallDriverForUrl(url);
                    return true;
                }
                else if (url.startsWith("http:") || url.startsWith("https:"))
                {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The URL is stored before the receipt check, because
                // isWebViewUrlPointingToTripReceipt reads currentUrl.
                viewModel.setCurrentUrl(url);

                if (presenter.isWebViewUrlPointingToTripReceipt())
                {
                    // On a receipt the "my trips" label is hidden and the up control is shown as
                    // cancel. Any other page restores both.
                    myTripsTextView.setVisibility(View.GONE);
                    actionBarView.getActionBarViewModel().setShowUpAsCancel(true);
                }
                else
                {
                    myTripsTextView.setVisibility(View.VISIBLE);
                    actionBarView.getActionBarViewModel().setShowUpAsCancel(false);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // The bar is hidden only at 100; any lower value shows it with that progress.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(progress);
            }
        });

        // The WebView is stored before the header request starts, so the presenter's back handling
        // can reach it.
        viewModel.setWebView(webView);

        // Asynchronous; on success the presenter calls loadReceiptWithToken with the headers.
        presenter.getHttpHeaderWithAccessToken();
    }

    void loadReceiptWithToken(Map<String, String> headers)
    {
        webView.loadUrl(environment.getTripHistoryUrl() + "/" + presenter.getPassengerReference(), headers);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        viewModel.setCurrentUrl(environment.getTripHistoryUrl() + "/" + presenter.getPassengerReference());
        // The presenter classifies every later URL as list or receipt relative to this value.
        viewModel.setOriginalUrl(environment.getTripHistoryUrl() + "/" + presenter.getPassengerReference());
    }

    private void handleCallDriverForUrl(String url)
    {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivity(intent);
    }
}
