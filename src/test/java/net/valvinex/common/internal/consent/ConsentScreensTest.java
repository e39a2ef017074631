/*
 * Drives the consent screens end to end: the policy link bound into a splash TextView, the about
 * screen's terms row, and the viewer's handling of a failed subresource. Each test first calls
 * initConsent, which hands SplashInitializer the policy and terms URLs in Base64 and a tracker
 * that appends every screen name and event ID to events. Any started viewer goes through
 * openViewer, which checks the intent's target, starts the activity, and checks its toolbar title
 * and the URL its WebView loaded.
 */
package net.valvinex.common.internal.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AboutConfigBuilder;
import unnamed.EventTracker;
import unnamed.SplashConfigBuilder;
import unnamed.SplashInitializer;

@RunWith(RobolectricTestRunner.class)
public class ConsentScreensTest {

    private static final String POLICY = "https://docs.example/policy";
    private static final String TOS = "https://docs.example/terms";
    /**
     * Filled in call order by the tracker; JUnit makes a new test instance per method, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private void initConsent() {
        // The primary value carries the policy URL and the secondary the terms URL; the tests
        // expect the viewer to load each one decoded back to these constants.
        SplashInitializer.initialize(RuntimeEnvironment.getApplication(), new SplashConfigBuilder()
                .setPrimaryEncodedValue(Base64.encodeToString(POLICY.getBytes(), Base64.NO_WRAP))
                .setSecondaryEncodedValue(Base64.encodeToString(TOS.getBytes(), Base64.NO_WRAP)),
                new AboutConfigBuilder().setListener(new EventTracker() {
                    @Override public void trackScreenView(String screenName, Activity activity) {
                        events.add(screenName);
                    }

                    @Override public void trackEvent(String eventID, View view) {
                        events.add(eventID);
                    }
                }));
    }

    /**
     * title is a string resource ID; the controller is returned so the caller can finish the
     * viewer's lifecycle.
     */
    private static ActivityController<ConsentViewerActivity> openViewer(Intent intent, int title, String url) {
        // Fails with a NullPointerException if no activity was started, because
        // getNextStartedActivity then gives null.
        assertEquals(ConsentViewerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ConsentViewerActivity> controller =
                Robolectric.buildActivity(ConsentViewerActivity.class, intent).setup();
        Activity viewer = controller.get();
        assertEquals(viewer.getString(title),
                ((TextView) viewer.findViewById(R.id.consent_toolbar_title)).getText().toString());
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(url, shadowOf((WebView) viewer.findViewById(R.id.consent_webview)).getLastLoadedUrl());
        return controller;
    }

    @Test
    public void policyLinkOnTheSplashTextOpensThePolicyViewer() {
        initConsent();
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(splash);
        SplashInitializer.getInstance().bindPolicyView(splash, text);
        Spanned spanned = (Spanned) text.getText();
        // Only the first clickable span is checked, and it must cover exactly the policy title
        // text.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(splash.getString(R.string.consent_privacy_policy_title), spanned.subSequence(
                spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        // Calling onClick directly does what a tap on the span would.
        links[0].onClick(text);

        openViewer(shadowOf(splash).getNextStartedActivity(), R.string.consent_privacy_policy_title, POLICY);
    }

    @Test
    public void aboutScreenShowsTheAppAndItsTermsRowOpensTheTerms() {
        initConsent();
        ConsentAboutActivity about = Robolectric.buildActivity(ConsentAboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.consent_aboutactivity_title),
                ((TextView) about.findViewById(R.id.consent_toolbar_title)).getText().toString());
        assertEquals(about.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.consent_tv_appname)).getText().toString());

        // Called directly with a null view, so no laid-out row is needed.
        about.onTosClicked(null);

        // The screen view is recorded when the about screen is set up, then the click event.
        assertEquals("[ABOUT_ACTIVITY, ABOUT_CLICKED_VIEW_TOS]", events.toString());
        openViewer(shadowOf(about).getNextStartedActivity(), R.string.consent_term_of_services_title, TOS);
    }

    /** An image or stylesheet that fails to load leaves the page shown, without the retry layout. */
    @Test
    public void failedSubresourceKeepsThePage() {
        initConsent();
        ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup();
        SplashInitializer.getInstance().showPrivacyPolicy(splash.get());
        ActivityController<ConsentViewerActivity> viewer = openViewer(shadowOf(splash.get()).getNextStartedActivity(),
                R.string.consent_privacy_policy_title, POLICY);
        WebView web = viewer.get().findViewById(R.id.consent_webview);
        // Every method of this proxy answers false, so isForMainFrame() reports a request that is
        // not for the main frame, such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);

        // The error itself is null, so the client has only the request to decide on.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);

        assertEquals(POLICY, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, viewer.get().findViewById(R.id.consent_layout_message_retry).getVisibility());
        // The viewer is torn down before the splash that started it.
        viewer.pause().stop().destroy();
        splash.pause().stop().destroy();
    }
}
