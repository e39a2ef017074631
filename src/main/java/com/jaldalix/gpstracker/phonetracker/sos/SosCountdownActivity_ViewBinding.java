/*
 * Binds the SOS countdown screen's number image and cancel button into the activity's fields. A
 * debounced click on the cancel button calls onViewClicked, and unbind clears the fields and
 * detaches that listener.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;

public class SosCountdownActivity_ViewBinding implements Unbinder {
  private SosCountdownActivity target;

  private View viewCancelCountdown;

  public SosCountdownActivity_ViewBinding(final SosCountdownActivity target, View source) {
    this.target = target;

    View view;
    target.ivCountNumber = Utils.findRequiredViewAsType(source, R.id.i4, "field 'ivCountNumber'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.c_, "field 'btCancelCountdown' and method 'onViewClicked'");
    target.btCancelCountdown = Utils.castView(view, R.id.c_, "field 'btCancelCountdown'", CustomTextView.class);
    viewCancelCountdown = view;
    // The debounce drops repeat taps made before the first has been handled, so onViewClicked runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SosCountdownActivity target = this.target;
    // A second unbind throws here, because the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountNumber = null;
    target.btCancelCountdown = null;

    // The listener captures the activity, so it is removed to stop the button from holding a
    // reference to it.
    viewCancelCountdown.setOnClickListener(null);
    viewCancelCountdown = null;
  }
}
