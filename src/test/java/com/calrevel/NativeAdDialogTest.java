/*
 * Robolectric tests of the native ad loader and the ad dialog when no network serves an ad. Both
 * tests share one listener that writes the outcome into a one-element array, so each test reads
 * the failure message after the load and checks that it reached the listener.
 */
package com.calrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.calrevel.nativead.dialog.DialogStyle;
import com.calrevel.nativead.dialog.MatrixNativeAdDialog;
import com.calrevel.nativead.dialog.MatrixNativeAdDialogOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDialogTest {

    /**
     * The array is the only mutable slot the anonymous class can write through; it holds "loaded"
     * after a success or the error text after a failure, and a failed load must pass a null ad.
     */
    private static MatrixNativeAdListener listener(final String[] failure) {
        return new MatrixNativeAdListener() {
            @Override public void onAdLoaded(GenericNativeAd a) { failure[0] = "loaded"; }
            @Override public void onAdFailedToLoad(GenericNativeAd a, Channel c, String error, int code) {
                assertNull(a);
                failure[0] = error;
            }
            @Override public void onAdClicked(GenericNativeAd a) { }
            @Override public void onAdImpression(GenericNativeAd a) { }
        };
    }

    /** A channel listed twice in the priority is tried once; the load ends at the listener. */
    @Test
    public void priorityListingAChannelTwiceFailsToTheListener() {
        String[] failure = new String[1];
        MatrixNativeAd ad = new MatrixNativeAd.Builder(RuntimeEnvironment.getApplication())
                .setAdPlacementName("exit").setAdPriority("fan, gad, fan").setListener(listener(failure)).build();
        ad.load();

        // The message is checked word for word, so any change to the loader's failure text breaks
        // both tests.
        assertEquals("All ads are disabled/failed to load", failure[0]);
    }

    /** No ad network serves an ad: the dialog's load fails to the ad's listener, no ad shows. */
    @Test
    public void adDialogLoadFailsToTheListenerAndShowsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] failure = new String[1];
        // Only the builder is handed over; the dialog builds and loads the ad itself, with this
        // listener attached.
        MatrixNativeAd.Builder ad = new MatrixNativeAd.Builder(activity).setAdPlacementName("exit")
                .setListener(listener(failure));
        MatrixNativeAdDialog dialog = new MatrixNativeAdDialog.Builder(activity).setMatrixAdOptions(ad)
                .setAdViewListener(new MatrixNativeAdViewListener() { })
                .setTemplateLayoutOptions(new MatrixNativeAdDialogOptions.Builder()
                        .setDialogStyle(DialogStyle.DIALOG_2).build())
                .build();
        dialog.showDialog();

        assertEquals("All ads are disabled/failed to load", failure[0]);
        // ShadowDialog gives the dialog shown most recently; its ad container being GONE means the
        // dialog opened with no ad content.
        View template = ShadowDialog.getLatestDialog().findViewById(R.id.native_ad_container_layout);
        assertEquals(View.GONE, template.getVisibility());
    }
}
