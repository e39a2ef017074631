package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Receives the About screen's view and click events (set with AboutConfigBuilder.setListener).
 */
public interface EventTracker {

  void trackScreenView(String screenName, Activity activity);

  void trackEvent(String eventID, View view);
}
