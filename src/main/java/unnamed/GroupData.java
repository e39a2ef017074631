/*
 * Holds one group's invite code, name, members and places; key and rank are not set by the
 * constructor and start as null and 0.
 */
package unnamed;

import java.util.List;

public class GroupData {
    public String inviteCode;
    public List<GroupMember> members;
    public List<Place> places;
    public String name;
    public String key;
    public int rank;

    public GroupData(String inviteCode, List<GroupMember> members, String name, List<Place> places) {
        this.inviteCode = inviteCode;
        this.members = members;
        this.name = name;
        this.places = places;
    }

}
