/*
 * Keeps the consent settings from start-up in one static instance and turns them into the policy
 * sentence and the document screens. initialize must run first, since every other path reads the
 * instance or its fields. bindPolicyView places the two document titles into the agreement
 * sentence and then finds them again to make each one a link. Each link, like the show methods,
 * ends in showDocument, which starts the viewer activity with an action code, the address still
 * encoded, and the colours from the splash settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

import net.valvinex.common.internal.consent.ConsentViewerActivity;

/**
 * Holds the consent settings given at start-up and opens the privacy policy and terms screens.
 * getInstance() is null until initialize has run.
 */
public class SplashInitializer {

  /**
   * Each call to initialize replaces this, so the last settings given win.
   */
  private static SplashInitializer instance;

  private final SplashConfigBuilder splashConfig;
  private final ConsentConfig consentConfig;

  private SplashInitializer(SplashConfigBuilder splashConfig, ConsentConfig consentConfig) {
    this.splashConfig = splashConfig;
    this.consentConfig = consentConfig;
  }

  public static void initialize(Context context, SplashConfigBuilder splashConfig,
      AboutConfigBuilder aboutConfig) {
    instance = new SplashInitializer(splashConfig, new ConsentConfig(aboutConfig));
  }

  public static SplashInitializer getInstance() {
    return instance;
  }

  public ConsentConfig getConsentConfig() {
    return consentConfig;
  }

  /**
   * Fills the view with the policy sentence, whose two document names open their screens.
   */
  public void bindPolicyView(final Activity activity, TextView view) {
    // The titles go into the sentence as format arguments and are then searched for in the result,
    // because the format string decides where they land.
    String policy = activity.getString(LibraryResources.LibraryDimens.consent_privacy_policy_title);
    String tos = activity.getString(LibraryResources.LibraryDimens.consent_term_of_services_title);
    String text = activity.getString(R.string.consent_policy_agreement, policy, tos);
    SpannableString spannable = new SpannableString(text);
    // The policy link takes the first match and the terms link the last, so the two spans fall
    // apart even when one title's text occurs more than once; e.g. a policy title found at index
    // 10 with length 14 gives a span over 10..24.
    addLink(spannable, text.indexOf(policy), policy.length(), new Runnable() {
      @Override public void run() {
        showPrivacyPolicy(activity);
      }
    });
    addLink(spannable, text.lastIndexOf(tos), tos.length(), new Runnable() {
      @Override public void run() {
        showTos(activity);
      }
    });
    view.setText(spannable);
    // ClickableSpan only reacts to taps when the view has a LinkMovementMethod; without it the
    // links show but do nothing.
    view.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private static void addLink(SpannableString text, int start, int length, final Runnable action) {
    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of the link.
    text.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        action.run();
      }
    }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public void showPrivacyPolicy(Activity activity) {
    // The action code tells the viewer which document it shows: 1 for the privacy policy here, 0
    // for the terms below.
    showDocument(activity, 1, splashConfig.primaryEncodedValue);
  }

  public void showTos(Activity activity) {
    showDocument(activity, 0, splashConfig.secondaryEncodedValue);
  }

  /**
   * The address goes to the viewer as given; the viewer decodes it.
   */
  private void showDocument(Activity activity, int action, String encodedUrl) {
    Intent intent = new Intent(activity, ConsentViewerActivity.class);
    intent.putExtra("CONSENT_ACTION", action);
    intent.putExtra("CONSENT_DOC_URL", encodedUrl);
    intent.putExtra("CS_BACK_ICON", LibraryResources.LibraryDrawables.consent_ic_back);
    // These are the builder's colour resource ids, or -1 when its setter was never called.
    intent.putExtra("CS_ACTIONBAR_BG_COLOR", splashConfig.toolbarColor);
    intent.putExtra("CS_ACTIONBAR_TITLE_COLOR", LibraryResources.LibraryDrawables.consent_toolbar_title_color);
    intent.putExtra("CS_STATUSBAR_COLOR", splashConfig.statusBarColor);
    activity.startActivity(intent);
  }
}
