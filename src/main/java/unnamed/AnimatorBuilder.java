/*
 * Fluent builder that turns each property call into one ObjectAnimator per target view and
 * collects them in a list. Duration and start/end listeners are not stored here but forwarded
 * straight to the owning AnimatorGroup. build calls the group's prepare and returns the group, and
 * getAnimators exposes the collected list.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * @formatter:off
 * Simple utility class that collects ObjectAnimators for several views
 *
 * <pre>
 * new AnimatorBuilder(animator, view1, view2, ..)
 *      .translationY(100)
 *      .alpha(0)
 *      .setDuration(600)
 *      .addStartListener(callback)
 *      .addEndListener(callback)
 *      .build();
 * </pre>
 *
 * @formatter:on
 */
public class AnimatorBuilder {
    private final List<Animator> animators = new ArrayList<Animator>();
    private final AnimatorGroup parent;
    private final View[] views;

    private boolean useDp = false;

    private boolean started;
    private Interpolator interpolator = null;

    public AnimatorBuilder(AnimatorGroup parent, View... views) {
        this.parent = parent;
        this.views = views;
    }

    /**
     * Must come before the property calls, because values are converted when each animator is
     * created, not at build time.
     */
    public AnimatorBuilder useDp() {
        useDp = true;
        return this;
    }

    /**
     * Uses the first view's screen density, so 100 dp at density 2.0 gives 200 px; at least one
     * view is needed.
     */
    protected float dpToPx(final float dp) {
        return dp * views[0].getContext().getResources().getDisplayMetrics().density;
    }

    protected float[] convertToPx(float... values) {
        if (!useDp) return values;
        float[] res = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            res[i] = dpToPx(values[i]);
        }
        return res;
    }

    public AnimatorBuilder animateProperty(String property, float... values) {
        // Each view gets its own animator with the same values, so two views and one call add two
        // animators.
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, property, convertToPx(values)));
        return this;
    }

    public AnimatorBuilder translationY(float... values) {
        return animateProperty("translationY", values);
    }

    public AnimatorBuilder alpha(float... values) {
        return animateProperty("alpha", values);
    }

    protected List<Animator> getAnimators() {
        return animators;
    }

    /**
     * Applies to the parent group as a whole, not to the animators collected here.
     */
    public AnimatorBuilder setDuration(long duration) {
        parent.setDuration(duration);
        return this;
    }

    public AnimatorBuilder addStartListener(AnimatorCallbacks.StartCallback callback) {
        parent.addStartListener(callback);
        return this;
    }

    public AnimatorBuilder addEndListener(AnimatorCallbacks.EndCallback callback) {
        parent.addEndListener(callback);
        return this;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public AnimatorGroup build() {
        parent.prepare();
        return parent;
    }

    public View getTarget() {
        return views[0];
    }

    public boolean isStarted() {
        return started;
    }
}
