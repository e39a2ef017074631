/*
 * Finds the sign-in and anonymous buttons in the given root and routes their debounced clicks to
 * OptionLoginActivity's clickLogin and clickExperience; unbind detaches both listeners and clears
 * the target, throwing if it is run twice.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class OptionLoginActivity_ViewBinding implements Unbinder {
  private OptionLoginActivity target;

  private View viewLogin;

  private View viewExperience;

  public OptionLoginActivity_ViewBinding(final OptionLoginActivity target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in the layout; findRequiredView throws with the method name in its
    // message if one is missing.
    view = Utils.findRequiredView(source, R.id.r_, "method 'clickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.qo, "method 'clickExperience'");
    viewExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExperience();
      }
    });
  }

  @Override
  public void unbind() {
    OptionLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so that the views stop calling into a released activity.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewExperience.setOnClickListener(null);
    viewExperience = null;
  }
}
