/*
 * Lists UserInfo members with the platform's single-choice row layout and sets each row's text to
 * the member's name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Members by name, one checkable row each, for a single-choice list.
 */
public class MemberAdapter extends ArrayAdapter<UserInfo> {

    public MemberAdapter(Context context, List<UserInfo> members) {
        super(context, android.R.layout.simple_list_item_single_choice, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is a checkable TextView, so the cast holds. The base class
        // fills the row with the item's toString, and the next line replaces that text with the
        // name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name);
        return row;
    }
}
