/*
 * Binds InstructionMainActivity's three panel fields and its skip and next click handlers to views
 * found in the given root, and undoes all of it in unbind. Each click goes through a
 * DebouncingOnClickListener, which calls back into the activity.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class InstructionMainActivity_ViewBinding implements Unbinder {
  private InstructionMainActivity target;

  /**
   * The two clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewSkip;

  private View viewNext;

  public InstructionMainActivity_ViewBinding(final InstructionMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field or method in its message, when the id is absent
    // from the layout, so a layout that drops one of these ids fails at bind time.
    target.layoutInstructionCreate = Utils.findRequiredView(source, R.id.jg, "field 'layoutInstructionCreate'");
    target.layoutInstructionInvite = Utils.findRequiredView(source, R.id.jh, "field 'layoutInstructionInvite'");
    target.layoutInstructionMenu = Utils.findRequiredView(source, R.id.ji, "field 'layoutInstructionMenu'");
    view = Utils.findRequiredView(source, R.id.s5, "method 'clickSkipInstruction'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkipInstruction();
      }
    });
    view = Utils.findRequiredView(source, R.id.ri, "method 'clickNextInstruction'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextInstruction();
      }
    });
  }

  @Override
  public void unbind() {
    InstructionMainActivity target = this.target;
    // A second unbind throws; target is cleared first so that any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutInstructionCreate = null;
    target.layoutInstructionInvite = null;
    target.layoutInstructionMenu = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
