/*
 * Connects CreateGroupDialog's fields and button clicks to views in the dialog layout, and
 * releases them in unbind. Both buttons forward clicks through a debouncing listener to
 * onViewClicked, which tells them apart by id. Their views are kept so unbind can detach the
 * listeners.
 */
package com.jaldalix.gpstracker.phonetracker.groups.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class CreateGroupDialog_ViewBinding implements Unbinder {
  private CreateGroupDialog target;

  private View cancelButtonView;

  private View createButtonView;

  public CreateGroupDialog_ViewBinding(CreateGroupDialog target, View source) {
    this.target = target;

    View view;
    target.edNameGroup = Utils.findRequiredViewAsType(source, R.id.ff, "field 'edNameGroup'", EditText.class);
    target.tvTitleGroup = Utils.findRequiredViewAsType(source, R.id.se, "field 'tvTitleGroup'", TextView.class);
    // The same view is both the cancel field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ck, "field 'btGroupCancel' and method 'onViewClicked'");
    target.btGroupCancel = Utils.castView(view, R.id.ck, "field 'btGroupCancel'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl, "field 'btGroupCreate' and method 'onViewClicked'");
    target.btGroupCreate = Utils.castView(view, R.id.cl, "field 'btGroupCreate'", TextView.class);
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is typed as a plain View, so no cast is needed.
    target.viewLineHori = Utils.findRequiredView(source, R.id.tc, "field 'viewLineHori'");
  }

  /**
   * Runs only once: a second call throws because target was already cleared. Listeners are removed
   * so the buttons no longer hold the dialog.
   */
  @Override
  public void unbind() {
    CreateGroupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNameGroup = null;
    target.tvTitleGroup = null;
    target.btGroupCancel = null;
    target.btGroupCreate = null;
    target.viewLineHori = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
