/*
 * Binds the trusted-contact screen's toolbar, list, swipe-refresh layout, empty-state views and
 * titles into the activity's fields, with no listeners. unbind nulls those fields once and throws
 * on a second call.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class TrustedContactSettingActivity_ViewBinding implements Unbinder {
  private TrustedContactSettingActivity target;

  public TrustedContactSettingActivity_ViewBinding(TrustedContactSettingActivity target,
      View source) {
    // The target is kept so unbind can null its fields; once cleared, it marks the bindings as
    // released.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.kl, "field 'lvContact'", RecyclerView.class);
    // layoutEmpty and tvAddFriend are bound as plain Views with no cast, because the activity only
    // changes their visibility.
    target.layoutEmpty = Utils.findRequiredView(source, R.id.jd, "field 'layoutEmpty'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.jr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvAddFriend = Utils.findRequiredView(source, R.id.q6, "field 'tvAddFriend'");
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.qm, "field 'tvEmptyDesc'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.s8, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TrustedContactSettingActivity target = this.target;
    // A second unbind throws here, because the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached in this binding, so nulling the fields is all the cleanup there
    // is.
    target.toolbar = null;
    target.lvContact = null;
    target.layoutEmpty = null;
    target.tvToolbarTitle = null;
    target.swipeRefreshLayout = null;
    target.tvAddFriend = null;
    target.tvEmptyDesc = null;
    target.tvTitle = null;
  }
}
