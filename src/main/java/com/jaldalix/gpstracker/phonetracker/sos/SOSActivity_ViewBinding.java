/*
 * Binds SOSActivity to its layout. It fills five view fields, and two views get debouncing click
 * listeners that call clickLayoutRoot and clickAccept. unbind nulls the fields and detaches both
 * listeners, and it throws on a second call.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class SOSActivity_ViewBinding implements Unbinder {
    private SOSActivity target;

    /**
     * Both views are kept only so unbind can detach their listeners.
     */
    private View viewRoot;
    private View viewAccept;

    public SOSActivity_ViewBinding(final SOSActivity target, View source) {
        this.target = target;

        View view;
        target.tvNameContact = Utils.findRequiredViewAsType(source, R.id.re, "field 'tvNameContact'", TextView.class);
        target.tvLocationContact = Utils.findRequiredViewAsType(source, R.id.r7, "field 'tvLocationContact'", TextView.class);
        target.viewAvatar = Utils.findRequiredViewAsType(source, R.id.sw, "field 'viewAvatar'", ImageView.class);
        // The root view is both the layoutRoot field and a click target, using the same lookup.
        view = Utils.findRequiredView(source, R.id.js, "field 'layoutRoot' and method 'clickLayoutRoot'");
        target.layoutRoot = view;
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayoutRoot();
            }
        });
        // This view is looked up as a plain View, with no type check and no listener.
        target.layoutCardview = Utils.findRequiredView(source, R.id.ja, "field 'layoutCardview'");
        view = Utils.findRequiredView(source, R.id.q4, "method 'clickAccept'");
        viewAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAccept();
            }
        });
    }

    @Override
    public void unbind() {
        SOSActivity target = this.target;
        // target is cleared right after this check, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNameContact = null;
        target.tvLocationContact = null;
        target.viewAvatar = null;
        target.layoutRoot = null;
        target.layoutCardview = null;

        viewRoot.setOnClickListener(null);
        viewRoot = null;
        viewAccept.setOnClickListener(null);
        viewAccept = null;
    }
}
