/*
 * Butter Knife binding for ChooseAvatarActivity. The constructor finds the close and confirm
 * views, throwing if either id is missing, and routes their clicks through debouncing listeners to
 * onViewClicked. The two views are kept in fields so unbind can detach the listeners. unbind may
 * run only once.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class ChooseAvatarActivity_ViewBinding implements Unbinder {
  private ChooseAvatarActivity target;

  private View viewClose;

  private View viewConfirm;

  public ChooseAvatarActivity_ViewBinding(final ChooseAvatarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the string names the method that needs the
    // view, for the error message.
    view = Utils.findRequiredView(source, R.id.cb, "method 'onViewClicked'");
    viewClose = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of acting on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing listeners stops the views from keeping the activity reachable.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
