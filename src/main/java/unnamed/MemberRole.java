/*
 * Maps roles to integers: ADMIN 1, MEMBER 0, WAIT -1. createGroup writes ADMIN's value into the
 * user's membership.
 */
package unnamed;

public enum MemberRole {
  ADMIN(1),
  MEMBER(0),
  WAIT(-1),
  ;

  private int value;

  MemberRole(int level) {
    this.value = level;
  }

  public int getValue() {
    return value;
  }
}
