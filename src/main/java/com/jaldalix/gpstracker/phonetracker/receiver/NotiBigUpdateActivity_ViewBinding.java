/*
 * Connects the OK button of NotiBigUpdateActivity to clickOk through ButterKnife's debouncing
 * listener, and removes it again in unbind. findRequiredView throws if the layout has no such
 * view.
 */
package com.jaldalix.gpstracker.phonetracker.receiver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class NotiBigUpdateActivity_ViewBinding implements Unbinder {
    private NotiBigUpdateActivity target;

    private View viewOk;

    public NotiBigUpdateActivity_ViewBinding(final NotiBigUpdateActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bu, "method 'clickOk'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickOk();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target makes a second call throw; the listener is removed so the button no
        // longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
