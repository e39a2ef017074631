/*
 * Shows a list of friends in a RecyclerView, with one inflated row per entry holding an avatar and
 * a name, and reports a tapped row to a listener. onBindViewHolder hands the list element at the
 * row's position to the holder. The holder stores it, so its click handler, set once at creation,
 * reports whichever friend was bound last.
 */
package com.jaldalix.gpstracker.phonetracker.sos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalix.gpstracker.phonetracker.R;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.UserInfo;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {

    private OnFriendClickListener listener;
    private final Context context;
    /**
     * Held by reference, not copied, and getItemCount reads its size on each call.
     */
    private final List<UserInfo> friends;

    public FriendAdapter(Context context, List<UserInfo> friends, OnFriendClickListener listener) {
        this.context = context;
        this.friends = friends;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.c2, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bind(friends.get(position));
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hw)
        ImageView ivAvatar;

        @BindView(R.id.rg)
        TextView tvNameMember;

        private UserInfo friend;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Registered once per holder. Because the lambda reads the friend field at click time,
            // a recycled row reports its current friend, and a null listener makes clicks do
            // nothing.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    AppLogger.log("===Friend", "==== item friend click");
                    listener.onFriendClick(friend);
                }
            });
        }

        void bind(UserInfo friend) {
            this.friend = friend;

            tvNameMember.setText(friend.name);
            ivAvatar.setImageResource(AndroidUtils.getDrawableIdentifier(itemView.getContext(), friend.avatar));
        }
    }

    public interface OnFriendClickListener {
        void onFriendClick(UserInfo friend);
    }
}
