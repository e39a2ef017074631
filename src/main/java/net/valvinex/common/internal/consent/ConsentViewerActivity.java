/*
 * Shows a terms-of-service or privacy-policy document in a WebView. The launching intent picks
 * which one by an integer action (0 for terms, 1 for policy) and may also pass a URL and toolbar
 * styling. onCreate reads the extras, binds and styles the toolbar, configures the WebView with
 * JavaScript off, loads the document and then listens for connectivity changes. The document comes
 * either from a bundled asset or from a Base64-encoded URL string that is decoded before loading.
 * A load error swaps the page for a retry layout. A reload happens only once the network is up,
 * either on a retry tap or when a connectivity broadcast arrives.
 */
package net.valvinex.common.internal.consent;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import android.support.v4.content.ContextCompat;
import unnamed.ConsentBaseActivity;
import unnamed.ResourceUtils;
import unnamed.UpdateLogger;

public final class ConsentViewerActivity extends ConsentBaseActivity {

  /**
   * Expected in Base64 form, because loadContent rejects anything that is not an asset URL and
   * does not match that pattern. readIntentExtras turns a missing value into an empty string.
   */
  private String docUrl;
  /**
   * 0 selects the terms and 1 the policy. A missing extra gives -1, and any value other than 0 or
   * 1 makes setupToolbar close the screen.
   */
  private int action;
  private WebView webView;
  private LinearLayout loadingLayout;
  private RelativeLayout toolbarContainer;
  private ConnectivityReceiver connectivityReceiver;
  private LinearLayout retryLayout;
  /**
   * These four resource ids are -1 when their intent extra is absent.
   */
  private int backIcon;
  private int actionBarBgColor;
  private int titleColor;
  private int statusBarColor;

  private Toolbar toolbar;
  private CardView cardView;
  private TextView titleView;
  private View retryView;

