/*
 * Binds the SOS setting screen's views into the activity's fields and wires their input handlers,
 * then undoes both in unbind. The constructor finds each view by id under the source view, casts
 * it and stores it in a field of the target. Five of those views also get a listener that forwards
 * to a method on the activity: debounced click listeners for the three friend avatars and the
 * try-it text, and a raw touch listener for the send-SOS view. Those five views are also kept in
 * private fields, so unbind can detach their listeners after the target's fields have been nulled.
 * unbind works once; a second call throws.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.annotation.SuppressLint;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.AvatarView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SOSSettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is set to null by unbind, and that null is what makes a second unbind
     * throw.
     */
    private SOSSettingActivity target;

    /**
     * Each of these five views is kept here only so unbind can remove the listener attached to it,
     * because by then the matching target field has already been nulled.
     */
    private View viewFriend1;
    private View viewFriend2;
    private View viewFriend3;
    private View viewTryIt;
    private View viewSendSos;

    /**
     * Suppresses the lint check for a touch listener that does not call performClick, which covers
     * the send-SOS touch listener set below.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SOSSettingActivity_ViewBinding(final SOSSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if no view has this id under source or if the view is not
        // a Toolbar; the quoted string names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
        // The same view is looked up once and used for both the field and the listener; castView
        // then checks that it is an AvatarView.
        view = Utils.findRequiredView(source, R.id.iv_friend1, "field 'ivFriend1' and method 'clickFriend1'");
        target.ivFriend1 = Utils.castView(view, R.id.iv_friend1, "field 'ivFriend1'", AvatarView.class);
        viewFriend1 = view;
        // The debouncing listener drops repeat clicks that arrive before the first one has been
        // handled, so clickFriend1 runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFriend1();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_friend2, "field 'ivFriend2' and method 'clickFriend2'");
        target.ivFriend2 = Utils.castView(view, R.id.iv_friend2, "field 'ivFriend2'", AvatarView.class);
        viewFriend2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFriend2();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_friend3, "field 'ivFriend3' and method 'clickFriend3'");
        target.ivFriend3 = Utils.castView(view, R.id.iv_friend3, "field 'ivFriend3'", AvatarView.class);
        viewFriend3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFriend3();
            }
        });
        target.tvNameFriend1 = Utils.findRequiredViewAsType(source, R.id.tv_name_friend1, "field 'tvNameFriend1'", TextView.class);
        target.tvNameFriend2 = Utils.findRequiredViewAsType(source, R.id.tv_name_friend2, "field 'tvNameFriend2'", TextView.class);
        target.tvNameFriend3 = Utils.findRequiredViewAsType(source, R.id.tv_name_friend3, "field 'tvNameFriend3'", TextView.class);
        target.tvKeyFriend1 = Utils.findRequiredViewAsType(source, R.id.tv_key_friend1, "field 'tvKeyFriend1'", TextView.class);
        target.tvKeyFriend2 = Utils.findRequiredViewAsType(source, R.id.tv_key_friend2, "field 'tvKeyFriend2'", TextView.class);
        target.tvKeyFriend3 = Utils.findRequiredViewAsType(source, R.id.tv_key_friend3, "field 'tvKeyFriend3'", TextView.class);
        // viewCenter, layoutAnim and tvTitle are bound as plain Views with no type check, so any
        // view type in the layout is accepted.
        target.viewCenter = Utils.findRequiredView(source, R.id.t1, "field 'viewCenter'");
        target.ivRemove1 = Utils.findRequiredViewAsType(source, R.id.iv_remove1, "field 'ivRemove1'", ImageView.class);
        target.ivRemove2 = Utils.findRequiredViewAsType(source, R.id.iv_remove2, "field 'ivRemove2'", ImageView.class);
        target.ivRemove3 = Utils.findRequiredViewAsType(source, R.id.iv_remove3, "field 'ivRemove3'", ImageView.class);
        target.layoutAnim = Utils.findRequiredView(source, R.id.j8, "field 'layoutAnim'");
        target.viewRipple = Utils.findRequiredViewAsType(source, R.id.tj, "field 'viewRipple'", PulsatorLayout.class);
        target.ivPhoneFound1 = Utils.findRequiredViewAsType(source, R.id.iu, "field 'ivPhoneFound1'", AvatarView.class);
        target.ivPhoneFound2 = Utils.findRequiredViewAsType(source, R.id.iv, "field 'ivPhoneFound2'", AvatarView.class);
        target.ivPhoneFound3 = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivPhoneFound3'", AvatarView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.s6, "field 'tvStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sj, "field 'tvTryIt' and method 'clickTryIt'");
        target.tvTryIt = Utils.castView(view, R.id.sj, "field 'tvTryIt'", TextView.class);
        viewTryIt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTryIt();
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
        // The description mentions a method, but this view is wired with a touch listener rather
        // than a click listener, and its field is a plain View.
        view = Utils.findRequiredView(source, R.id.j2, "field 'ivSendSos' and method 'clickSendSOS'");
        target.ivSendSos = view;
        viewSendSos = view;
        // The boolean returned by clickSendSOS is passed straight back, so it decides whether the
        // touch event counts as consumed for this gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.clickSendSOS(p0, p1);
            }
        });
        target.tvTitle = Utils.findRequiredView(source, R.id.s8, "field 'tvTitle'");
        target.tvSendSos = Utils.findRequiredViewAsType(source, R.id.rw, "field 'tvSendSos'", TextView.class);
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.jn, "field 'layoutMain'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared; any later call then sees
        // null and throws instead of nulling fields twice.
        SOSSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivFriend1 = null;
        target.ivFriend2 = null;
        target.ivFriend3 = null;
        target.tvNameFriend1 = null;
        target.tvNameFriend2 = null;
        target.tvNameFriend3 = null;
        target.tvKeyFriend1 = null;
        target.tvKeyFriend2 = null;
        target.tvKeyFriend3 = null;
        target.viewCenter = null;
        target.ivRemove1 = null;
        target.ivRemove2 = null;
        target.ivRemove3 = null;
        target.layoutAnim = null;
        target.viewRipple = null;
        target.ivPhoneFound1 = null;
        target.ivPhoneFound2 = null;
        target.ivPhoneFound3 = null;
        target.tvStatus = null;
        target.tvTryIt = null;
        target.tvToolbarTitle = null;
        target.ivSendSos = null;
        target.tvTitle = null;
        target.tvSendSos = null;
        target.layoutMain = null;

        // Detaching the listeners drops the anonymous classes, which capture the target, so the
        // views no longer reach the activity.
        viewFriend1.setOnClickListener(null);
        viewFriend1 = null;
        viewFriend2.setOnClickListener(null);
        viewFriend2 = null;
        viewFriend3.setOnClickListener(null);
        viewFriend3 = null;
        viewTryIt.setOnClickListener(null);
        viewTryIt = null;
        // The send-SOS view is cleared with setOnTouchListener because that is how it was wired;
        // its click listener was never set.
        viewSendSos.setOnTouchListener(null);
        viewSendSos = null;
    }
}
