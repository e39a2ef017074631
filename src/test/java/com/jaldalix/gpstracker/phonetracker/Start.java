/*
 * Runs the app's launcher screen under Robolectric as the phone would and reports where it ends
 * up. It resolves the launcher activity of the package, builds it, then up to five times advances
 * the main looper by five seconds and opens any activity the current one started. It prints the
 * class of the last screen and every visible non-empty text in it, then draws the decor view into
 * a 1080x1920 bitmap and writes it as a PNG. Native graphics mode makes that drawing produce real
 * pixels.
 */
package com.jaldalix.gpstracker.phonetracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the LAUNCHER activity the way the phone would, follows the screens
 * it opens, prints the resumed activity and the texts on screen, and saves a picture of it to target/screen.png.
 * Not a test; run by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher activity found and throws if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Setting the class makes the intent explicit, which open needs to read its component.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = open(launch);
        // Follow the screens each one opens (the splash screen forwards after its delay).
        for (int hop = 0; hop < 5; hop++) {
            // Five seconds lets delayed forwards such as the splash one fire; the loop stops at
            // the first screen that starts nothing, or after five hops.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = open(next);
        }
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The view is measured and laid out to exactly the bitmap's size so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory;
        // FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Every intent followed must name a component; asSubclass throws if the named class is not
        // an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so it is on screen before the
        // next idle.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its whole subtree, so the children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out to keep the list short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
