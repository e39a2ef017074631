/*
 * Connects GroupManagerActivity's annotated fields and click handlers to views in the inflated
 * layout, and disconnects them in unbind. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the target. Three of those views also get debounced
 * click listeners that forward to onViewClicked or onEmptyClicked. References to these three views
 * are kept so unbind can detach their listeners.
 */
package com.jaldalix.gpstracker.phonetracker.groups;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;
import com.mindorks.placeholderview.PlaceHolderView;

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View inviteGroupView;

  private View joinGroupView;

  private View createGroupView;

  /**
   * If a required view is missing or has the wrong type, the lookup throws, and the quoted text
   * names the field or method involved.
   */
  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", CustomTextView.class);
    target.holderviewMyGroup = Utils.findRequiredViewAsType(source, R.id.gj, "field 'holderviewMyGroup'", PlaceHolderView.class);
    target.holderviewMemberGroup = Utils.findRequiredViewAsType(source, R.id.gi, "field 'holderviewMemberGroup'", PlaceHolderView.class);
    view = Utils.findRequiredView(source, R.id.t9, "field 'viewInviteGroup' and method 'onViewClicked'");
    target.viewInviteGroup = Utils.castView(view, R.id.t9, "field 'viewInviteGroup'", CardView.class);
    inviteGroupView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.viewScrollGroup = Utils.findRequiredViewAsType(source, R.id.tl, "field 'viewScrollGroup'", ScrollView.class);
    target.viewGroupEmpty = Utils.findRequiredViewAsType(source, R.id.t5, "field 'viewGroupEmpty'", ViewGroup.class);
    target.tvTitleOtherGroup = Utils.findRequiredViewAsType(source, R.id.sc, "field 'tvTitleOtherGroup'", TextView.class);
    target.tvTitleMyGroup = Utils.findRequiredViewAsType(source, R.id.sd, "field 'tvTitleMyGroup'", TextView.class);
    // Both empty-state buttons route to onEmptyClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.cq, "method 'onEmptyClicked'");
    joinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ch, "method 'onEmptyClicked'");
    createGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyClicked(v);
      }
    });
  }

  /**
   * Runs only once: a second call finds target null and throws. Fields are nulled and listeners
   * removed so the views no longer hold the activity.
   */
  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.holderviewMyGroup = null;
    target.holderviewMemberGroup = null;
    target.viewInviteGroup = null;
    target.viewScrollGroup = null;
    target.viewGroupEmpty = null;
    target.tvTitleOtherGroup = null;
    target.tvTitleMyGroup = null;

    inviteGroupView.setOnClickListener(null);
    inviteGroupView = null;
    joinGroupView.setOnClickListener(null);
    joinGroupView = null;
    createGroupView.setOnClickListener(null);
    createGroupView = null;
  }
}
