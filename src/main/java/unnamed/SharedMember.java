package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a user's "sos" or "sos_friends" map: the other user's uid and whether the SOS link
 * is accepted.
 */
public class SharedMember implements Serializable {
    public String uid;
    public boolean acceptSos;

    public SharedMember(String uid, boolean acceptSos) {
        this.uid = uid;
        this.acceptSos = acceptSos;
    }

    /**
     * A single entry keyed by uid, e.g. {"u1": true}.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(uid, acceptSos);
        return map;
    }
}
