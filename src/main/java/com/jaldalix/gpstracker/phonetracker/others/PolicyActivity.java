/*
 * Shows a web page screen whose progress bar hides once loading finishes or fails, whose web view
 * is also hidden on error, and whose toolbar home button closes it. onCreate calls findViews,
 * which locates the views and then runs setupWebView, so the client and cache mode are set right
 * after creation.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;

public class PolicyActivity extends BaseActivity {

  private WebView webView;
  private ProgressBar progressBar;
  private Toolbar toolbar;

  /**
   * Returns the field assigned in findViews, which is null until that method runs.
   */
  @Override protected Toolbar getToolbar() {
    return toolbar;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViews();
  }

  // Finds the views and sets up the web view
  protected void findViews() {
    webView = findViewById(R.id.ts);
    progressBar = findViewById(R.id.kj);
    toolbar = findViewById(R.id.pn);
    setupWebView();
  }

  // Configures the web view client and disables caching
  protected void setupWebView() {
    webView.setWebViewClient(new WebViewClient() {
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
      }

      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        // On a load error the spinner stops and the web view is hidden as well, so no failed page
        // stays on screen.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
      }

      //Override onReceivedSslError
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Defers to the default WebViewClient handling of certificate errors, which cancels the
        // load.
        super.onReceivedSslError(view, handler, error);
      }
    });
    // LOAD_NO_CACHE makes every load come from the network rather than from cached copies.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected int getLayoutResId() {
    return R.layout.ai;
  }
}
