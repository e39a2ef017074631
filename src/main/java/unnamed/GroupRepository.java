/*
 * Reads and writes groups in the Firestore "groups" collection and keeps each member's user
 * document in step. Membership is stored on both sides: the group document's members map, read by
 * parseMembers as uid to role, and the user document's groups field keyed by group id.
 * createGroup, updateMemberRole, removeMember and deleteGroup change both sides in one WriteBatch,
 * so they commit or fail together. Results arrive through ResultCallback from Firestore completion
 * listeners. One lazily created instance holds the Firestore handle and collection reference.
 */
package unnamed;

import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupRepository {

  /**
   * Field and collection names shared by the queries and writes below. They are public so callers
   * can build matching paths.
   */
  public final String inviteCodeKey = "invite_code";
  public final String nameKey = "name";
  public final String groupsKey = "groups";
  public final String membersKey = "members";
  public final String placesKey = "places";
  public final String locationKey = "location";
  public final String inviteKey = "invite";
  private final FirebaseFirestore firestore;
  private CollectionReference groupsRef;
  /**
   * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
   * other threads.
   */
  private static volatile GroupRepository instance;

  private GroupRepository() {
    firestore = FirebaseFirestore.getInstance();
    groupsRef = firestore.collection(groupsKey);
  }

  /**
   * The second null check inside the lock stops two threads that both passed the first check from
   * each building an instance.
   */
  public static GroupRepository getInstance() {
    if (instance == null) {
      synchronized (GroupRepository.class) {
        if (instance == null) {
          instance = new GroupRepository();
        }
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
   * Requires a signed-in user; otherwise onFailure fires at once and nothing is written. The group
   * gets a generated document id, and the creator is added to it with role 1, the same value as
   * MemberRole.ADMIN.
   */
  public void createGroup(String name, String inviteCode, ResultCallback<Boolean> resultCallback) {
    String currentUid = getCurrentUid();
    if (TextUtils.isEmpty(currentUid)) {
      resultCallback.onFailure();
      return;
    }

    final UserDatabase db = UserDatabase.getInstance();

    Map<String, Object> createGroupMap = new HashMap<>();
    createGroupMap.put(inviteCodeKey, inviteCode);
    createGroupMap.put(nameKey, name);

    Map<String, Object> pushMemberToGroupMap = new HashMap<>();
    pushMemberToGroupMap.put(
        membersKey,
        new GroupMember(currentUid, 1).toMap());

    WriteBatch batch = this.firestore.batch();
    DocumentReference refGroup = groupsRef.document();

    // Within a batch, set must come before update. set creates the new document with name and
    // invite code, and the following update adds members. An update alone on a document that does
    // not yet exist would fail the batch.
    batch.set(refGroup, createGroupMap);
    batch.update(refGroup, pushMemberToGroupMap);

    DocumentReference refUser = db.userDocument(currentUid);
    final Map<String, Object> pushGroupToMemberMap = new HashMap<>();
    pushGroupToMemberMap.put(db.groupsKey,
        new GroupMembership(refGroup.getId(), MemberRole.ADMIN.getValue()).toMap());

    // merge keeps the user's other fields. A plain set would replace the whole user document with
    // only this groups entry.
    batch.set(refUser, pushGroupToMemberMap, SetOptions.merge());

    // A failed commit is reported as onSuccess(false), not onFailure. A null callback is skipped.
    batch.commit().addOnCompleteListener(task -> {
      if (resultCallback == null) return;
      resultCallback.onSuccess(task.isSuccessful());
    });
  }


  /**
   * roleGroup is written into the group's entry for uid, and roleUser into the user's entry for
   * groupId. Both documents must already exist, since update fails otherwise and fails the whole
   * batch, reported as onSuccess(false).
   */
  public void updateMemberRole(String groupId, String uid, int roleGroup, int roleUser,
      ResultCallback<Boolean> callback) {
    final UserDatabase db = UserDatabase.getInstance();

    WriteBatch batch = this.firestore.batch();

    // Dotted keys change the one entry and keep the other members and groups.
    Map<String, Object> updateMemberMap = new HashMap<>();
    // For example, uid "u1" gives the field path "members.u1", so only that member's role changes.
    updateMemberMap.put(membersKey + "." + uid, roleGroup);

    Map<String, Object> pushGroupToMemberMap = new HashMap<>();
    pushGroupToMemberMap.put(db.groupsKey + "." + groupId, roleUser);

    batch.update(groupRef(groupId), updateMemberMap);
    batch.update(db.userDocument(uid), pushGroupToMemberMap);

    batch.commit().addOnCompleteListener(task -> callback.onSuccess(task.isSuccessful()));
  }

  /**
   * The write is not observed, and its success or failure reaches no caller.
   */
  public void renameGroup(String groupId, String newName) {
    groupRef(groupId).update(nameKey, newName);
  }

  /**
   * Each matching document calls onSuccess once, so a shared invite code produces several
   * callbacks. No match gives onSuccess(null). Members and places stay null. If parsing throws,
   * the exception is printed and no callback follows.
   */
  public void findByInviteCode(String inviteCode, ResultCallback<GroupData> callback) {
    groupsRef.whereEqualTo(inviteCodeKey, inviteCode)
        .get()
        .addOnCompleteListener(task -> {
          if (!task.isSuccessful()) {
            callback.onFailure();
            return;
          }

          try {
            QuerySnapshot querySnapshot = task.getResult();
            if (querySnapshot != null && querySnapshot.size() > 0) {
              for (QueryDocumentSnapshot snapshot : querySnapshot) {
                Map<String, Object> map = snapshot.getData();
                String key = snapshot.getId();
                String groupName = (String) map.get(nameKey);
                GroupData groupData = new GroupData(inviteCode, null, groupName, null);
                groupData.key = key;
                callback.onSuccess(groupData);
              }
            } else {
              callback.onSuccess(null);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Deletes the group document and removes the group's entry from each listed user's groups map in
   * one batch. Only users in memberIds are updated, and an empty list deletes just the group. If
   * any listed user document is missing, its update fails and the whole batch is rejected.
   */
  public void deleteGroup(String groupId, List<String> memberIds,
      ResultCallback<Boolean> callback) {
    final DocumentReference groupRef = groupRef(groupId);
    final WriteBatch writeBatch = firestore.batch();
    writeBatch.delete(groupRef);
    final UserDatabase database = UserDatabase.getInstance();
    final CollectionReference usersRef = firestore.collection(database.usersKey);
    for (String userId : memberIds) {
      final Map<String, Object> updateUser = new HashMap<>();
      updateUser.put(database.groupsKey + "." + groupId, FieldValue.delete());
      writeBatch.update(usersRef.document(userId), updateUser);
    }
    writeBatch.commit()
        .addOnCompleteListener(
            task -> callback.onSuccess(task.isSuccessful())
        );
  }

  /**
   * Removes uid from the group's members and the group from the user's groups together. If either
   * document is missing, both removals are rejected.
   */
  public void removeMember(String groupId, String uid, ResultCallback<Boolean> callback) {
    Map<String, Object> updateMemberMap = new HashMap<>();
    updateMemberMap.put(membersKey + "." + uid, FieldValue.delete());

    WriteBatch batch = this.firestore.batch();
    batch.update(groupRef(groupId), updateMemberMap);

    UserDatabase db = UserDatabase.getInstance();
    Map<String, Object> pushGroupToMemberMap = new HashMap<>();
    pushGroupToMemberMap.put(db.groupsKey + "." + groupId, FieldValue.delete());

    batch.update(db.userDocument(uid), pushGroupToMemberMap);
    batch.commit().addOnCompleteListener(task -> callback.onSuccess(task.isSuccessful()));
  }

  /**
   * A null or empty id yields a reference to a new auto-id document. Reads on it find nothing, so
   * getGroup and fetchGroup report onFailure through the exists check, and writes target a fresh
   * document.
   */
  public DocumentReference groupRef(String groupId) {
    if (TextUtils.isEmpty(groupId)) {
      return groupsRef.document();
    }
    return groupsRef.document(groupId);
  }

  /**
   * Reports true when at least one group carries the code; a failed query goes to onFailure.
   */
  public void inviteCodeExists(String inviteCode, ResultCallback<Boolean> callback) {
    groupsRef.whereEqualTo(inviteCodeKey, inviteCode).get().addOnCompleteListener(task -> {
      if (!task.isSuccessful()) {
        callback.onFailure();
        return;
      }
      QuerySnapshot result = task.getResult();
      if (result == null || result.size() <= 0) {
        callback.onSuccess(false);
        return;
      }
      callback.onSuccess(true);
    });
  }

  /**
   * Loads the invite code, name, members and places. A failed read, a missing document, null data
   * or any parse exception all end in onFailure.
   */
  public void getGroup(String groupKey, ResultCallback<GroupData> callback) {
    groupRef(groupKey)
        .get()
        .addOnCompleteListener(task -> {
          if (!task.isSuccessful()) {
            callback.onFailure();
            return;
          }
          DocumentSnapshot snapshot = task.getResult();
          if (!snapshot.exists()) {
            callback.onFailure();
            return;
          }
          try {
            Map<String, Object> data = snapshot.getData();
            if (data == null) {
              callback.onFailure();
              return;
            }
            String inviteCode = (String) data.get(inviteCodeKey);
            String groupName = (String) data.get(nameKey);

            List<GroupMember> members = parseMembers(snapshot);
            List<Place> locations = parsePlaces(snapshot);
            GroupData group = new GroupData(inviteCode, members, groupName, locations);
            // The key comes from the argument rather than the snapshot, which gives the same id
            // for a non-empty groupKey.
            group.key = groupKey;
            callback.onSuccess(group);
          } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
          }
        });
  }

  /**
   * Same reads and failure paths as getGroup, but members and places are left null.
   */
  public void fetchGroup(String groupKey, ResultCallback<GroupData> callback) {
    groupRef(groupKey)
        .get()
        .addOnCompleteListener(task -> {
          if (!task.isSuccessful()) {
            callback.onFailure();
            return;
          }
          DocumentSnapshot snapshot = task.getResult();
          if (!snapshot.exists()) {
            callback.onFailure();
            return;
          }
          try {
            Map<String, Object> data = snapshot.getData();
            if (data == null) {
              callback.onFailure();
              return;
            }
            String inviteCode = (String) data.get(inviteCodeKey);
            String groupName = (String) data.get(nameKey);

            GroupData group = new GroupData(inviteCode, null, groupName, null);
            group.key = groupKey;
            callback.onSuccess(group);
          } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
          }
        });
  }

  /**
   * Each place is parsed in its own try, so one malformed entry is skipped and the rest still
   * return. A missing places field gives an empty list. Order follows the map's key set.
   */
  public List<Place> parsePlaces(DocumentSnapshot snapshot) {
    List<Place> locations = new ArrayList<>();
    try {
      Map<String, Object> data = snapshot.getData();
      if (data == null) return locations;
      Map<String, Object> placesMap = (Map<String, Object>) data.get(placesKey);
      if (placesMap == null) return locations;
      final Set<String> placeKeys = placesMap.keySet();
      for (String placeKey : placeKeys) {
        try {
          locations.add(Place.fromMap((Map<String, Object>) placesMap.get(placeKey)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return locations;
  }

  /**
   * A missing members field makes keySet throw; the exception is caught and an empty list returns.
   * An exception while converting a role ends the loop, and the members added before it are kept.
   */
  public List<GroupMember> parseMembers(DocumentSnapshot snapshot) {
    List<GroupMember> members = new ArrayList<>();
    Map<String, Object> data = snapshot.getData();
    if (data == null) {
      return members;
    }
    try {
      Map<String, Object> membersMap = (Map<String, Object>) data.get(membersKey);
      final Set<String> memberKeys = membersMap.keySet();
      for (String memberKey : memberKeys) {
        int role = ValueConverter.convert(membersMap.get(memberKey), Integer.class);
        members.add(new GroupMember(memberKey, role));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return members;
  }
}
