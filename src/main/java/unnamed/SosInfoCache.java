/*
 * Serializable snapshot of SOS user info and friend entries, written by collectSosInfo and read by
 * fetchSosInfo through AppPreferences.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SosInfoCache implements Serializable {
    private List<UserInfo> contacts;
    private List<SharedMember> friends;

    public SosInfoCache(List<UserInfo> contacts, List<SharedMember> friends) {
        this.contacts = contacts;
        this.friends = friends;
    }

    /**
     * A null field yields a new empty list on each call, so items added to it are lost.
     */
    public List<UserInfo> getContacts() {
        if (contacts == null) {
            return new ArrayList<>();
        }
        return contacts;
    }

    public List<SharedMember> getFriends() {
        if (friends == null) {
            return new ArrayList<>();
        }
        return friends;
    }
}
