package unnamed;

import java.util.List;

public class GroupData {
    public String name;
    public List<GroupMember> members;
    public List<Place> places;
    public String description;
    public String key;
    public int rank;

    /**
     * key and rank are not set here and start as null and 0.
     */
    public GroupData(String name, List<GroupMember> members, String description, List<Place> places) {
        this.name = name;
        this.members = members;
        this.description = description;
        this.places = places;
    }

}
