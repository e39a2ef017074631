package unnamed;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldalix.gpstracker.phonetracker.R;

import java.util.Collections;

/**
 * Links out of the app (store, mail, share, shortcuts) and small platform checks.
 */
public class AppLinks {

    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Runtime permissions exist from Android 6.0 (API 23).
     */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Turns the screen on for a few seconds when it is off, so an incoming alert is seen.
     */
    public static void wakeScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isInteractive()) return;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "phonetracker:alert");
        wakeLock.acquire(3000);
    }

    /**
     * Adds the action as a launcher shortcut (long press on the app icon), API 25+.
     */
    public static void registerAction(Context context, String actionId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
        addDynamicShortcut(context, actionId);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static void addDynamicShortcut(Context context, String actionId) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) return;
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, actionId)
                .setShortLabel(context.getString(R.string.shortcut_sos_label))
                .setIcon(Icon.createWithResource(context, R.drawable.jq))
                .setIntent(shortcutIntent(context))
                .build();
        manager.addDynamicShortcuts(Collections.singletonList(shortcut));
    }

    /**
     * Asks the launcher to pin the action on the home screen.
     */
    public static void createShortcut(Context context, String actionId) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return;
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, actionId)
                .setShortLabel(context.getString(R.string.shortcut_sos_label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.jq))
                .setIntent(shortcutIntent(context))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    private static Intent shortcutIntent(Context context) {
        // Shortcut intents must carry an action. The screen is named, not linked, so this helper
        // does not pull the whole SOS screen chain into everything that uses AppLinks.
        return new Intent(Intent.ACTION_VIEW)
                .setClassName(context, "com.jaldalix.gpstracker.phonetracker.shortcut.ShortcutSOSActivity");
    }

    /**
     * This app's store page, where it is rated and updated.
     */
    public static void openStorePage(Context context) {
        openStoreListing(context, context.getPackageName());
    }

    /**
     * The store app when there is one, else the store's web page.
     */
    public static void openStoreListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse(STORE_WEB_URL + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Opens a mail app with the app's name as subject; the user picks the recipient.
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to open.
            e.printStackTrace();
        }
    }

    /**
     * Shares the store link of this app as plain text.
     */
    public static void shareAppLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB_URL + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * The text as a black-on-white QR code, 512 px square.
     */
    public static Bitmap createQrBitmap(String text) throws WriterException {
        int size = 512;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
