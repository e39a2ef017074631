package unnamed;

import android.app.Activity;

/**
 * The app's About screen and the tracker its events go to.
 */
public class AboutConfigBuilder {

  Class<? extends Activity> activity;
  EventTracker listener;

  public AboutConfigBuilder setActivity(Class<? extends Activity> activity) {
    this.activity = activity;
    return this;
  }

  public AboutConfigBuilder setListener(EventTracker listener) {
    this.listener = listener;
    return this;
  }
}
