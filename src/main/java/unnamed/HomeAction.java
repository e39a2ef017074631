/*
 * Ten plain constants with no codes or behavior attached.
 */
package unnamed;

public enum HomeAction {
  UPDATE_DATABASE,

  OPEN_SOS_CONFIGS,

  NOTIFICATION,

  MENU_LEFT,

  CREATE_GROUP_TOP,

  JOIN_GROUP,

  INVITE_FRIEND,

  CREATE_GROUP_IN_MENU,

  DELETE_SOS,

  MY_LOCATION;
}