  private void registerConnectivityReceiver() {
    try {
      connectivityReceiver = new ConnectivityReceiver();
      registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the failed page by loading about:blank, then leaves only the retry layout visible.
   */
  private void showErrorState(WebView view) {
    webView.loadUrl("about:blank");
    webView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.VISIBLE);
  }

  private void unregisterConnectivityReceiver() {
    try {
      if (connectivityReceiver != null) {
        unregisterReceiver(connectivityReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each missing key falls back to -1, or to an empty URL. finish() does not stop onCreate, so
   * after the early return the later setup steps still run with the fields at their defaults.
   */
  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      UpdateLogger.warn("Extra data = null");
      finish();
      return;
    }
    action = bundle.getInt("CONSENT_ACTION", -1);
    docUrl = bundle.getString("CONSENT_DOC_URL");

    if (TextUtils.isEmpty(docUrl)) {
      docUrl = "";
    }
    backIcon = bundle.getInt("CS_BACK_ICON", -1);
    actionBarBgColor = bundle.getInt("CS_ACTIONBAR_BG_COLOR", -1);
    titleColor = bundle.getInt("CS_ACTIONBAR_TITLE_COLOR", -1);
    statusBarColor = bundle.getInt("CS_STATUSBAR_COLOR", -1);
  }

  /**
   * Matches only whole strings made of Base64 characters whose length is a positive multiple of
   * four, with at most two trailing '='. For example, 8 such characters match and 6 do not, and an
   * empty string fails because the final group is required.
   */
  private boolean isBase64Url(String url) {
    String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
    return Pattern.compile(regex).matcher(url).find();
  }

  /**
   * The title is first set to the about title and then replaced by the action's own title. For an
   * unknown action the method logs, finishes and returns before any colors are applied.
   */
  private void setupToolbar() throws IllegalAccessException, NoSuchFieldException {
    setStatusBarColor(statusBarColor);

    toolbar = (Toolbar) findViewByName("toolbar");
    setSupportActionBar(toolbar);

    setNavigationIcon(backIcon);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    titleView = (TextView) findViewByName("consent_toolbar_title");
    toolbarContainer = (RelativeLayout) findViewByName("consent_activity_toolbar");
    webView = (WebView) findViewByName("consent_webview");
    loadingLayout = (LinearLayout) findViewByName("consent_layout_loading");
    retryLayout = (LinearLayout) findViewByName("consent_layout_message_retry");
    retryView = findViewByName("consent_tv_retry");

    cardView = (CardView) findViewByName("consent_card_view");
    cardView.setRadius(0);

    titleView.setText(ResourceUtils.getDimenId("consent_aboutactivity_title"));
    switch (action) {
      case 0:
        titleView.setText(ResourceUtils.getDimenId("consent_term_of_services_title"));
        break;
      case 1:
        titleView.setText(ResourceUtils.getDimenId("consent_privacy_policy_title"));
        break;
      default:
        UpdateLogger.warn("Invalid action");
        finish();
        return;
    }

    if (ResourceUtils.resourceExists(this, titleColor)) {
      titleView.setTextColor(ContextCompat.getColor(this, titleColor));
    }

    if (ResourceUtils.resourceExists(this, actionBarBgColor)) {
      toolbarContainer.setBackgroundColor(ContextCompat.getColor(this, actionBarBgColor));
    }
  }

  /**
   * JavaScript stays off, so documents render as static HTML. The client below switches between
   * the loading layout, the page and the retry layout.
   */
  private void setupWebView() {
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptEnabled(false);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
      }

      // Shows the loading layout for each navigation; onPageFinished hides it again and reveals
      // the page.
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingLayout.setVisibility(View.VISIBLE);
      }

      // The older error callback, used on platform versions before API 23.
      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorState(view);
      }

      // The API 23+ callback also reports failures of sub-resources. Only a main-frame failure
      // switches to the retry layout, so a broken image leaves the page shown.
      @TargetApi(Build.VERSION_CODES.M) @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) showErrorState(view);
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
          int applicationFlag = getPackageManager().getApplicationInfo(getPackageName(),
              PackageManager.GET_META_DATA).flags;
          // Only debuggable builds continue past certificate errors
          if ((applicationFlag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            handler.proceed();
          } else {
            super.onReceivedSslError(view, handler, error);
          }
        } catch (PackageManager.NameNotFoundException ex) {
          // If the package can't be looked up, the build is treated as non-debuggable, and the
          // default handling cancels the load.
          super.onReceivedSslError(view, handler, error);
        }
      }
    });
  }

  /**
   * Detaches the WebView from its parent before calling destroy(). A null parent or any other
   * failure is logged rather than thrown, because this runs from onDestroy.
   */
  private void destroyWebView() {
    try {
      if (webView == null) {
        return;
      }
      webView.removeAllViews();
      ((ViewManager) webView.getParent()).removeView(webView);
      webView.destroy();
    } catch (Exception e) {
      UpdateLogger.logException(e);
    }
  }

  private String resolveUrl() throws IOException {
    if (!TextUtils.isEmpty(docUrl)) {
      return docUrl;
    }
    String file = "";
    switch (action) {
      case 0:
        file = "tos.html";
        break;
      case 1:
        file = "policy.html";
        break;
    }

    if (TextUtils.isEmpty(file)) {
      throw new IOException("File name is empty");
    }

    String[] list = getResources().getAssets().list("");
    if (Arrays.asList(list).contains(file)) {
      return "file:///android_asset/" + file;
    }
    return docUrl;
  }

  /**
   * Asset URLs load as they are. Anything else must pass isBase64Url and is decoded to the real
   * URL before loading. Any failure, including an empty URL, is logged and closes the activity.
   */
  private void loadContent() {
    try {
      String url = resolveUrl();

      if (url.startsWith("file:///android_asset/")) {
        webView.loadUrl(url);
      } else {
        if (isBase64Url(url)) {
          webView.loadUrl(new String(Base64.decode(url, Base64.DEFAULT)));
        } else {
          throw new IOException("Invalid URL");
        }
      }
    } catch (Exception e) {
      UpdateLogger.logException(e);
      finish();
    }
  }

  /**
   * A connecting network counts as available. A null active network or any exception counts as
   * offline.
   */
  private boolean isNetworkAvailable() {
    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The order matters. The extras set the action and colors that setupToolbar uses, and
   * setupToolbar binds the webView that setupWebView configures. The client is set before loading
   * so the first page gets its callbacks. The receiver is registered last, so an earlier failure
   * leaves it null and onDestroy skips unregistering it.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setContentViewByName("consentsdk_activity_viewer");
      readIntentExtras();
      setupToolbar();
      setupWebView();
      loadContent();
      registerConnectivityReceiver();
    } catch (Exception e) {
      UpdateLogger.warn("Error while setContentView()", e);
      finish();
    }
  }

  /**
   * The receiver is removed first, so a late connectivity broadcast cannot call loadContent on a
   * destroyed WebView.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterConnectivityReceiver();
    destroyWebView();
  }

  /**
   * While still offline, the retry layout stays visible and nothing is reloaded.
   */
  public void onRetry(View view) {
    if (isNetworkAvailable()) {
      retryLayout.setVisibility(View.GONE);
      loadContent();
    } else {
      retryLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Calls onRetry on any broadcast that arrives while connected, so it reloads the document even
   * when no error was shown.
   */
  final class ConnectivityReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (isNetworkAvailable()) {
        onRetry(retryView);
      }
    }
  }
}
