/*
 * Holds the state that the activity and presenter share: the WebView, the URL of the page last
 * loaded, and the base history URL. Each value sits in a TrackableField. The activity sets
 * originalUrl when the history loads and updates currentUrl after each page finishes.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import android.webkit.WebView;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.util.gson.NeverSerialize;

public class TripHistoryViewModel
{
    @NeverSerialize
    private TrackableField<WebView> webView;
    private TrackableField<String> currentUrl;
    private TrackableField<String> originalUrl;

    public TripHistoryViewModel()
    {
        // All fields start empty, so each getter returns null until its setter runs.
        webView = new TrackableField<>();
        currentUrl = new TrackableField<>();
        originalUrl = new TrackableField<>();
    }

    public WebView getWebView()
    {
        return webView.get();
    }

    public void setWebView(WebView webView)
    {
        this.webView.set(webView);
    }

    public String getCurrentUrl()
    {
        return currentUrl.get();
    }

    public void setCurrentUrl(String currentUrl)
    {
        this.currentUrl.set(currentUrl);
    }

    public String getOriginalUrl()
    {
        return originalUrl.get();
    }

    public void setOriginalUrl(String originalUrl)
    {
        this.originalUrl.set(originalUrl);
    }
}
