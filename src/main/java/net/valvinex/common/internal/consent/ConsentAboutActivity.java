/*
 * Shows an about screen for the host app: its icon, label and version, read from the package
 * manager, under a toolbar whose colors come from optional resources. onCreate inflates the
 * layout, fetches the shared SplashInitializer and its event tracker, and records a screen view;
 * it then binds the views, and a failure at either stage closes the activity. The click handlers
 * report events through the tracker when there is one. The privacy policy and terms handlers hand
 * off to the SplashInitializer and close the screen when none was found. Subclasses can override
 * the is...Hidden methods and the color getters to change what is shown.
 */
package net.valvinex.common.internal.consent;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import unnamed.ConsentBaseActivity;
import unnamed.ConsentConfig;
import unnamed.EventTracker;
import unnamed.LibraryResources;
import unnamed.ResourceUtils;
import unnamed.SplashInitializer;
import unnamed.UpdateLogger;

public class ConsentAboutActivity extends ConsentBaseActivity {

  private Toolbar toolbar;
  private View toolbarContainer;
  private CardView cardView;
  private TextView appNameView;
  private ImageView appIconView;
  private TextView versionView;
  private TextView titleView;
  private View checkUpdateView;
  private View feedbackView;
  private View rateView;
  private View helpView;
  private SplashInitializer consentManager = null;
  private ConsentConfig consentConfig = null;

  /**
   * Stays null when no SplashInitializer instance exists. trackEvent and trackScreenView both
   * check for that, so events are then silently dropped.
   */
  private EventTracker eventTracker = null;

  private void trackEvent(String event, View view) {
    if (this.eventTracker != null) {
      this.eventTracker.trackEvent(event, view);
    }
  }

  /**
   * Dereferences getConsentConfig() whenever an instance exists. The tracker it returns may still
   * be null, which the tracking methods tolerate.
   */
  private void initConsent() {
    this.consentManager = SplashInitializer.getInstance();
    if (this.consentManager != null) {
      this.consentConfig = this.consentManager.getConsentConfig();
      this.eventTracker = this.consentConfig.getEventTracker();
    }
  }

