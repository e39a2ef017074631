package unnamed;

import android.app.Activity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * Watches an activity's soft keyboard through the keyboard-visibility library.
 */
public final class KeyboardObserver {

    private KeyboardObserver() {
    }

    // The listener stays until the activity is destroyed.
    public static void setListener(Activity activity, KeyboardListener listener) {
        KeyboardVisibilityEvent.setEventListener(activity, listener::onKeyboardChanged);
    }

    // The listener stays until the returned handle is unregistered.
    public static Unregistrar registerListener(Activity activity, KeyboardListener listener) {
        return KeyboardVisibilityEvent.registerEventListener(activity, listener::onKeyboardChanged);
    }
}
