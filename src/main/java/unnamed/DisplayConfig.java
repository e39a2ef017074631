/*
 * Holds settings fixed at construction, all public and final except itemIds, and decides from two
 * of them whether an item ID is enabled.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class DisplayConfig {

    /**
     * IDs excluded from the default; may be null.
     */
    private final Set<Integer> itemIds;
    public final CacheConfig accessCheck;
    public final Context context;
    public final Store.Factory factory;
    public final List<Store.Listener> listeners;
    public final boolean cached;
    public final boolean enabledByDefault;
    public final Store.Policy policy;
    public final String label;

    public DisplayConfig(Context context, String label, CacheConfig accessCheck, Store.Factory factory, List<Store.Listener> listeners, boolean cached, Store.Policy policy, boolean enabledByDefault, Set<Integer> itemIds) {
        this.accessCheck = accessCheck;
        this.context = context;
        this.label = label;
        this.factory = factory;
        this.listeners = listeners;
        this.cached = cached;
        this.policy = policy;
        this.enabledByDefault = enabledByDefault;
        this.itemIds = itemIds;
    }

    /**
     * An item is enabled only when enabledByDefault is true and its ID is absent from itemIds, and
     * a null set excludes nothing. With enabledByDefault false, every ID is disabled.
     */
    public boolean isItemEnabled(int id) {
        return enabledByDefault && (itemIds == null || !itemIds.contains(id));
    }
}
