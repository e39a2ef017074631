package unnamed;

/**
 * The consent screens' settings taken from AboutConfigBuilder.
 */
public class ConsentConfig {

  private final EventTracker eventTracker;

  ConsentConfig(AboutConfigBuilder about) {
    this.eventTracker = about.listener;
  }

  public EventTracker getEventTracker() {
    return eventTracker;
  }
}
