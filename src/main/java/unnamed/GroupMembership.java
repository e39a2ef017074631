/*
 * Pairs a group ID with the user's level there; toMap gives a one-entry map such as {"g1": 2}, the
 * form joinGroup nests under groups.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class GroupMembership {
    public String groupId;
    public Integer level = 0;

    public GroupMembership() {

    }

    public GroupMembership(String groupId, int level) {
        this.groupId = groupId;
        this.level = level;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(groupId, level);
        return map;
    }
}
