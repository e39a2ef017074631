/*
 * Static helpers that animate a view into or out of place: an endless pulse that grows while
 * fading, slides in from above or below, and a slide down that hides a view when it ends. Each
 * method makes the view visible before starting, so callers can pass views that are currently
 * hidden. The slide methods pair a 100 ms fade-in with a translation measured in fractions of the
 * view's own height.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * Each 1600 ms cycle scales the view from 0 to 1.6 times its size while fading it from opaque
     * to transparent with linear timing, then restarts from zero without end; the AnimatorSet is
     * not returned to the caller.
     */
    public static void startPulseAnimation(View signSosPulse) {
        signSosPulse.setVisibility(View.VISIBLE);
        // The start values are set before start() so the view does not show at full size for a
        // frame before the animators take over.
        signSosPulse.setScaleX(0.0f);
        signSosPulse.setScaleY(0.0f);
        signSosPulse.setAlpha(1.0f);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(signSosPulse, "alpha", 1.0f, 0.0f);
        anim1.setRepeatMode(ObjectAnimator.RESTART);
        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(signSosPulse, "scaleX", 0.0f, 1.6f);
        anim2.setRepeatMode(ObjectAnimator.RESTART);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(signSosPulse, "scaleY", 0.0f, 1.6f);
        anim3.setRepeatMode(ObjectAnimator.RESTART);
        anim3.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2, anim3);
        animSet.setInterpolator(new LinearInterpolator());
        // The set's duration and interpolator apply to all three animators, which keeps them in
        // step.
        animSet.setDuration(1600);
        animSet.start();
    }

    public static void slideInFromTop(View sosLayout) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(1f));
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);

        // Starts 60 % of the view's height above its place and ends there; e.g. a 200 px tall view
        // begins 120 px higher.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.6f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setInterpolator(new DecelerateInterpolator(1f));
        anim.setDuration(500);
        anim.setFillAfter(true);
        animationSet.addAnimation(anim);

        animationSet.addAnimation(alphaAnimation);
        // Visibility is set first so the view is shown while the animation runs.
        sosLayout.setVisibility(View.VISIBLE);
        sosLayout.startAnimation(animationSet);
    }

    public static void slideInFromBottom(View sosLayout) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(1f));
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);

        // Mirrors slideInFromTop, except the view starts 60 % of its height below its place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setInterpolator(new DecelerateInterpolator(1f));
        anim.setDuration(500);
        anim.setFillAfter(true);
        animationSet.addAnimation(anim);

        animationSet.addAnimation(alphaAnimation);
        sosLayout.setVisibility(View.VISIBLE);
        sosLayout.startAnimation(animationSet);
    }

    public static void slideOutAndHide(View hideView, View sosLayout) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(1f));
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);

        // Moves the view down from its place by 60 % of its height over 200 ms, and fill-after
        // keeps it there.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.6f);
        anim.setInterpolator(new DecelerateInterpolator(1f));
        anim.setDuration(200);
        anim.setFillAfter(true);
        // The listener is on the translation alone, so hideView goes GONE once the 200 ms move
        // ends; hideView and sosLayout may be different views.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationSet.addAnimation(anim);

        animationSet.addAnimation(alphaAnimation);
        sosLayout.setVisibility(View.VISIBLE);
        sosLayout.startAnimation(animationSet);
    }
}
