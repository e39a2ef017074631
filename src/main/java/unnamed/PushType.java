/*
 * Pairs each push kind with a string code. SOS uses the code OPEN_SOS_CONFIGS, and no lookup from
 * code back to constant exists here.
 */
package unnamed;

public enum PushType {
  SOS("OPEN_SOS_CONFIGS"),
  TRACKING("TRACKING"),
  NOTIGROUP("NOTIGROUP"),
  BUZZ("BUZZ"),
  SOS_REQUEST("SOS_REQUEST"),
  SOS_CONTACT_CHANGED("SOS_CONTACT_CHANGED"),
  ;
  private String code;

  PushType(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
