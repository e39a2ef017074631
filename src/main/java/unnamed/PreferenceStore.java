package unnamed;

import android.content.Context;

/**
 * The name some callers use for AppPreferences: the same object over the same "location_pref"
 * file, so a key written under one name is read under the other.
 */
public class PreferenceStore extends AppPreferences {

    PreferenceStore(Context context) {
        super(context);
    }

    public static PreferenceStore getInstance(Context context) {
        return (PreferenceStore) AppPreferences.getInstance(context);
    }
}
