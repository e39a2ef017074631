/*
 * Names the kinds of group events, each paired with a string code.
 */
package unnamed;

public enum GroupEventType {

  JOIN_GROUP("JOIN_GROUP"),

  OUT_GROUP("OUT_GROUP"),

  RENAME("RENAME"),

  DELETE_GROUP("DELETE_GROUP"),

  /**
   * This constant's code is CREATE_GROUP_TOP, which differs from its name.
   */
  CREATE_GROUP("CREATE_GROUP_TOP"),

  USER_RENAME("USER_RENAME"),
  //SOS
  SOS_REQUEST("SOS_REQUEST"),

  SOS_CONTACT_CHANGED("SOS_CONTACT_CHANGED"),
  ;

  private String code;

  GroupEventType(String code) {
    this.code = code;
  }

  /**
   * Looks up by constant name through valueOf, not by code. For example, "CREATE_GROUP" maps to
   * CREATE_GROUP, but "CREATE_GROUP_TOP" gives null, as does any other unknown name.
   */
  public static GroupEventType fromCode(String type) {
    try {
      return GroupEventType.valueOf(type);
    } catch (IllegalArgumentException e) {
    }
    return null;
  }

  public String getCode() {
    return code;
  }
}
