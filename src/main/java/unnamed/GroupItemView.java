/*
 * A PlaceholderView item for one group. The library fills the @View fields from the ui_group_item
 * layout and then calls onResolved, which shows the group's name and its invite code formatted
 * through the ui_group_code string. A tap on the root calls onClick, which passes the group to the
 * listener if one was given.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One group in the group list: its name and invite code. A tap hands the group to the listener.
 */
@Layout(R.layout.ui_group_item)
public class GroupItemView {

    @View(R.id.ui_group_name)
    TextView tvName;

    @View(R.id.ui_group_detail)
    TextView tvCode;

    private final Context context;
    private final GroupData group;
    private final GroupItemListener listener;

    public GroupItemView(Context context, GroupData group, GroupItemListener listener) {
        this.context = context;
        this.group = group;
        this.listener = listener;
    }

    public interface GroupItemListener {
        void onGroupClick(GroupData group);
    }

    @Resolve
    public void onResolved() {
        tvName.setText(group.name);
        // The invite code is inserted into the ui_group_code string resource rather than shown on
        // its own.
        tvCode.setText(context.getString(R.string.ui_group_code, group.inviteCode));
    }

    @Click(R.id.ui_group_root)
    public void onClick() {
        if (listener != null) {
            listener.onGroupClick(group);
        }
    }
}
