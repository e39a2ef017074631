/*
 * Binds DialogDeleteTrustedContact to its layout. It fills the title view and routes both the
 * cancel and the confirm button to one onViewClicked method, which branches on the clicked view's
 * id. unbind clears the field and both listeners, and it throws if called twice.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class DialogDeleteTrustedContact_ViewBinding implements Unbinder {
    private DialogDeleteTrustedContact target;

    /**
     * Both views are kept only so unbind can detach their listeners.
     */
    private View viewCancel;
    private View viewConfirm;

    public DialogDeleteTrustedContact_ViewBinding(final DialogDeleteTrustedContact target, View source) {
        this.target = target;

        View view;
        target.tvTitleOutGroup = Utils.findRequiredViewAsType(source, R.id.sa, "field 'tvTitleOutGroup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.c9, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so onViewClicked can switch on its id to tell
                // cancel from confirm.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ci, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogDeleteTrustedContact target = this.target;
        // target is nulled right after this check, so a repeated unbind throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleOutGroup = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
