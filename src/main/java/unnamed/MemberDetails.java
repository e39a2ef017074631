/*
 * Gathers one user's parsed document for parseMemberDetails; selfFlag is 1 for the signed-in user,
 * otherwise 0.
 */
package unnamed;

import java.util.List;

public class MemberDetails {
    public int selfFlag = 0;
    public String uid;
    public TrackingStatus track;
    public UserInfo info;
    public List<GroupMembership> groups;
    public LocationRecord lastHistory;

    public MemberDetails() {

    }
}
