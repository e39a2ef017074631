/*
 * Binds the main screen's drawer, map viewer, contact and group lists, offline map image, panel
 * layout and several container views to the activity's fields by id. It also routes taps on three
 * views to the group-list, share-location and SOS methods through debouncing listeners. All
 * lookups happen in the constructor and throw if a required id is missing. unbind clears every
 * field, detaches all three listeners and throws if called a second time.
 */
package com.jaldalix.gpstracker.phonetracker.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.MapViewer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewShowGroup;

  private View viewShareLocation;

  private View viewSos;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.fd, "field 'mDrawer'", DrawerLayout.class);
    target.mapViewer = Utils.findRequiredViewAsType(source, R.id.kq, "field 'mapViewer'", MapViewer.class);
    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.kf, "field 'lvContacts'", ListView.class);
    // This view and the other two bound with findRequiredView are stored as plain View, so any
    // view class in the layout satisfies them.
    target.mLayoutMapContent = Utils.findRequiredView(source, R.id.jo, "field 'mLayoutMapContent'");
    target.layoutMapOffline = Utils.findRequiredViewAsType(source, R.id.im, "field 'layoutMapOffline'", ImageView.class);
    target.layoutSuggestShareLocation = Utils.findRequiredView(source, R.id.k2, "field 'layoutSuggestShareLocation'");
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.o_, "field 'mLayout'", SlidingUpPanelLayout.class);
    // This view is both an activity field and a click source. It is therefore also kept in
    // viewShowGroup, so unbind can still detach its listener after the target's field is cleared.
    view = Utils.findRequiredView(source, R.id.jz, "field 'layoutShowGroup' and method 'clickOutGroupList'");
    target.layoutShowGroup = view;
    viewShowGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOutGroupList();
      }
    });
    target.ivArrowGroup = Utils.findRequiredViewAsType(source, R.id.hr, "field 'ivArrowGroup'", ImageView.class);
    target.layoutContentGroup = Utils.findRequiredView(source, R.id.jc, "field 'layoutContentGroup'");
    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.km, "field 'lvGroup'", ListView.class);
    // The share-location and SOS views are not exposed to the activity, so these private fields
    // are the only references unbind has to them.
    view = Utils.findRequiredView(source, R.id.s1, "method 'clickShareLocation'");
    viewShareLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.j2, "method 'clickSOS'");
    viewSos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSOS();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind hits the check above even if the rest of this
    // method later throws.
    this.target = null;

    target.mDrawer = null;
    target.mapViewer = null;
    target.lvContacts = null;
    target.mLayoutMapContent = null;
    target.layoutMapOffline = null;
    target.layoutSuggestShareLocation = null;
    target.mLayout = null;
    target.layoutShowGroup = null;
    target.ivArrowGroup = null;
    target.layoutContentGroup = null;
    target.lvGroup = null;

    viewShowGroup.setOnClickListener(null);
    viewShowGroup = null;
    viewShareLocation.setOnClickListener(null);
    viewShareLocation = null;
    viewSos.setOnClickListener(null);
    viewSos = null;
  }
}
