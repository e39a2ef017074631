/*
 * Plays the animators of one or more AnimatorBuilder objects together as one AnimatorSet, with a
 * shared duration (300 ms unless changed) and optional start and end callbacks. create() makes a
 * group holding one builder for the given views and returns that builder. start() builds the set
 * through prepare() only when none exists yet, so later changes to the duration or builders are
 * picked up only if prepare() is called again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the animators of its builders together, with one duration and one pair of start and end
 * callbacks.
 */
public class AnimatorGroup {

    private final List<AnimatorBuilder> builders = new ArrayList<>();
    private long duration = 300;
    private AnimatorCallbacks.StartCallback startCallback;
    private AnimatorCallbacks.EndCallback endCallback;
    private AnimatorSet animatorSet;

    /**
     * The builder is handed its group, so callers reach the group through the returned builder.
     */
    public static AnimatorBuilder create(View... views) {
        AnimatorGroup group = new AnimatorGroup();
        AnimatorBuilder builder = new AnimatorBuilder(group, views);
        group.builders.add(builder);
        return builder;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Only one start callback is kept; a later call replaces the earlier one.
     */
    public void addStartListener(AnimatorCallbacks.StartCallback callback) {
        startCallback = callback;
    }

    public void addEndListener(AnimatorCallbacks.EndCallback callback) {
        endCallback = callback;
    }

    /**
     * Collects every builder's animators into one set, ready to start.
     */
    public void prepare() {
        List<Animator> animators = new ArrayList<>();
        for (AnimatorBuilder builder : builders) {
            animators.addAll(builder.getAnimators());
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        // The listener reads the callback fields when the events fire, so callbacks set after
        // prepare() still run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startCallback != null) {
                    startCallback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallback != null) {
                    endCallback.onEnd();
                }
            }
        });
    }

    public AnimatorGroup start() {
        // Only the first start builds the set; later starts replay that same set.
        if (animatorSet == null) {
            prepare();
        }
        animatorSet.start();
        return this;
    }

    public void cancel() {
        // With no set built yet, cancel does nothing; cancelling a running set also fires
        // onAnimationEnd, so the end callback runs then too.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
