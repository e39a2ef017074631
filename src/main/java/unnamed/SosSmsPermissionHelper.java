/*
 * Sends the SOS text through an SOSSettingActivity once SEND_SMS is held, requesting the
 * permission if needed. A denied result goes to a settings prompt or to a denial handler.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.jaldalix.gpstracker.phonetracker.sos.SOSSettingActivity;

import permissions.dispatcher.PermissionUtils;

public final class SosSmsPermissionHelper {
    private static final String[] smsPermissions = {
            Manifest.permission.SEND_SMS
    };

    public static void requestSmsPermission(SOSSettingActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, smsPermissions)) {
            activity.sendSosSms();
            return;
        }

        // Request code 2 must match the check in onSmsPermissionResult.
        ActivityCompat.requestPermissions(activity, smsPermissions, 2);
    }

    public static void onSmsPermissionResult(SOSSettingActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 2) {
            return;
        }

        // The SOS is texted only when the result grants the permission.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.sendSosSms();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, smsPermissions)) {
            // With no rationale to show after a denial, the user has chosen not to be asked again,
            // so only the settings screen can grant it.
            activity.showSettingsPromptDialog();
        } else {
            activity.onSmsPermissionDenied();
        }
    }
}
