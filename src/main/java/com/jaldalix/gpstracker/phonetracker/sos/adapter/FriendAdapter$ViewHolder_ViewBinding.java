/*
 * Connects a friend row's view fields to its layout and releases them again. The constructor looks
 * up the avatar image and the name text by id and throws if either is missing or of the wrong
 * type. Unbind clears both fields, and a second unbind call throws instead of passing silently.
 */
package com.jaldalix.gpstracker.phonetracker.sos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class FriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendAdapter.ViewHolder target;

  public FriendAdapter$ViewHolder_ViewBinding(FriendAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.hw, "field 'ivAvatar'", ImageView.class);
    target.tvNameMember = Utils.findRequiredViewAsType(source, R.id.rg, "field 'tvNameMember'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNameMember = null;
  }
}
