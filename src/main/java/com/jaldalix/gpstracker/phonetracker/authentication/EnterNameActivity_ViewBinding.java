/*
 * Binds EnterNameActivity's annotated fields and click handlers to views in its inflated layout.
 * Each field is looked up by id and cast, failing with the quoted description if the view is
 * missing or has the wrong type. Three views get debounced click listeners: Next calls
 * onButtonNextClicked, and both the avatar image and the R.id.i6 view call onUserAvatarClicked.
 * Those three views are kept so unbind can detach their listeners. unbind also nulls the
 * activity's fields and may run only once.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class EnterNameActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private EnterNameActivity target;

    private View viewBtNext;
    private View viewUserAvatar;
    private View viewChangeAvatar;

    public EnterNameActivity_ViewBinding(final EnterNameActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.rn, "field 'tvPhoneNumber'", TextView.class);
        target.edUserName = Utils.findRequiredViewAsType(source, R.id.fi, "field 'edUserName'", EditText.class);
        // Looked up untyped first because the same view needs both a typed field and a click
        // listener.
        view = Utils.findRequiredView(source, R.id.cj, "field 'btNext' and method 'onButtonNextClicked'");
        target.btNext = Utils.castView(view, R.id.cj, "field 'btNext'", TextView.class);
        viewBtNext = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap does
        // not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonNextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.j5, "field 'ivUserAvatar' and method 'onUserAvatarClicked'");
        target.ivUserAvatar = Utils.castView(view, R.id.j5, "field 'ivUserAvatar'", ImageView.class);
        viewUserAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAvatarClicked();
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nq, "field 'scrollView'", ScrollView.class);
        // R.id.i6 has no field; it is bound only for its click, which opens the same avatar
        // chooser as the image.
        view = Utils.findRequiredView(source, R.id.i6, "method 'onUserAvatarClicked'");
        viewChangeAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAvatarClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EnterNameActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvPhoneNumber = null;
        target.edUserName = null;
        target.btNext = null;
        target.ivUserAvatar = null;
        target.tvToolbarTitle = null;
        target.scrollView = null;

        // Removing the listeners stops the views from calling back into the released activity.
        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
        viewUserAvatar.setOnClickListener(null);
        viewUserAvatar = null;
        viewChangeAvatar.setOnClickListener(null);
        viewChangeAvatar = null;
    }
}
