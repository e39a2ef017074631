/*
 * Shows a non-cancelable AlertDialog built from a custom layout, whose message and deny label come
 * from resource ids. The allow and deny buttons each dismiss the dialog and then call the caller's
 * listener; a null listener only dismisses. The class also offers a static check for the contacts
 * permission and a helper that opens this app's page in the system settings.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

/**
 * Explains why a permission is needed. Either button closes the dialog, then runs its listener.
 */
public class PermissionDialog {

    private final Activity activity;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when READ_CONTACTS is currently granted; it says nothing about whether the
     * permission can still be requested.
     */
    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    // denyRes labels the button that closes without asking for the permission.
    public void showDialog(int denyRes, int messageRes, View.OnClickListener positive,
                           View.OnClickListener negative) {
        View view = View.inflate(activity, R.layout.ui_permission_dialog, null);
        ((TextView) view.findViewById(R.id.ui_permission_deny)).setText(denyRes);
        ((TextView) view.findViewById(R.id.ui_permission_message)).setText(messageRes);
        // Because the dialog is not cancelable, back presses and outside touches leave it open, so
        // the two buttons are the only way to close it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.ui_permission_allow).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is gone even if the listener
            // throws.
            dialog.dismiss();
            if (positive != null) {
                positive.onClick(v);
            }
        });
        view.findViewById(R.id.ui_permission_deny).setOnClickListener(v -> {
            dialog.dismiss();
            if (negative != null) {
                negative.onClick(v);
            }
        });
        if (dialog.getWindow() != null) {
            // A transparent window lets the layout's own background give the dialog its shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    // Opens this app's page in the system settings, where permissions can be granted.
    public void openAppSettings() {
        // The "package:" URI with this app's package name tells the settings screen which app's
        // details to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
