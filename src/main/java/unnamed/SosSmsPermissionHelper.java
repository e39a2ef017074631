package unnamed;

import android.Manifest;
import android.content.Context;

import com.jaldalix.gpstracker.phonetracker.sos.SOSSettingActivity;

public final class SosSmsPermissionHelper {
    private static final String[] smsPermissions = {
            Manifest.permission.SEND_SMS
    };

    /**
     * Request code 2 must match the check in onSmsPermissionResult.
     */
    public static void requestSmsPermission(SOSSettingActivity activity) {
        if (brk.a((Context) activity, smsPermissions)) {
            activity.setupToolbar();
            return;
        }

        gz.a(activity, smsPermissions, 2);
    }

    public static void onSmsPermissionResult(SOSSettingActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 2) {
            return;
        }

        // The toolbar is set up only when the result grants the permission.
        if (brk.a(grantResults)) {
            activity.setupToolbar();
        } else if (!brk.a(activity, smsPermissions)) {
            activity.showSettingsPromptDialog();
        } else {
            activity.showLoginDialog();
        }
    }
}
