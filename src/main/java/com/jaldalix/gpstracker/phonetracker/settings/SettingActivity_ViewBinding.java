/*
 * Binds SettingActivity to its layout. Four required lookups fill the activity's view fields, and
 * three clickable views are routed to its handler methods through debouncing listeners. unbind
 * reverses this by nulling the fields and detaching the listeners, and it throws if called a
 * second time.
 */
package com.jaldalix.gpstracker.phonetracker.settings;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * These views are kept only so unbind can detach their listeners.
     */
    private View viewCreateShortcut;
    private View viewLogout;
    private View viewTrustedContact;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", CustomTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
        target.swHistory = Utils.findRequiredViewAsType(source, R.id.ov, "field 'swHistory'", SwitchCompat.class);
        target.swLocationShare = Utils.findRequiredViewAsType(source, R.id.ow, "field 'swLocationShare'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.jy, "method 'clickCreateShortcut'");
        viewCreateShortcut = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not create two
        // shortcuts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCreateShortcut();
            }
        });
        view = Utils.findRequiredView(source, R.id.jm, "method 'clickLogoutView'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogoutView();
            }
        });
        view = Utils.findRequiredView(source, R.id.k4, "method 'trustedContactButtonClicked'");
        viewTrustedContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.trustedContactButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.toolbar = null;
        target.swHistory = null;
        target.swLocationShare = null;

        // Removing the listeners drops the anonymous classes that still capture the activity.
        viewCreateShortcut.setOnClickListener(null);
        viewCreateShortcut = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewTrustedContact.setOnClickListener(null);
        viewTrustedContact = null;
    }
}
