/*
 * Backs a list with its own copy of groups and shows each group's name in a ui_group_item row,
 * which is either inflated or reused. A tap on a row reports the group and its position to the
 * listener, if one is set. setItems and clear do not notify the view, so the caller must call
 * notifyDataSetChanged after them. Item ids are the positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user belongs to, by name; a tap selects one.
 */
public class GroupMemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<GroupData> items = new ArrayList<>();
    private Listener listener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public interface Listener {
        void onSelect(View v, GroupData groupData, int position);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen until setItems is
     * called again; a null list throws from addAll.
     */
    public void setItems(List<GroupData> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GroupData getItem(int position) {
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
            row = LayoutInflater.from(context).inflate(R.layout.ui_group_item, parent, false);
        }
        GroupData group = items.get(position);
        TextView name = ViewCache.findCachedView(row, R.id.ui_group_name);
        name.setText(group.name);
        // Set again on every bind so the click captures this row's current group and position, not
        // those from the row's earlier use.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(v, group, position);
            }
        });
        return row;
    }
}