  /**
   * Binds each view by its resource name and applies the optional styling. Any exception thrown
   * here is logged, reported with a short toast and ends the activity instead of crashing it.
   */
  private void setupViews() {
    try {
      setStatusBarColor(getStatusBarColor());

      toolbar = (Toolbar) findViewByName("toolbar");
      setSupportActionBar(toolbar);

      setNavigationIcon(getBackIconRes());
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onBackPressed();
        }
      });

      cardView = (CardView) findViewByName("consent_card_view");
      cardView.setRadius(0);

      titleView = (TextView) findViewByName("consent_toolbar_title");
      titleView.setText(LibraryResources.LibraryDimens.consent_aboutactivity_title);

      // The color getters return -1 when the named resource cannot be resolved, so the color is
      // applied only when ResourceUtils reports that the id exists.
      if (ResourceUtils.resourceExists(this, getToolbarTitleColor())) {
        titleView.setTextColor(ContextCompat.getColor(this, getToolbarTitleColor()));
      }

      toolbarContainer = findViewByName("consent_activity_toolbar");

      if (ResourceUtils.resourceExists(this, getToolbarBgColor())) {
        toolbarContainer.setBackgroundColor(ContextCompat.getColor(this, getToolbarBgColor()));
      }
      appIconView = (ImageView) findViewByName("consent_iv_app_icon");
      Drawable appIcon = getAppIcon();

      // A missing icon hides the view entirely instead of leaving an empty gap.
      if (appIcon != null) {
        appIconView.setVisibility(View.VISIBLE);
        appIconView.setImageDrawable(appIcon);
      } else {
        appIconView.setVisibility(View.GONE);
      }

      appNameView = (TextView) findViewByName("consent_tv_appname");
      appNameView.setText(getAppName());

      versionView = (TextView) findViewByName("consent_tv_version");
      versionView.setText(getAppVersion());

      // All the default is...Hidden methods return true, so these four rows are gone unless a
      // subclass overrides them.
      checkUpdateView = findViewByName("consent_view_checkupdate");
      checkUpdateView.setVisibility(isCheckUpdateHidden() ? View.GONE : View.VISIBLE);

      feedbackView = findViewByName("consent_view_feedback");
      feedbackView.setVisibility(isFeedbackHidden() ? View.GONE : View.VISIBLE);

      rateView = findViewByName("consent_view_rate");
      rateView.setVisibility(isRateHidden() ? View.GONE : View.VISIBLE);

      helpView = findViewByName("consent_view_help");
      helpView.setVisibility(isHelpHidden() ? View.GONE : View.VISIBLE);
    } catch (Exception e) {
      UpdateLogger.logException(e);
      Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  /**
   * Subclass hook: the base screen hides the check-update row, and the rate, feedback and help
   * hooks below also default to hidden.
   */
  public boolean isCheckUpdateHidden() {
    return true;
  }

  public boolean isRateHidden() {
    return true;
  }

  public boolean isFeedbackHidden() {
    return true;
  }

  /**
   * Returns -1 when the field lookup fails, and that value goes straight to setNavigationIcon.
   */
  public int getBackIconRes() {
    try {
      return ResourceUtils.getStaticIntField(LibraryResources.LibraryDrawables.class, "consent_ic_back");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Falls back to an empty string rather than null when the package info can't be read, so the
   * version view is blanked.
   */
  protected String getAppVersion() {
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      return info.versionName;
    } catch (Exception e) {
      // do nothing
    }
    return "";
  }

  protected String getAppName() {
    return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
  }

  protected Drawable getAppIcon() {
    try {
      return getPackageManager().getApplicationIcon(getPackageName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The three color getters follow the same pattern: -1 means the name could not be resolved.
   */
  protected int getStatusBarColor() {
    try {
      return ResourceUtils.getDrawableId("consent_statusbar_color");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  protected int getToolbarBgColor() {
    try {
      return ResourceUtils.getDrawableId("consent_toolbar_bg_color");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  protected int getToolbarTitleColor() {
    try {
      return ResourceUtils.getDrawableId("consent_toolbar_title_color");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  protected void trackScreenView() {
    if (this.eventTracker != null) {
      this.eventTracker.trackScreenView("ABOUT_ACTIVITY", this);
    }
  }

  public boolean isHelpHidden() {
    return true;
  }

  public void onCheckUpdateClicked(View view) {
    trackEvent("ABOUT_CLICKED_CHECK_UPDATE", view);
  }

  /**
   * Layout inflation, tracker setup and screen-view tracking share one guard that closes the
   * activity on failure. setupViews runs only after that guard succeeds, and it handles its own
   * errors.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setContentViewByName("consentsdk_activity_about");
      initConsent();
      trackScreenView();
    } catch (Exception e) {
      UpdateLogger.warn("Error when setContentView()", e);
      finish();
      return;
    }
    setupViews();
  }

  public void onFeedbackClicked(View view) {
    trackEvent("ABOUT_CLICKED_VIEW_FEEDBACK", view);
  }

  public void onHelpClicked(View view) {
    trackEvent("ABOUT_CLICKED_VIEW_HELP", view);
  }

  /**
   * Without a SplashInitializer there is nothing to show, so the screen just closes. The event is
   * tracked only on the path that opens the policy.
   */
  public void onPrivacyPolicyClicked(View view) {
    if (this.consentManager != null) {
      trackEvent("ABOUT_CLICKED_VIEW_POLICY", view);

      this.consentManager.showPrivacyPolicy(this);
    } else {
      finish();
    }
  }

  public void onRateClicked(View view) {
    trackEvent("ABOUT_CLICKED_VIEW_RATE", view);
  }

  public void onTosClicked(View view) {
    if (this.consentManager != null) {
      trackEvent("ABOUT_CLICKED_VIEW_TOS", view);

      this.consentManager.showTos(this);
    } else {
      finish();
    }
  }
}
