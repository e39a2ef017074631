/*
 * Robolectric tests of JSplashActivity's policy gate. A test subclass sets up the policy view, the
 * accept button and the next screen with ads turned off, and records whether acceptPolicy ran.
 * When the policy is not yet accepted, the screen shows it and waits for the button, which stores
 * the acceptance and forwards. When acceptance is already stored, the policy stays hidden and the
 * splash forwards on its own after a delay.
 */
package com.calrevel.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrevel.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSplashActivityTest {

    /**
     * An empty target, so the tests can check the forwarded intent by class name alone.
     */
    public static class Next extends Activity {
    }

    /** A splash screen on the library's template, going to Next. */
    public static class Splash extends JSplashActivity {
        /**
         * Set only when acceptPolicy runs, which tells the two paths apart.
         */
        boolean accepted;

        @Override public int onLayout() {
            return 0;
        }

        @Override public SplashActivityConfigs getSplashActivityConfig() {
            // The accept button doubles as the call-to-action view, and with the ad disabled the
            // forward depends on the policy flow alone.
            return new SplashActivityConfigs(this).setViewShowPolicy(R.id.calrevel_splash_policy)
                    .setBtnAcceptPolicy(R.id.calrevel_splash_accept).setCtaView(R.id.calrevel_splash_accept)
                    .useTemplatePolicyContent(true).setEnableAd(false)
                    .setNextActivityIntent(new Intent(this, Next.class));
        }

        @Override protected void acceptPolicy() {
            // super runs first so the library's own accept steps still happen; the flag only marks
            // that they ran.
            super.acceptPolicy();
            accepted = true;
        }
    }

    @Test
    public void policyScreenShowsPolicyAndAcceptingRecordsItAndOpensTheNextScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        TextView policy = splash.findViewById(R.id.calrevel_splash_policy);
        TextView accept = splash.findViewById(R.id.calrevel_splash_accept);
        assertTrue(policy.isShown());
        assertEquals(splash.getString(R.string.calrevel_splash_policy), policy.getText().toString());
        assertTrue(accept.isShown());
        // Before the click nothing is stored yet.
        assertFalse(SplashAdUtils.getInstance(splash).isPolicyAccepted());

        accept.performClick();

        assertTrue(splash.accepted);
        // The acceptance is read through the application context, showing it was stored beyond the
        // activity.
        assertTrue(SplashAdUtils.getInstance(RuntimeEnvironment.getApplication()).isPolicyAccepted());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Next.class.getName(), next.getComponent().getClassName());
        // Starting Next and finishing both happen on the click itself, with no wait.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedPolicyIsNotAskedAgainAndTheSplashGoesOnByItself() {
        // Stored before the activity is built, so its start-up already sees the policy as
        // accepted.
        SplashAdUtils.getInstance(RuntimeEnvironment.getApplication()).setPolicyAccepted(true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertFalse(splash.findViewById(R.id.calrevel_splash_policy).isShown());
        // Nothing is started right away; the forward is delayed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper two seconds runs the delayed forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The accept path never ran here; the forward came from the stored acceptance.
        assertFalse(splash.accepted);
        assertEquals(Next.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
