/*
 * Connects only the header's banner view to clickBanner through a debouncing click listener and
 * leaves the header's other views unbound. unbind detaches that listener and throws if called a
 * second time.
 */
package com.jaldalix.gpstracker.phonetracker.main.drawer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class DrawerHeader_ViewBinding implements Unbinder {
  private DrawerHeader target;

  private View viewBanner;

  public DrawerHeader_ViewBinding(final DrawerHeader target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ix, "method 'clickBanner'");
    viewBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBanner();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The listener created in the constructor captured the final target parameter, so clearing
    // this field alone does not release the header. Detaching the listener below is what drops
    // that reference.
    target = null;

    viewBanner.setOnClickListener(null);
    viewBanner = null;
  }
}
