/*
 * Reads and writes user documents in the Firestore users collection, keyed by uid, each holding
 * nested maps under info, track, groups, last_history, sos and sos_friends, with visits kept in a
 * location_history subcollection. Writes that must change two documents together, such as joining
 * a group, adding a location or pairing SOS contacts, go through a WriteBatch so both apply or
 * neither does. Reads fetch the whole user document, pick out one nested map and report through
 * ResultCallback. The single instance comes from getInstance, whose constructor turns on offline
 * persistence before taking the collection reference.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserDatabase {

    /**
     * volatile so a thread reading it outside the lock in getInstance sees a fully built object.
     */
    private static volatile UserDatabase instance;
    private final FirebaseFirestore firestore;
    private CollectionReference usersCollection;
    /**
     * Field names inside a user document; startKey must match the key LocationRecord.toMap writes,
     * since the day query filters and sorts on it.
     */
    public final String usersKey = "users";
    public final String groupsKey = "groups";
    public final String infoKey = "info";
    public final String trackKey = "track";
    public final String lastHistoryKey = "last_history";
    public final String locationHistoryKey = "location_history";
    public final String startKey = "start";
    public final String endKey = "end";

    private UserDatabase() {
        firestore = FirebaseFirestore.getInstance();
        // Settings go on before collection() is called, because Firestore refuses setting changes
        // once the instance is in use.
        enablePersistence();
        usersCollection = firestore.collection(usersKey);
    }

    private void enablePersistence() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        firestore.setFirestoreSettings(settings);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * one keeps two racing threads from each building one.
     */
    public static UserDatabase getInstance() {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) instance = new UserDatabase();
            }
        }
        return instance;
    }

    /**
     * Null when no user is signed in.
     */
    public String getCurrentUid() {
        return FirebaseAuth.getInstance().getUid();
    }

    /**
     * Adds the member to the group document and the group to the user's groups map in one batch.
     * Both sets merge, so for groupId g1 and rankId 2 the user document gains groups.g1 = 2 while
     * other groups and fields stay. The callback, which may be null, gets true only if the whole
     * batch committed.
     */
    public void joinGroup(String groupId, String uid, int memberStatus, int rankId, ResultCallback<Boolean> callback) {
        GroupMember member = new GroupMember(uid, memberStatus );
        GroupMembership membership = new GroupMembership(groupId, rankId);

        GroupRepository groupRepository = GroupRepository.getInstance();

        WriteBatch writeBatch = firestore.batch();

        Map<String, Object> memberEntryInfo = new HashMap<>();
        memberEntryInfo.put(groupRepository.membersKey, member.toMap());

        Map<String, Object> groupMembershipInfo = new HashMap<>();
        groupMembershipInfo.put(groupsKey, membership.toMap());

        writeBatch.set(groupRepository.groupRef(groupId), memberEntryInfo, SetOptions.merge());

        writeBatch.set(userDocument(uid), groupMembershipInfo, SetOptions.merge());

        writeBatch.commit().addOnCompleteListener(task -> {
            if (callback == null) return;
            callback.onSuccess(task.isSuccessful());
        });
    }

    /**
     * Builds one GroupMembership per entry of the groups map, with the level converted from the
     * stored Long. A missing document or groups map gives an empty list; an entry whose value
     * won't convert is logged and skipped, and any other failure returns what was collected so
     * far.
     */
    public List<GroupMembership> parseGroups(DocumentSnapshot document) {
        List<GroupMembership> groupMemberships = new ArrayList<>();
        try {
            Map<String, Object> data = document.getData();

            if (data == null) return groupMemberships;

            Map<String, Object> groups = (Map<String, Object>) data.get(groupsKey);
            if (groups == null) return groupMemberships;

            for (String key : groups.keySet()) {
                try {
                    // A null from convert throws when unboxed into int, which the inner catch
                    // turns into a skipped entry.
                    int role = ValueConverter.convert(groups.get(key), Integer.class);
                    GroupMembership groupMembership = new GroupMembership(key, role);
                    groupMemberships.add(groupMembership);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groupMemberships;
    }

    /**
     * A document that doesn't exist still succeeds, with an empty list; onFailure comes only when
     * the read itself fails. callback must not be null.
     */
    public void getGroups(String uid, ResultCallback<List<GroupMembership>> callback) {
        userDocument(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                List<GroupMembership> groupMemberships = parseGroups(document);
                callback.onSuccess(groupMemberships);
            } else {
                callback.onFailure();
            }
        }).addOnFailureListener(command -> {
        });
    }

    /**
     * A null or empty uid yields a reference to a fresh auto-ID document instead of throwing; that
     * document doesn't exist, so a read finds nothing and an update on it fails.
     */
    public DocumentReference userDocument(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return usersCollection.document();
        }
        return usersCollection.document(uid);
    }

    /**
     * set without merge makes info the only field of the document, replacing any groups, track or
     * SOS data already there. On failure the callback gets onSuccess(false) and then onFailure, so
     * implementations see both calls.
     */
    public void setUserInfo(String uid, UserInfo userInfo, ResultCallback<Boolean> callback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put(infoKey, userInfo.toMap());

        userDocument(uid).set(entity)
                .addOnSuccessListener(command -> {
                    callback.onSuccess(true);
                })
                .addOnFailureListener(command -> {
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Replaces the whole info map, so fields left empty in userInfo disappear from it. update
     * fails if the document doesn't exist yet.
     */
    public void updateUserInfo(String uid, UserInfo userInfo, ResultCallback<Boolean> callback) {
        userDocument(uid).update(infoKey, userInfo.toMap())
                .addOnSuccessListener(command -> {
                    callback.onSuccess(true);
                })
                .addOnFailureListener(command -> {
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Succeeds with null when the document or its last_history map is missing or empty. A failed
     * read, or a stored record that fromMap can't parse, falls through to onFailure.
     */
    public void getLastHistory(String uid, ResultCallback<LocationRecord> callback) {
        userDocument(uid).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();
                        try {
                            if (!doc.exists()) {
                                callback.onSuccess(null);
                                return;
                            }
                            Map<String, Object> data = doc.getData();
                            Map<String, Object> historyData = (Map<String, Object>) data.get(lastHistoryKey);
                            if (historyData != null && !historyData.isEmpty()) {
                                LocationRecord record = LocationRecord.fromMap(historyData);
                                callback.onSuccess(record);
                                return;
                            } else {
                                callback.onSuccess(null);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when the read failed or the try block threw, since every
                    // success path returns first.
                    callback.onFailure();
                })
                .addOnFailureListener(command -> {
                });
    }

    /**
     * A missing document or a missing or empty info map gives onSuccess(null). The uid comes from
     * the argument because the stored map has none.
     */
    public void getUserInfo(String uid, ResultCallback<UserInfo> callback) {
        userDocument(uid).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();
                        try {
                            if (!doc.exists()) {
                                callback.onSuccess(null);
                                return;
                            }
                            Map<String, Object> data = doc.getData();
                            Map<String, Object> userData = (Map<String, Object>) data.get(infoKey);
                            if (userData == null || userData.isEmpty()) {
                                callback.onSuccess(null);
                                return;
                            }
                            UserInfo info = UserInfo.fromMap(userData);
                            info.uid = uid;
                            callback.onSuccess(info);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onFailure();
                })
                .addOnFailureListener(command -> {
                });
    }

    /**
     * Returns an empty UserInfo when the document has no data or parsing throws, but null when the
     * info map is absent or empty, since fromMap returns null for those. uid is never set here.
     */
    public UserInfo parseUserInfo(DocumentSnapshot documentSnapshot) {
        UserInfo info = new UserInfo();
        try {
            Map<String, Object> data = documentSnapshot.getData();

            if (data == null) return info;

            Map<String, Object> infoMap = (Map<String, Object>) data.get(infoKey);

            info = UserInfo.fromMap(infoMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Writes the record as a new auto-ID history document and copies it, id included, into
     * last_history on the user document, in one batch. The generated ID is stored back into
     * record.documentId, so the caller's object can later go to updateLocation or updateAddress.
     * update needs the user document to exist; otherwise the whole batch fails and no history
     * entry is written. callback must not be null.
     */
    public void addLocation(String uid, LocationRecord record, ResultCallback<Boolean> callback) {
        WriteBatch batch = firestore.batch();

        DocumentReference userReference = userDocument(uid);
        DocumentReference historyReference = userReference.collection(locationHistoryKey).document();

        batch.set(historyReference, record.toMap(false));
        // The ID is generated on the client, so it is known before commit; it is set after the
        // history write, which stores no id, and before toMap(true) needs it.
        record.documentId = historyReference.getId();

        Map<String, Object> lastRecordMap = new HashMap<>();
        lastRecordMap.put(lastHistoryKey, record.toMap(true));
        batch.update(userReference, lastRecordMap);

        batch.commit()
                .addOnCompleteListener(task -> {
                    callback.onSuccess(task.isSuccessful());
                });
    }

    /**
     * Overwrites an existing history document and sets last_history to this record, whatever its
     * start time. An empty documentId gets onFailure at once with no write.
     */
    public void updateLocation(String uid, LocationRecord record, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(record.documentId)) {
            callback.onFailure();
            return;
        }

        WriteBatch batch = firestore.batch();

        DocumentReference userReference = userDocument(uid);
        DocumentReference historyReference = userReference.collection(locationHistoryKey).document(record.documentId);

        batch.set(historyReference, record.toMap(false));

        Map<String, Object> lastRecordMap = new HashMap<>();
        lastRecordMap.put(lastHistoryKey, record.toMap(true));
        batch.update(userReference, lastRecordMap);

        batch.commit()
                .addOnCompleteListener(task -> {
                    callback.onSuccess(task.isSuccessful());
                });
    }

    /**
     * Changes only the address field of the history document; documentId must be set, and the
     * outcome is not reported.
     */
    public void updateAddress(String uid, LocationRecord record) {
        DocumentReference userReference = userDocument(uid);
        DocumentReference historyReference = userReference.collection(locationHistoryKey).document(record.documentId);

        historyReference.update("address", record.address);
    }

    /**
     * Finds history records whose start lies within the calendar's day, newest first. The caller's
     * Calendar is changed and ends set to 23:59:59. Milliseconds are not reset, so a calendar at
     * 14:30:12.345 gives bounds 00:00:00.345 and 23:59:59.345 of that day, and records in the
     * day's first 345 ms or after 23:59:59.345 fall outside.
     */
    public void getLocationsForDay(String uid, Calendar calendar, ResultCallback<List<LocationRecord>> callback) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();

        // Range and order are on the same start field, which Firestore requires when an inequality
        // filter is combined with orderBy.
        usersCollection.document(uid)
                .collection(locationHistoryKey)
                .whereGreaterThanOrEqualTo(startKey, startTime)
                .whereLessThanOrEqualTo(startKey, endTime)
                .orderBy(startKey, Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot snapshot = task.getResult();

                        List<LocationRecord> records = new LinkedList<>();
                        for (QueryDocumentSnapshot document : snapshot) {
                            Map<String, Object> data = document.getData();
                            // History documents are written without id, so it is added from the
                            // document ID before parsing.
                            data.put("id", document.getId());
                            LocationRecord record = parseLocation(data);
                            // Records that fail to parse are dropped rather than failing the whole
                            // query.
                            if (record != null) records.add(record);
                        }
                        callback.onSuccess(records);
                    } else {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Sets only the name in the contact's info map; the dotted key keeps avatar and phone. Needs
     * an existing document.
     */
    public void updateSosContact(String uid, String userName, ResultCallback<Boolean> callback) {
        userDocument(uid).update(infoKey + ".name", userName)
                .addOnSuccessListener(command -> {
                    callback.onSuccess(true);
                })
                .addOnFailureListener(command -> {
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Replaces the whole track map; the document must already exist for update to succeed.
     */
    public void updateTrackingStatus(String uid, TrackingStatus trackingStatus, ResultCallback<Boolean> callback) {
        userDocument(uid).update(trackKey, trackingStatus.toMap())
                .addOnSuccessListener(command -> {
                    callback.onSuccess(true);
                })
                .addOnFailureListener(command -> {
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Returns null when the document has no data or any step throws, for example a track map
     * without a boolean sos. Otherwise track, info and lastHistory stay null when their maps are
     * absent, and groups is always a list, possibly empty.
     */
    public MemberDetails parseMemberDetails(String uid, DocumentSnapshot document) {
        MemberDetails details = new MemberDetails();
        try {
            details.uid = uid;
            // uid must be non-null or equals throws and the method returns null; with nobody
            // signed in getCurrentUid is null and selfFlag is 0.
            details.selfFlag = uid.equals(instance.getCurrentUid()) ? 1 : 0;
            Map<String, Object> documentData = document.getData();
            if (documentData == null) return null;

            Map<String, Object> trackingStatusMap = (Map<String, Object>) documentData.get(trackKey);
            if (trackingStatusMap != null) {
                details.track = TrackingStatus.fromMap(trackingStatusMap);
            }

            Map<String, Object> userInfoMap = (Map<String, Object>) documentData.get(infoKey);
            if (userInfoMap != null) {
                details.info = UserInfo.fromMap(userInfoMap);
            }

            details.groups = parseGroupsFromMap(documentData);

            Map<String, Object> locationData = (Map<String, Object>) documentData.get(lastHistoryKey);
            if (locationData != null && !locationData.isEmpty()) {
                details.lastHistory = LocationRecord.fromMap(locationData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return details;
    }

    /**
     * Same rules as parseGroups, applied to data already read from the document.
     */
    private List<GroupMembership> parseGroupsFromMap(Map<String, Object> documentData) {
        List<GroupMembership> groups = new ArrayList<>();
        try {
            Map<String, Object> groupMap = (Map<String, Object>) documentData.get(groupsKey);
            if (groupMap != null) {
                for (String key : groupMap.keySet()) {
                    try {
                        int role = ValueConverter.convert(groupMap.get(key), Integer.class);
                        GroupMembership groupMembership = new GroupMembership(key, role);
                        groups.add(groupMembership);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Null for a null or empty map or when fromMap throws, such as when start or end is missing,
     * so callers can drop bad records.
     */
    public LocationRecord parseLocation(Map<String, Object> data) {
        if (data == null || data.isEmpty()) return null;
        try {
            return LocationRecord.fromMap(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the entries of the user's sos map; a missing document gives an empty list and a failed
     * read gives onFailure.
     */
    public void getSosUsers(String uid, ResultCallback<List<SharedMember>> callback) {
        userDocument(uid).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot documentSnapshot = task.getResult();
                        try {
                            if (!documentSnapshot.exists()) {
                                callback.onSuccess(new ArrayList<>());
                                return;
                            }

                            List<SharedMember> users = parseSosMap("sos", documentSnapshot);
                            callback.onSuccess(users);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onFailure();
                });
    }

    /**
     * As getSosUsers, but for the sos_friends map.
     */
    public void getSosFriends(String uid, ResultCallback<List<SharedMember>> callback) {
        userDocument(uid).get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot documentSnapshot = task.getResult();
                        try {
                            if (!documentSnapshot.exists()) {
                                callback.onSuccess(new ArrayList<>());
                                return;
                            }

                            List<SharedMember> users = parseSosMap("sos_friends", documentSnapshot);
                            callback.onSuccess(users);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onFailure();
                });
    }

    /**
     * Removes uid's sos entry for friendUid and friendUid's sos_friends entry for uid: for a and
     * b, a.sos.b and b.sos_friends.a are deleted and other entries stay. Empty ids return at once
     * with no callback. update needs both documents to exist, or neither changes. On a failed
     * commit both listeners run, so the callback receives onSuccess(false) from each and then
     * onFailure.
     */
    public void clearSos(String uid, String friendUid, ResultCallback<Boolean> callback) {
        Log.i("UserDatabase", "deleteUserSos: " +uid+" | "+friendUid);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(friendUid)) return;

        WriteBatch batch = firestore.batch();

        Map<String, Object> userMap = new HashMap<>();
        // The dotted key addresses one nested entry, so FieldValue.delete drops just that entry
        // rather than the whole map.
        userMap.put("sos."+friendUid, FieldValue.delete());
        batch.update(userDocument(uid), userMap);

        Map<String, Object> friendMap = new HashMap<>();
        friendMap.put("sos_friends."+uid, FieldValue.delete());
        batch.update(userDocument(friendUid), friendMap);

        batch.commit()
                .addOnCompleteListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(command.isSuccessful());
                })
                .addOnFailureListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Sets the flag in both directions, the opposite way round from setSosPair: for uid a and
     * friendUid b, a.sos_friends.b and b.sos.a become onOrOff. Both documents must exist. Empty
     * ids return with no callback; a failed commit gives onSuccess(false) and then onFailure.
     */
    public void setSos(String uid, String friendUid, boolean onOrOff, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(friendUid)) return;

        WriteBatch batch = firestore.batch();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put("sos_friends."+friendUid, onOrOff);
        batch.update(userDocument(uid), userMap);

        Map<String, Object> friendMap = new HashMap<>();
        friendMap.put("sos."+uid, onOrOff);
        batch.update(userDocument(friendUid), friendMap);

        batch.commit()
                .addOnCompleteListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(command.isSuccessful());
                })
                .addOnFailureListener(command -> {
                    if (callback == null) return;
                    callback.onFailure();
                });
    }

    /**
     * Deletes the sos and sos_friends entries each user holds for the other, four entries in all,
     * in one atomic batch.
     */
    public void clearSosBoth(String uid, String friendUid, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(friendUid)) return;

        WriteBatch batch = firestore.batch();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put("sos."+friendUid, FieldValue.delete());
        userMap.put("sos_friends."+friendUid, FieldValue.delete());
        batch.update(userDocument(uid), userMap);

        Map<String, Object> friendMap = new HashMap<>();
        friendMap.put("sos."+uid, FieldValue.delete());
        friendMap.put("sos_friends."+uid, FieldValue.delete());
        batch.update(userDocument(friendUid), friendMap);

        batch.commit()
                .addOnCompleteListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(command.isSuccessful());
                })
                .addOnFailureListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(false);
                    callback.onFailure();
                });
    }

    /**
     * Each key is a uid and each value must be a Boolean; a value that isn't, or is null, fails
     * the cast, and that entry is logged and skipped. Missing data or a missing map gives an empty
     * list.
     */
    private List<SharedMember> parseSosMap(String key, DocumentSnapshot documentSnapshot) {
        List<SharedMember> members = new ArrayList<>();
        try {
            Map<String, Object> data = documentSnapshot.getData();

            if (data == null) return members;

            Map<String, Object> sosMap = (Map<String, Object>) data.get(key);
            if (sosMap == null) return members;

            for (String uid : sosMap.keySet()) {
                try {
                    boolean onOrOff = (boolean) sosMap.get(uid);
                    SharedMember member = new SharedMember(uid, onOrOff);
                    members.add(member);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return members;
    }

    /**
     * Writes fromUid's sos map and toUid's sos_friends map, each with the map SharedMember.toMap
     * builds for the other user. Unlike setSos, set with merge creates either document if missing
     * and keeps their other fields and entries.
     */
    public void setSosPair(String fromUid, String toUid, boolean condition, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(toUid)) return;

        WriteBatch batch = firestore.batch();

        Map<String, Object> userMap = new HashMap<>();
        SharedMember fromMember = new SharedMember(toUid, condition);
        userMap.put("sos", fromMember.toMap());
        batch.set(userDocument(fromUid), userMap, SetOptions.merge());

        Map<String, Object> friendMap = new HashMap<>();
        SharedMember toMember = new SharedMember(fromUid, condition);
        friendMap.put("sos_friends", toMember.toMap());
        batch.set(userDocument(toUid), friendMap, SetOptions.merge());

        batch.commit()
                .addOnCompleteListener(command -> {
                    if (callback == null) return;
                    callback.onSuccess(command.isSuccessful());
                })
                .addOnFailureListener(command -> {
                    if (callback == null) return;
                    callback.onFailure();
                });
    }
}
