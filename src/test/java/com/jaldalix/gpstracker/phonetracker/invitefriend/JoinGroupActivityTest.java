/*
 * Opens JoinGroupActivity with an "invite_code" extra, submits the join, and checks the membership
 * written on both sides in Firestore. Signing in, seeding the group and reading fields back go
 * through the static helpers of GroupsTest.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import static com.jaldalix.gpstracker.phonetracker.groups.GroupsTest.field;
import static com.jaldalix.gpstracker.phonetracker.groups.GroupsTest.idle;
import static com.jaldalix.gpstracker.phonetracker.groups.GroupsTest.seedGroup;
import static com.jaldalix.gpstracker.phonetracker.groups.GroupsTest.signInWithPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldalix.gpstracker.phonetracker.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {

    @Test
    public void joiningByInviteCodeMakesTheUserAMemberInBothDocuments() {
        String uid = signInWithPhone();
        String groupId = "j-" + uid;
        // The seeded group's members map holds only "owner", with the value 1.
        seedGroup(groupId, Collections.singletonMap("owner", (Object) 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity.class)
            .putExtra("invite_code", "CODE" + groupId);
        JoinGroupActivity activity = Robolectric.buildActivity(JoinGroupActivity.class, intent).setup().get();
        activity.findViewById(R.id.join_submit).performClick();
        // Lets the join's writes and callbacks complete before the documents are read.
        idle();

        Map<String, Object> members = new HashMap<>();
        // Stored numbers read back as Long, hence 1L and 0L; the owner keeps 1 and the new member
        // gets 0.
        members.put("owner", 1L);
        members.put(uid, 0L);
        assertEquals(members, field("groups", groupId, "members"));
        // The user's own document must map the group id to the same 0, so both sides agree.
        assertEquals(Collections.singletonMap(groupId, (Object) 0L), field("users", uid, "groups"));
        // A successful join must also close the screen.
        assertTrue(activity.isFinishing());
    }
}
