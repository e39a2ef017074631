/*
 * Provides a rebound SpringLooper that steps the spring system once per display frame through
 * Choreographer. start records the time and posts a frame callback. Each doFrame passes the
 * milliseconds since the last step to the spring system's loop and posts itself again while
 * running. stop clears the flag and removes any pending callback, which ends the chain.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import com.facebook.rebound.SpringLooper;

/**
 * Makes the looper that drives a spring system: one step each display frame while it runs.
 */
final class DialogOptionsFactory {

    private DialogOptionsFactory() {
    }

    static SpringLooper createDefault() {
        return new FrameLooper();
    }

    private static final class FrameLooper extends SpringLooper implements Choreographer.FrameCallback {
        private final Choreographer choreographer = Choreographer.getInstance();
        private boolean running;
        private long lastTime;

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            // Resetting the time here makes the first step cover only the time since start, not
            // the idle gap before it.
            lastTime = SystemClock.uptimeMillis();
            // Removing before posting keeps at most one callback pending.
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }

        @Override
        public void stop() {
            running = false;
            choreographer.removeFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running || mSpringSystem == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            mSpringSystem.loop(now - lastTime);
            lastTime = now;
            // Checked again after the step, so a stop made during loop ends the chain of frames.
            if (running) {
                choreographer.postFrameCallback(this);
            }
        }
    }
}
