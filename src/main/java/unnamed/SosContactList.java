/*
 * Wraps a list of UserInfo; the getter returns the very list passed to the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SosContactList {
    private List<UserInfo> contacts = new ArrayList<>();


    public SosContactList(List<UserInfo> contacts) {
        this.contacts = contacts;
    }

    public List<UserInfo> getContacts() {
        return contacts;
    }
}
