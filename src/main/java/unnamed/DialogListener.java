package unnamed;

import com.facebook.rebound.BaseSpringSystem;

/**
 * Callbacks for when a spring system is shown and when it is dismissed.
 */
public interface DialogListener {

    void onShow(BaseSpringSystem dialog);

    void onDismiss(BaseSpringSystem dialog);
}
