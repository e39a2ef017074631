/*
 * Binds the four view fields of OutGroupDialog from the inflated layout and sends clicks on both
 * buttons to its onViewClicked through debouncing listeners. unbind reverses this: it clears the
 * fields and removes both listeners.
 */
package com.jaldalix.gpstracker.phonetracker.groups.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class OutGroupDialog_ViewBinding implements Unbinder {
  private OutGroupDialog target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View outView;

  private View cancelView;

  public OutGroupDialog_ViewBinding(OutGroupDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitleOutGroup = Utils.findRequiredViewAsType(source, R.id.sf, "field 'tvTitleOutGroup'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.kd, "field 'listView'", ListView.class);
    // The same view is looked up once and then serves as both the btGroupCancel field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.ck, "field 'btGroupCancel' and method 'onViewClicked'");
    target.btGroupCancel = Utils.castView(view, R.id.ck, "field 'btGroupCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cm, "field 'btGroupOut' and method 'onViewClicked'");
    target.btGroupOut = Utils.castView(view, R.id.cm, "field 'btGroupOut'", TextView.class);
    outView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OutGroupDialog target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleOutGroup = null;
    target.listView = null;
    target.btGroupCancel = null;
    target.btGroupOut = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    outView.setOnClickListener(null);
    outView = null;
  }
}
