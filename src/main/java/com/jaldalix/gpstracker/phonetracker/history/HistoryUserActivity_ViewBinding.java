/*
 * Connects HistoryUserActivity's view fields to views found by id in the given source view, and
 * sends clicks on three of those views to the activity's handlers. The constructor looks up each
 * required view and casts it to the field's type. It also keeps the three clickable views in its
 * own fields so that unbind can later detach their listeners. unbind clears the activity's fields
 * and those listeners, and works only once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.jaldalix.gpstracker.phonetracker.history;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.view.MapViewerHistory;
import com.mindorks.placeholderview.PlaceHolderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import pl.tajchert.sample.DotsTextView;

public class HistoryUserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private HistoryUserActivity target;

  /**
   * These three references exist only so unbind can remove their click listeners; unbind nulls
   * them afterwards.
   */
  private View calendarTimeView;
  private View prevHistoryView;
  private View nextHistoryView;

  /**
   * Every id used here must be in the layout. The description strings go into the error
   * ButterKnife raises when a required view is missing or has the wrong type.
   */
  public HistoryUserActivity_ViewBinding(final HistoryUserActivity target, View source) {
    this.target = target;

    View view;
    target.mSlidingPanelView = Utils.findRequiredViewAsType(source, R.id.o_, "field 'mSlidingPanelView'", SlidingUpPanelLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.to, "field 'mHeaderView'", ViewGroup.class);
    target.toolbarHistory = Utils.findRequiredViewAsType(source, R.id.po, "field 'toolbarHistory'", Toolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.hx, "field 'ivAvatar'", ImageView.class);
    // One view both fills tvCalendarTime and takes the calendar click, so it is found once with
    // findRequiredView and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.qf, "field 'tvCalendarTime' and method 'onViewCalendarClick'");
    target.tvCalendarTime = Utils.castView(view, R.id.qf, "field 'tvCalendarTime'", TextView.class);
    calendarTimeView = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewCalendarClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.sb, "field 'tvTitle'", TextView.class);
    target.mapViewerHistory = Utils.findRequiredViewAsType(source, R.id.kq, "field 'mapViewerHistory'", MapViewerHistory.class);
    target.ivMapOffline = Utils.findRequiredViewAsType(source, R.id.im, "field 'ivMapOffline'", ImageView.class);
    target.placeHolderHistory = Utils.findRequiredViewAsType(source, R.id.m9, "field 'placeHolderHistory'", PlaceHolderView.class);
    target.ivHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.id, "field 'ivHistoryEmpty'", ImageView.class);
    target.tvHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.qt, "field 'tvHistoryEmpty'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.da, "field 'calendarView'", CalendarView.class);
    target.tvTitleCountHistory = Utils.findRequiredViewAsType(source, R.id.s_, "field 'tvTitleCountHistory'", TextView.class);
    target.viewDotLoading = Utils.findRequiredViewAsType(source, R.id.t4, "field 'viewDotLoading'", DotsTextView.class);
    // Prev and next both call onViewHistory with the clicked view, so the activity tells them
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ic, "field 'ivHistoryPrev' and method 'onViewHistory'");
    target.ivHistoryPrev = Utils.castView(view, R.id.ic, "field 'ivHistoryPrev'", ImageView.class);
    prevHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewHistory(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ie, "field 'ivHistoryNext' and method 'onViewHistory'");
    target.ivHistoryNext = Utils.castView(view, R.id.ie, "field 'ivHistoryNext'", ImageView.class);
    nextHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewHistory(v);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryUserActivity target = this.target;
    // This guard makes a second unbind fail at once; without it, the listener views below would
    // already be null and throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingPanelView = null;
    target.mHeaderView = null;
    target.toolbarHistory = null;
    target.ivAvatar = null;
    target.tvCalendarTime = null;
    target.tvTitle = null;
    target.mapViewerHistory = null;
    target.ivMapOffline = null;
    target.placeHolderHistory = null;
    target.ivHistoryEmpty = null;
    target.tvHistoryEmpty = null;
    target.calendarView = null;
    target.tvTitleCountHistory = null;
    target.viewDotLoading = null;
    target.ivHistoryPrev = null;
    target.ivHistoryNext = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the activity.
    calendarTimeView.setOnClickListener(null);
    calendarTimeView = null;
    prevHistoryView.setOnClickListener(null);
    prevHistoryView = null;
    nextHistoryView.setOnClickListener(null);
    nextHistoryView = null;
  }
}
