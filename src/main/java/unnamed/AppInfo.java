/*
 * Carries the local app's identity for an update check: package name, version code, version name
 * and language, plus a creation timestamp. Fields start empty, zero or at the device language
 * until UpdateChecker.createAppInfo fills them, and toString renders every field as JSON through
 * Gson.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.Locale;

public class AppInfo {

  private String packageName = "";
  private int versionCode = 0;
  private String versionName = "";
  private String language = Locale.getDefault().getLanguage();
  private long timestamp = System.currentTimeMillis();

  public String getPackageName() {
    return packageName;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getLanguage() {
    return language;
  }

  @Override
  public String toString() {
    return new Gson().toJson(this);
  }
}
