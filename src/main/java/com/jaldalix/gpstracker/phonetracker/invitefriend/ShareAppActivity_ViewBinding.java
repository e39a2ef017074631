/*
 * Binds the share screen's toolbar and QR image view to the activity's fields and routes taps on
 * the send-link view to clickSendLink through a debouncing listener. unbind clears both fields and
 * detaches the listener, and it may run only once.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class ShareAppActivity_ViewBinding implements Unbinder {
  private ShareAppActivity target;

  /**
   * The activity holds no field for the send-link view, so it is kept here only so unbind can
   * remove its click listener.
   */
  private View viewSendLink;

  public ShareAppActivity_ViewBinding(final ShareAppActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
    target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iy, "field 'ivQRcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.jt, "method 'clickSendLink'");
    viewSendLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendLink();
      }
    });
  }

  @Override
  public void unbind() {
    ShareAppActivity target = this.target;
    // The null check makes a repeated unbind throw rather than dereference fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivQRcode = null;

    viewSendLink.setOnClickListener(null);
    viewSendLink = null;
  }
}
