/*
 * Binds LoginActivity's annotated fields and click handlers to views in its layout. Each field is
 * found by id and cast, failing with the quoted description if the view is missing or has the
 * wrong type. The policy text and the Next button get debounced listeners that call
 * onTextPolicyClicked and onButtonNextClicked. Both views are kept so unbind can remove those
 * listeners. unbind also nulls the activity's fields and throws if it is called a second time.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.hbb20.CountryCodePicker;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    private View viewPolicySum;
    private View viewLoginNext;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Looked up untyped because the policy text needs both a typed field and a click listener.
        view = Utils.findRequiredView(source, R.id.ra, "field 'tvLoginPolicySum' and method 'onTextPolicyClicked'");
        target.tvLoginPolicySum = Utils.castView(view, R.id.ra, "field 'tvLoginPolicySum'", TextView.class);
        viewPolicySum = view;
        // The debouncing listener drops rapid repeat taps, so a double tap opens PolicyActivity
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextPolicyClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
        target.ccpView = Utils.findRequiredViewAsType(source, R.id.dl, "field 'ccpView'", CountryCodePicker.class);
        target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fg, "field 'edPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cr, "field 'btLoginNext' and method 'onButtonNextClicked'");
        target.btLoginNext = Utils.castView(view, R.id.cr, "field 'btLoginNext'", TextView.class);
        viewLoginNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonNextClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.tvLoginPolicySum = null;
        target.toolbar = null;
        target.tvToolbarTitle = null;
        target.ccpView = null;
        target.edPhoneNumber = null;
        target.btLoginNext = null;

        // Detaching the listeners stops clicks from reaching the activity after its fields are
        // cleared.
        viewPolicySum.setOnClickListener(null);
        viewPolicySum = null;
        viewLoginNext.setOnClickListener(null);
        viewLoginNext = null;
    }
}
