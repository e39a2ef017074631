/*
 * Backs a list view with its own copy of a member list. getView inflates a row or reuses one,
 * fills the avatar and name from the member's info and a status line from its last history entry,
 * and wires two tap targets that both go through notifyAction to the single listener. setItems and
 * clear change the data without notifying the view, so the caller must call notifyDataSetChanged
 * afterwards for the list to redraw. Item ids are simply the positions.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the selected group: avatar, name, last place and time, and a menu button. A tap
 * on the menu button reports the action "menu", a tap on the row the action "item".
 */
public class DeviceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MemberDetails> items = new ArrayList<>();
    private Listener listener;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public interface Listener {
        void onAction(View v, MemberDetails data, String action, int position);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list throws from addAll.
     */
    public void setItems(List<MemberDetails> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MemberDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.ui_device_item, parent, false);
        }
        MemberDetails data = items.get(position);
        ImageView avatar = ViewCache.findCachedView(row, R.id.ui_device_avatar);
        TextView name = ViewCache.findCachedView(row, R.id.ui_device_name);
        TextView status = ViewCache.findCachedView(row, R.id.ui_device_status);
        View menu = ViewCache.findCachedView(row, R.id.ui_device_menu);

        // Reused rows keep their old contents, so each branch sets both fields; without the else
        // branch a recycled row would keep the previous member's avatar and name.
        if (data.info != null) {
            avatar.setImageResource(AndroidUtils.getDrawableId(context, data.info.avatar));
            name.setText(data.info.name);
        } else {
            avatar.setImageResource(0);
            name.setText("");
        }
        // An endTime of 0 or less counts as no history and hides the status line. An address A and
        // time text T give "A · T"; an empty address shows T alone.
        if (data.lastHistory != null && data.lastHistory.endTime > 0) {
            String time = TimeUtils.getTimeAgo(data.lastHistory.endTime, context);
            status.setText(TextUtils.isEmpty(data.lastHistory.address)
                    ? time : data.lastHistory.address + " · " + time);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        // Both listeners are set again on every bind so that they capture this position's member,
        // replacing the ones from the row's earlier use.
        row.setOnClickListener(v -> notifyAction(v, data, "item", position));
        menu.setOnClickListener(v -> notifyAction(v, data, "menu", position));
        return row;
    }

    /**
     * The listener may be unset, and taps are then dropped.
     */
    private void notifyAction(View v, MemberDetails data, String action, int position) {
        if (listener != null) {
            listener.onAction(v, data, action, position);
        }
    }
}
