/*
 * Holds a user's avatar, name and phone as stored in the info map of a user document; uid is
 * filled in by callers and is never read from or written to the map.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable {
    public String uid;
    public String avatar;
    public String name;
    public String phone;

    public UserInfo() {}

    public UserInfo(String avatar, String name, String phone) {
        this.avatar = avatar;
        this.name = name;
        this.phone = phone;
    }

    public static UserInfo fromMap(Map<String, Object> data) {
        // Returns null, not an empty object, for a null or empty map, so callers must check.
        if(data == null || data.isEmpty()) return null;

        UserInfo info = new UserInfo();
        info.avatar = (String) data.get("avatar");
        info.name = (String) data.get("name");
        info.phone = (String) data.get("phone");
        return info;
    }

    /**
     * Empty or null fields are left out, so an update with this map removes them from the stored
     * info map.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(avatar)) map.put("avatar", avatar);
        if(!TextUtils.isEmpty(name)) map.put("name", name);
        if(!TextUtils.isEmpty(phone)) map.put("phone", phone);
        return map;
    }

    /**
     * Equality is by uid alone; an object without a uid equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;
        UserInfo info = (UserInfo) obj;
        return info.uid != null && info.uid.equals(uid);
    }
}
