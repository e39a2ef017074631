/*
 * Connects ProfileActivity's three view fields and four click handlers to the inflated layout, and
 * undoes this in unbind. Each click passes through ButterKnife's DebouncingOnClickListener to the
 * matching activity method. The findRequired lookups throw if the layout lacks a view, so the
 * layout must contain all four ids.
 */
package com.jaldalix.gpstracker.phonetracker.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * The views are kept here so unbind can remove their listeners.
     */
    private View viewEditAvatar;
    private View viewEditPhone;
    private View viewSave;
    private View viewBack;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fg, "field 'edPhoneNumber'", EditText.class);
        target.edNameMe = Utils.findRequiredViewAsType(source, R.id.fi, "field 'edNameMe'", EditText.class);
        // The avatar image is both a field and a click target, so it is looked up once, then cast
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.ip, "field 'ivMyAvatar' and method 'clickEditAvatar'");
        target.ivMyAvatar = Utils.castView(view, R.id.ip, "field 'ivMyAvatar'", ImageView.class);
        viewEditAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEditAvatar();
            }
        });
        view = Utils.findRequiredView(source, R.id.i7, "method 'clickEditPhone'");
        viewEditPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEditPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.ru, "method 'clickSave'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.cy, "method 'clickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind call hits the null check and throws.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are set back to null.
        target.edPhoneNumber = null;
        target.edNameMe = null;
        target.ivMyAvatar = null;

        // Removing each listener drops the anonymous class that holds a reference to the activity.
        viewEditAvatar.setOnClickListener(null);
        viewEditAvatar = null;
        viewEditPhone.setOnClickListener(null);
        viewEditPhone = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
