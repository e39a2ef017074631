/*
 * Server reply describing the latest release, parsed by Gson from the keys named in SerializedName
 * and stored as JSON by VersionCache. A key missing from the reply keeps its field's default.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RemoteVersionInfo {

  @SerializedName("appId")
  private String appId = "";

  @SerializedName("language")
  private String language = "";

  @SerializedName("versionName")
  private String versionName = "";

  @SerializedName("recentChangesHtml")
  private String recentChangesHtml = "";

  @SerializedName("updateUrl")
  private String updateUrl = "";

  /**
   * With the default of -1, UpdatePresenter's test that this exceeds the local version code fails
   * for any local code of zero or more.
   */
  @SerializedName("version")
  private int version = -1;

  public String getAppId() {
    return appId;
  }

  public String getRecentChangesHtml() {
    return recentChangesHtml;
  }

  public String getUpdateUrl() {
    return updateUrl;
  }

  public int getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return new Gson().toJson(this);
  }
}
