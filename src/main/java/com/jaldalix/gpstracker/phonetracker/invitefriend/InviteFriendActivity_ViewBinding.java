/*
 * Binds InviteFriendActivity's view fields to views found by id in the source view, and wires six
 * clickable views to its click handlers. Two are share icons that are also fields, two are copy
 * buttons, and two are further share icons bound only for their clicks. Each clickable view is
 * kept in a private field so unbind can remove its listener. unbind clears the activity's fields
 * and these listeners, and works only once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;
import com.jaldalix.gpstracker.phonetracker.view.InviteCodeView;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private InviteFriendActivity target;

  private View shareIcon1View;
  private View shareIcon2View;
  private View copyLinkView;
  private View copyIdView;

  /**
   * The activity has no fields for these two icons, so these references are the only handle unbind
   * has on them.
   */
  private View shareIcon3View;
  private View shareIcon4View;

  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", CustomTextView.class);
    target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iy, "field 'ivQRcode'", ImageView.class);
    target.layoutQRCode = Utils.findRequiredViewAsType(source, R.id.jj, "field 'layoutQRCode'", ViewGroup.class);
    target.tvInviteDes = Utils.findRequiredViewAsType(source, R.id.qz, "field 'tvInviteDes'", TextView.class);
    // These three panels are found as plain Views with no cast, since the activity only changes
    // their visibility.
    target.viewQrCode = Utils.findRequiredView(source, R.id.ti, "field 'viewQrCode'");
    target.viewShareCode = Utils.findRequiredView(source, R.id.tm, "field 'viewShareCode'");
    target.viewLinkShare = Utils.findRequiredView(source, R.id.te, "field 'viewLinkShare'");
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.r6, "field 'tvLink'", TextView.class);
    target.viewInviteCode = Utils.findRequiredViewAsType(source, R.id.t8, "field 'viewInviteCode'", InviteCodeView.class);
    target.tvShare1 = Utils.findRequiredViewAsType(source, R.id.rx, "field 'tvShare1'", TextView.class);
    // The id is shared with the ivShare1 field, so one lookup serves both the field and the
    // clickIcon1 listener.
    view = Utils.findRequiredView(source, R.id.gt, "field 'ivShare1' and method 'clickIcon1'");
    target.ivShare1 = Utils.castView(view, R.id.gt, "field 'ivShare1'", ImageView.class);
    shareIcon1View = view;
    // The debouncing listener filters rapid repeated clicks before reaching the handler, which
    // catches its own exceptions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIcon1();
      }
    });
    target.tvShare2 = Utils.findRequiredViewAsType(source, R.id.ry, "field 'tvShare2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gu, "field 'ivShare2' and method 'clickIcon2'");
    target.ivShare2 = Utils.castView(view, R.id.gu, "field 'ivShare2'", ImageView.class);
    shareIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIcon2();
      }
    });
    // Only the click is bound for the copy buttons, so the description names just the method and
    // no activity field is set.
    view = Utils.findRequiredView(source, R.id.cg, "method 'onButtonCopyLinkClicked'");
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCopyLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cf, "method 'onButtonCopyId'");
    copyIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCopyId();
      }
    });
    view = Utils.findRequiredView(source, R.id.gv, "method 'clickIcon3'");
    shareIcon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIcon3();
      }
    });
    view = Utils.findRequiredView(source, R.id.gw, "method 'clickIcon4'");
    shareIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIcon4();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    // Guards against a second call, which would otherwise hit the already-null listener views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.ivQRcode = null;
    target.layoutQRCode = null;
    target.tvInviteDes = null;
    target.viewQrCode = null;
    target.viewShareCode = null;
    target.viewLinkShare = null;
    target.tvLink = null;
    target.viewInviteCode = null;
    target.tvShare1 = null;
    target.ivShare1 = null;
    target.tvShare2 = null;
    target.ivShare2 = null;

    // Removing each listener stops the views from holding the anonymous classes that reference the
    // activity after unbind.
    shareIcon1View.setOnClickListener(null);
    shareIcon1View = null;
    shareIcon2View.setOnClickListener(null);
    shareIcon2View = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    copyIdView.setOnClickListener(null);
    copyIdView = null;
    shareIcon3View.setOnClickListener(null);
    shareIcon3View = null;
    shareIcon4View.setOnClickListener(null);
    shareIcon4View = null;
  }
}
