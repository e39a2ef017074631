/*
 * Binds the instruction overlay's circles, arrows, texts and three buttons into the activity's
 * fields. Next, Got it and Skip each get a debounced click listener that passes the clicked view
 * to the single onViewClicked method, which tells them apart by view id. Those three views are
 * kept in private fields so unbind can detach their listeners after it nulls every target field.
 * unbind works once; a second call throws.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldalix.gpstracker.phonetracker.R;

public class SosInstructionActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null marks the bindings as cleared.
     */
    private SosInstructionActivity target;

    /**
     * These three button views are kept only so unbind can clear their click listeners.
     */
    private View viewInstructionGotIt;
    private View viewInstructionNext;
    private View viewInstructionSkip;

    public SosInstructionActivity_ViewBinding(final SosInstructionActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing under source or if the view has the wrong type;
        // the quoted string names the field in that error.
        target.ivCircle = Utils.findRequiredViewAsType(source, R.id.i2, "field 'ivCircle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.co, "field 'btInstructionNext' and method 'onViewClicked'");
        target.btInstructionNext = Utils.castView(view, R.id.co, "field 'btInstructionNext'", TextView.class);
        viewInstructionNext = view;
        // The clicked view p0 is forwarded so that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivArrowUp = Utils.findRequiredViewAsType(source, R.id.hs, "field 'ivArrowUp'", ImageView.class);
        target.tvInstructionDesc1 = Utils.findRequiredViewAsType(source, R.id.qw, "field 'tvInstructionDesc1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cn, "field 'btInstructionGotIt' and method 'onViewClicked'");
        target.btInstructionGotIt = Utils.castView(view, R.id.cn, "field 'btInstructionGotIt'", TextView.class);
        viewInstructionGotIt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cp, "field 'btInstructionSkip' and method 'onViewClicked'");
        target.btInstructionSkip = Utils.castView(view, R.id.cp, "field 'btInstructionSkip'", TextView.class);
        viewInstructionSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second-step arrow, text and circle are bound as plain Views with no cast, because
        // the activity only toggles their visibility.
        target.ivArrowUp2 = Utils.findRequiredView(source, R.id.ht, "field 'ivArrowUp2'");
        target.tvInstructionDesc2 = Utils.findRequiredView(source, R.id.qx, "field 'tvInstructionDesc2'");
        target.ivCircle2 = Utils.findRequiredView(source, R.id.i3, "field 'ivCircle2'");
    }

    @Override
    public void unbind() {
        SosInstructionActivity target = this.target;
        // A second unbind throws here, because the first call has already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCircle = null;
        target.btInstructionNext = null;
        target.ivArrowUp = null;
        target.tvInstructionDesc1 = null;
        target.btInstructionGotIt = null;
        target.btInstructionSkip = null;
        target.ivArrowUp2 = null;
        target.tvInstructionDesc2 = null;
        target.ivCircle2 = null;

        // The listeners capture the activity, so each one is removed before its view reference is
        // dropped.
        viewInstructionNext.setOnClickListener(null);
        viewInstructionNext = null;
        viewInstructionGotIt.setOnClickListener(null);
        viewInstructionGotIt = null;
        viewInstructionSkip.setOnClickListener(null);
        viewInstructionSkip = null;
    }
}
