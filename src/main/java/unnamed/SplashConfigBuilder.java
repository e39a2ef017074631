package unnamed;

/**
 * Colours of the consent screens (colour resource ids) and the two documents' addresses, kept in
 * their encoded form: the primary one is the privacy policy, the secondary one the terms.
 */
public class SplashConfigBuilder {

  int statusBarColor = -1;
  int toolbarColor = -1;
  String primaryEncodedValue;
  String secondaryEncodedValue;

  public SplashConfigBuilder setStatusBarColor(int colorRes) {
    this.statusBarColor = colorRes;
    return this;
  }

  public SplashConfigBuilder setToolbarColor(int colorRes) {
    this.toolbarColor = colorRes;
    return this;
  }

  public SplashConfigBuilder setPrimaryEncodedValue(String value) {
    this.primaryEncodedValue = value;
    return this;
  }

  public SplashConfigBuilder setSecondaryEncodedValue(String value) {
    this.secondaryEncodedValue = value;
    return this;
  }
}
