/*
 * A PlaceholderView drawer entry driven by a Kind. Each Kind constant pairs a title string with
 * the activity class it opens. onResolved shows the title, and a tap first calls the listener's
 * onMenuAction and then starts that activity. A new drawer entry needs a new Kind constant with
 * both values.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.groups.GroupManagerActivity;
import com.jaldalix.gpstracker.phonetracker.invitefriend.ShareAppActivity;
import com.jaldalix.gpstracker.phonetracker.others.AboutActivity;
import com.jaldalix.gpstracker.phonetracker.settings.SettingActivity;
import com.jaldalix.gpstracker.phonetracker.specialloaction.AddAddressActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One drawer entry. Its kind gives the title and the screen it opens; these screens have no other
 * way in. A tap closes the drawer through the listener, then opens the screen.
 */
@Layout(R.layout.main_menu_item)
public class MainMenuItem {

    public enum Kind {
        GROUPS(R.string.main_menu_groups, GroupManagerActivity.class),
        PLACES(R.string.main_menu_places, AddAddressActivity.class),
        SHARE_APP(R.string.main_menu_share, ShareAppActivity.class),
        SETTINGS(R.string.main_menu_settings, SettingActivity.class),
        ABOUT(R.string.main_menu_about, AboutActivity.class);

        /**
         * String resource id that onResolved puts in the title view.
         */
        final int title;
        /**
         * Activity class that a tap on this entry starts.
         */
        final Class<? extends Activity> screen;

        Kind(int title, Class<? extends Activity> screen) {
            this.title = title;
            this.screen = screen;
        }
    }

    @View(R.id.main_menu_title)
    TextView tvTitle;

    private final Activity activity;
    private final MenuActionListener listener;
    private final Kind kind;

    public MainMenuItem(Activity activity, MenuActionListener listener, Kind kind) {
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Resolve
    public void onResolved() {
        tvTitle.setText(kind.title);
    }

    /**
     * The listener runs before the screen is started; a null listener only skips that step, and
     * the screen still opens.
     */
    @Click(R.id.main_menu_title)
    public void onItemClick() {
        if (listener != null) {
            listener.onMenuAction();
        }
        activity.startActivity(new Intent(activity, kind.screen));
    }
}
