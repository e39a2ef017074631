/*
 * Lists trusted contacts with an avatar, a name and a switch for whether each one accepts SOS
 * alerts, and reports long presses and switch changes to a listener. Each row pairs a contact with
 * the SharedMember at the same index, so sosSettings must be at least as long as contacts. Turning
 * a switch off is not reported at once: it opens a confirmation dialog, and only confirming sends
 * the off change. Cancelling turns the switch back on with suppressCallback set, so that flip is
 * not reported as an on change.
 */
package com.jaldalix.gpstracker.phonetracker.sos.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalix.gpstracker.phonetracker.R;
import com.suke.widget.SwitchButton;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ConfirmCardView;
import unnamed.SharedMember;
import unnamed.UserInfo;

public class TrustedContactAdapter extends RecyclerView.Adapter<TrustedContactAdapter.ViewHolder> {

    private final Context context;
    private final List<UserInfo> contacts;
    private OnTrustedContactActionListener listener;
    /**
     * Parallel to contacts: entry i holds the SOS setting for contact i.
     */
    private final List<SharedMember> sosSettings;

    public TrustedContactAdapter(Context context,
                                 List<SharedMember> sosSettings,
                                 List<UserInfo> contacts,
                                 OnTrustedContactActionListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.sosSettings = sosSettings;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.c3, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The third argument hides the divider on the last row only; with three contacts, position
        // 2 gets isLast true.
        holder.bind(contacts.get(position), sosSettings.get(position), position == contacts.size() - 1);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hw)
        ImageView ivAvatar;

        @BindView(R.id.ou)
        SwitchButton swAcceptSos;

        @BindView(R.id.sz)
        View viewBoderBottom;

        @BindView(R.id.rg)
        TextView tvNameMember;

        private UserInfo friend;
        // Set when the switch is turned back on after the dialog was cancelled, so no change is reported
        private boolean suppressCallback = false;
        private ConfirmCardView dialog;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onContactLongClick(friend);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            });

            // An off change always goes through the dialog. An on change is reported unless it is
            // the re-check made by cancelling.
            swAcceptSos.setOnCheckedChangeListener((view, isChecked) -> {
                if (!isChecked) {
                    showConfirmDialog();
                } else {
                    if (listener != null && !suppressCallback) {
                        listener.onSosChanged(friend, true);
                    }
                }
                // The flag is cleared after every change, so it can skip at most one on event.
                suppressCallback = false;
            });
        }

        void bind(UserInfo friend, SharedMember sharedMember, boolean isLast) {
            this.friend = friend;

            tvNameMember.setText(friend.name);
            ivAvatar.setImageResource(AndroidUtils.getDrawableIdentifier(itemView.getContext(), friend.avatar));
            // The switch state comes from the SharedMember at the same position as the contact.
            // Without the effect it is set at once and reports no change to the listener.
            swAcceptSos.setEnableEffect(false);
            swAcceptSos.setChecked(sharedMember.acceptSos);
            swAcceptSos.setEnableEffect(true);

            viewBoderBottom.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }

        private void showConfirmDialog() {
            // One dialog is built per holder and reused, and later calls only show it again. Its
            // listener still reads the holder's current friend and listener fields.
            if (dialog != null) {
                dialog.showDialog(false, false);
                return;
            }
            dialog = new ConfirmCardView(context)
                    .setTitle(context.getResources().getString(R.string.dp))
                    .setClosable(false)
                    .setShowSecondButton(true)
                    .setConfirmText(context.getResources().getString(R.string.dr))
                    .setActionText(context.getResources().getString(R.string.dq))
                    .setTextColor(ContextCompat.getColor(context, R.color.a7))
                    .setListener(new ConfirmCardView.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The switch is already off here, since the dialog opens on the off
                            // change; this call keeps that state before the off change is
                            // reported.
                            swAcceptSos.setChecked(false);
                            if (listener != null) {
                                listener.onSosChanged(friend, false);
                            }
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onCancel() {
                            // Set before the re-check so the change handler sees it and skips
                            // reporting a true change.
                            suppressCallback = true;
                            swAcceptSos.setChecked(true);
                            dialog.dismissDialog();
                        }
                    });
            dialog.showDialog(true, false);
        }
    }

    public interface OnTrustedContactActionListener {
        void onContactLongClick(UserInfo friend);

        void onSosChanged(UserInfo friend, boolean accepted);
    }
}
