/*
 * Connects a trusted-contact row's fields to views found by id in the row layout: the avatar, the
 * name, the SOS switch and the bottom divider. Unbind sets them to null. Each lookup throws if its
 * view is missing, and a second unbind throws because the target is already cleared.
 */
package com.jaldalix.gpstracker.phonetracker.sos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.suke.widget.SwitchButton;

public class TrustedContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrustedContactAdapter.ViewHolder target;

  public TrustedContactAdapter$ViewHolder_ViewBinding(TrustedContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.hw, "field 'ivAvatar'", ImageView.class);
    target.tvNameMember = Utils.findRequiredViewAsType(source, R.id.rg, "field 'tvNameMember'", TextView.class);
    target.swAcceptSos = Utils.findRequiredViewAsType(source, R.id.ou, "field 'swAcceptSos'", SwitchButton.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.viewBoderBottom = Utils.findRequiredView(source, R.id.sz, "field 'viewBoderBottom'");
  }

  @Override
  public void unbind() {
    TrustedContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNameMember = null;
    target.swAcceptSos = null;
    target.viewBoderBottom = null;
  }
}
