/*
 * Shows the passenger terms and conditions in a WebView, with a top action bar whose navigation
 * button slides the view out and a progress bar that follows page loading. initView inflates and
 * binds the layout, runs the base setup, then configures the WebView and starts loading the fixed
 * terms URL. Links opened inside the page stay in the WebView, and links ending in .pdf are
 * wrapped in the Google Drive embedded viewer URL.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class TermsAndConditionView extends BaseTransitionView {
  public static final String TERMS_AND_CONDITIONS_URL = "https://www.rideshare.example/passenger-terms-and-conditions";
  /**
   * The %s receives the URL-encoded address of the PDF.
   */
  public static final String GOOGLE_DRIVE_VIEWER_URL_FORMAT = "https://drive.google.com/viewerng/viewer?embedded=true&url=%s";

  @BindView(R.id.top_action_bar_view)
  TopActionBarView topActionBarView;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.web_view)
  WebView webView;

  public TermsAndConditionView(Context context,
                                   TransitionAnimation transitionAnimation) {
    super(context, transitionAnimation);
    initView();
  }

  @Override
  public void initView() {
    View view = inflate(getContext(), R.layout.view_terms_and_conditions, null);
    addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    ButterKnife.bind(this);

    topActionBarView.setNavigationListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        startViewOutAnimation();
      }
    });

    super.initView();

    // The WebView is set up last, once ButterKnife has filled webView, progressBar and
    // topActionBarView.
    initWebView();
  }

  private void initWebView() {
    topActionBarView.getActionBarViewModel().setTitle(getContext().getString(R.string.termsAndConditionsView_title));

    webView.getSettings().setJavaScriptEnabled(true);

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // PDF documents are shown through the Google Drive viewer
        if (url.endsWith(".pdf")) {
          try {
            // Encoding keeps the PDF address's own ?, & and = characters from being read as
            // parameters of the viewer URL.
            url = URLEncoder.encode(url, "UTF-8");
          } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Unable to URL encode [%s]: %s", url, e.getMessage());
          }
          url = String.format(GOOGLE_DRIVE_VIEWER_URL_FORMAT, url);
        }
        view.loadUrl(url);
        // Returning true after loading the URL itself keeps every navigation inside this WebView.
        return true;
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        // The bar hides at 100 and shows again when a later load reports less.
        progressBar.setVisibility(progress == 100 ? GONE : VISIBLE);
        progressBar.setProgress(progress);
      }
    });

    webView.loadUrl(TERMS_AND_CONDITIONS_URL);
  }
}
