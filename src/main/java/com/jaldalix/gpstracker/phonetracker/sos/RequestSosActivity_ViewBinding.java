/*
 * Binds RequestSosActivity to its layout: the avatar, the deny label and the message view. The
 * deny label is both a field and a click target, while the accept view is only a click target.
 * Both clicks go to onClick, which switches on the view's id.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class RequestSosActivity_ViewBinding implements Unbinder {
    private RequestSosActivity target;

    /**
     * Holds the deny view from R.id.f0; the accept view is in the next field.
     */
    private View viewRequestSosActivity;
    private View viewRequestSosActivity_Accept;

    public RequestSosActivity_ViewBinding(final RequestSosActivity target, View source) {
        this.target = target;

        View view;
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.j5, "field 'ivUserAvatar'", ImageView.class);
        // One lookup serves both the field and the listener, and castView checks that the view is
        // a TextView.
        view = Utils.findRequiredView(source, R.id.f0, "field 'mTextDeny' and method 'onClick'");
        target.mTextDeny = Utils.castView(view, R.id.f0, "field 'mTextDeny'", TextView.class);
        viewRequestSosActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.pc, "field 'mTextMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bu, "method 'onClick'");
        viewRequestSosActivity_Accept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RequestSosActivity target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvatar = null;
        target.mTextDeny = null;
        target.mTextMessage = null;

        viewRequestSosActivity.setOnClickListener(null);
        viewRequestSosActivity = null;
        viewRequestSosActivity_Accept.setOnClickListener(null);
        viewRequestSosActivity_Accept = null;
    }
}
