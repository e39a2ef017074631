/*
 * Finds the scan screen's preview surface, container, crop area and scan line under the given root
 * view and stores them in the activity's fields. It then wires two clickable views to the
 * activity's gallery and cancel methods through debouncing click listeners. The constructor does
 * all the binding at once, and unbind undoes it by clearing those fields and detaching both
 * listeners. Each binding can be unbound only once.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public final class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  /**
   * The activity has no field for the gallery or cancel views, so this binding keeps them only to
   * detach their listeners in unbind.
   */
  private View viewOpenGallery;

  private View viewCancel;

  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class, so a
    // mismatched layout fails here at construction.
    target.scanPreview = Utils.findRequiredViewAsType(source, R.id.dj, "field 'scanPreview'", SurfaceView.class);
    target.scanContainer = Utils.findRequiredViewAsType(source, R.id.dd, "field 'scanContainer'", RelativeLayout.class);
    target.scanCropView = Utils.findRequiredViewAsType(source, R.id.de, "field 'scanCropView'", RelativeLayout.class);
    target.scanLine = Utils.findRequiredViewAsType(source, R.id.dk, "field 'scanLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ca, "method 'clickOpenGallery'");
    viewOpenGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpenGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv, "method 'onButtonCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    // A second unbind throws instead of silently running again, because target was set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanPreview = null;
    target.scanContainer = null;
    target.scanCropView = null;
    target.scanLine = null;

    viewOpenGallery.setOnClickListener(null);
    viewOpenGallery = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
