/*
 * Connects SOSFriendListActivity to its layout: the constructor looks up five required views by id
 * and assigns them to the activity's fields. It then sends clicks on the add-friend view to
 * clickAddFriend. unbind reverses this and may be called only once per binding.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class SOSFriendListActivity_ViewBinding implements Unbinder {
    private SOSFriendListActivity target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View viewAddFriend;

    public SOSFriendListActivity_ViewBinding(final SOSFriendListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or of the wrong type, and the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pn, "field 'toolbar'", Toolbar.class);
        target.lvContact = Utils.findRequiredViewAsType(source, R.id.kl, "field 'lvContact'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredView(source, R.id.jd, "field 'layoutEmpty'");
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.sg, "field 'tvToolbarTitle'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.jr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.q6, "method 'clickAddFriend'");
        viewAddFriend = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start
        // GroupManagerActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddFriend();
            }
        });
    }

    @Override
    public void unbind() {
        SOSFriendListActivity target = this.target;
        // Nulling target below marks the binding as cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.lvContact = null;
        target.layoutEmpty = null;
        target.tvToolbarTitle = null;
        target.swipeRefreshLayout = null;

        // Removing the listener stops the view from calling back into the released activity.
        viewAddFriend.setOnClickListener(null);
        viewAddFriend = null;
    }
}
