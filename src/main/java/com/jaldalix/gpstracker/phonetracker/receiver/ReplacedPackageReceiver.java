/*
 * Reacts only to ACTION_MY_PACKAGE_REPLACED. It reads the version code of the installed package,
 * and at 200 or below it opens the splash screen and then the update notice. A package-lookup
 * failure is only printed. Any other action is ignored.
 */
package com.jaldalix.gpstracker.phonetracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaldalix.gpstracker.phonetracker.others.SplashActivity;

public class ReplacedPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guarding against a null action keeps the equals call below from throwing.
        if (intent.getAction() == null) {
            return;
        }

        String actionValue = intent.getAction();

        if (actionValue.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

                int versionCode = pi.versionCode;

                // Both activities need FLAG_ACTIVITY_NEW_TASK because a receiver context is not an
                // activity. The notice starts second, so it sits on top of the splash screen.
                if (versionCode <= 200) {
                    Intent startIntent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);

                    Intent intentUpdate = new Intent(context, NotiBigUpdateActivity.class);
                    intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentUpdate);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
