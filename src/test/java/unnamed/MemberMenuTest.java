/*
 * Covers the member list row and the popup menu. Rows come from DeviceListAdapter, whose listener
 * is told the member, an action word and the position. The popup is a PopupMenuWindow whose items
 * each receive the member it was shown for; its view is found as the last one Robolectric's
 * WindowManager shadow recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MemberMenuTest {

    /**
     * Builds a list entry with only a uid and a UserInfo; every test member shares the same avatar
     * and phone.
     */
    private static MemberDetails member(String uid, String name) {
        MemberDetails item = new MemberDetails();
        item.uid = uid;
        item.info = new UserInfo("avatar_1", name, "+100");
        return item;
    }

    @Test
    public void memberRowShowsTheNameAndReportsTheTappedMemberAndAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceListAdapter adapter = new DeviceListAdapter(activity);
        adapter.setItems(Arrays.asList(member("u1", "Anna"), member("u2", "Ben")));
        List<String> taps = new ArrayList<>();
        adapter.setListener((v, data, action, position) -> taps.add(data.uid + " " + action + " " + position));

        // A null convertView makes the adapter build a fresh row for position 1, Ben.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Ben", ((TextView) row.findViewById(R.id.ui_device_name)).getText().toString());
        // The menu button is tapped before the row itself, which fixes the order of the expected
        // list.
        row.findViewById(R.id.ui_device_menu).performClick();
        row.performClick();

        assertEquals(Arrays.asList("u2 menu 1", "u2 item 1"), taps);
    }

    @Test
    public void popupMenuShowsItsItemsAndHandsTheShownMemberToTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor must be in a window, and laid out by the idle below, before a popup can be
        // shown against it.
        activity.setContentView(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> picked = new ArrayList<>();
        PopupMenuWindow menu = new PopupMenuWindow(activity);
        menu.addItem(0, "History", m -> picked.add("history " + m.info.name));
        menu.addItem(0, "Call", m -> picked.add("call " + m.info.name));

        menu.show(activity, member("u2", "Ben"), anchor, 1);
        // Gives posted work and any show animation a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isShowing());
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = Shadow.extract(wm);
        // The popup is the most recently added window view.
        View popup = shadowWm.getViews().get(shadowWm.getViews().size() - 1);
        ViewGroup items = popup.findViewById(R.id.k_);
        // Child 1 is the second item added, Call.
        View call = items.getChildAt(1);
        assertEquals("Call", ((TextView) call.findViewById(R.id.qj)).getText().toString());

        call.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Collections.singletonList("call Ben"), picked);
        // The tap both runs the item's callback with Ben and closes the popup.
        assertFalse(menu.isShowing());
    }
}
