/*
 * Holds one group event: its type, group id and name, invite code, sender and two flags. Values
 * are filled only through the nested Builder, which writes straight into the private fields.
 * sender and silent have no getters here.
 */
package unnamed;

public class GroupEvent {

  private GroupEventType type;
  private String id;
  private String name;
  private String inviteCode;
  private String sender;
  private boolean silent;
  private boolean enabled;

  public GroupEvent() {

  }

  public GroupEventType getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getInviteCode() {
    return inviteCode;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * The builder owns one GroupEvent created in its constructor, and every setter mutates that
   * object.
   */
  public static class Builder {

    private GroupEvent event;

    public Builder() {
      this.event = new GroupEvent();
    }

    public Builder setName(String name) {
      this.event.name = name;
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.event.enabled = enabled;
      return this;
    }

    public Builder setSilent(boolean silent) {
      this.event.silent = silent;
      return this;
    }

    public Builder setSender(String sender) {
      this.event.sender = sender;
      return this;
    }

    public Builder setInviteCode(String inviteCode) {
      this.event.inviteCode = inviteCode;
      return this;
    }

    public Builder setId(String id) {
      this.event.id = id;
      return this;
    }

    public Builder setType(GroupEventType type) {
      this.event.type = type;
      return this;
    }

    /**
     * Returns the same live instance each time. A setter called after build changes the event
     * already handed out, and two build calls share one object.
     */
    public GroupEvent build() {
      return event;
    }
  }
}
