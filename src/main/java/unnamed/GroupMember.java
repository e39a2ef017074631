package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a group's members map: uid to role.
 */
public class GroupMember {
    public String uid;
    public int role;

    public GroupMember(String uid, int role) {
        this.uid = uid;
        this.role = role;
    }

    /**
     * A single entry keyed by uid, e.g. {"u1": 1} for role 1.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(uid, role);
        return map;
    }
}
