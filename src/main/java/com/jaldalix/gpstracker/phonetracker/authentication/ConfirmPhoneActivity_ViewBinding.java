/*
 * Butter Knife binding for ConfirmPhoneActivity. It assigns each @BindView field from the source
 * view and throws when an id is missing or has the wrong type. It wires the retry, confirm and
 * re-login views to their click methods through debouncing listeners. Those three views are kept
 * in private fields so unbind can detach the listeners. unbind nulls every bound field and
 * listener and throws if called a second time.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.jaldalix.gpstracker.phonetracker.R;

public class ConfirmPhoneActivity_ViewBinding implements Unbinder {
  private ConfirmPhoneActivity target;

  private View viewConfirmRetry;

  private View viewConfirmNext;

  private View viewReLogin;

  public ConfirmPhoneActivity_ViewBinding(final ConfirmPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the description string appears in the
    // exception when either step fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
    // Views that are both fields and click targets are found once with findRequiredView and then
    // cast, so the field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.qi, "field 'tvConfirmRetry' and method 'onTextConfirmRetryClicked'");
    target.tvConfirmRetry = Utils.castView(view, R.id.qi, "field 'tvConfirmRetry'", TextView.class);
    viewConfirmRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextConfirmRetryClicked();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
    target.tvConfirmPhoneInputLabel = Utils.findRequiredViewAsType(source, R.id.qh, "field 'tvConfirmPhoneInputLabel'", TextView.class);
    target.edPinEntry = Utils.findRequiredViewAsType(source, R.id.fh, "field 'edPinEntry'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.ce, "field 'btConfirmNext' and method 'onButtonConfirmClicked'");
    target.btConfirmNext = Utils.castView(view, R.id.ce, "field 'btConfirmNext'", TextView.class);
    viewConfirmNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonConfirmClicked();
      }
    });
    target.tvRetryContent = Utils.findRequiredViewAsType(source, R.id.rt, "field 'tvRetryContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rr, "field 'tvReLogin' and method 'clickReLogin'");
    target.tvReLogin = Utils.castView(view, R.id.rr, "field 'tvReLogin'", TextView.class);
    viewReLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReLogin();
      }
    });
    // layoutResendCode is a plain View, so it needs no cast.
    target.layoutResendCode = Utils.findRequiredView(source, R.id.ka, "field 'layoutResendCode'");
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the activity's fields can still be cleared after this.target is
    // nulled.
    ConfirmPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of the old layout.
    target.toolbar = null;
    target.tvConfirmRetry = null;
    target.tvToolbarTitle = null;
    target.tvConfirmPhoneInputLabel = null;
    target.edPinEntry = null;
    target.btConfirmNext = null;
    target.tvRetryContent = null;
    target.tvReLogin = null;
    target.layoutResendCode = null;

    // Detaching the listeners from the retained views stops later clicks from reaching the
    // activity.
    viewConfirmRetry.setOnClickListener(null);
    viewConfirmRetry = null;
    viewConfirmNext.setOnClickListener(null);
    viewConfirmNext = null;
    viewReLogin.setOnClickListener(null);
    viewReLogin = null;
  }
}
