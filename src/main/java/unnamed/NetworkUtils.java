package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.jaldalix.gpstracker.phonetracker.R;

public class NetworkUtils {

    /**
     * True when a network connection is up or being set up.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The avatar drawn in a circle with a ring: the accent colour when highlighted, else white.
     * An avatar id of 0 draws the ring alone.
     */
    public static Bitmap createMarkerBitmap(Context context, int avatarDrawableId, boolean highlighted) {
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        int ring = Math.max(2, size / 16);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(highlighted ? ContextCompat.getColor(context, R.color.colorAccent) : Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (avatarDrawableId != 0) {
            Drawable avatar = ContextCompat.getDrawable(context, avatarDrawableId);
            if (avatar != null) {
                avatar.setBounds(ring, ring, size - ring, size - ring);
                avatar.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * Asks the user to rate the app. Choosing to rate opens the store page and stores
     * "rate_app_release", so the question is not asked again; "later" asks again next time.
     */
    public static void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    PreferenceStore.getInstance(activity).putBoolean("rate_app_release", true);
                    AppLinks.openStorePage(activity);
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    /**
     * Opens the system location settings when no location provider is on.
     */
    public static void enableLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
