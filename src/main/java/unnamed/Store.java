package unnamed;

/**
 * Something operations run against: it opens sessions. The nested types are the settings a
 * DisplayConfig carries.
 */
public abstract class Store {

    public abstract Session newSession();

    /** Makes the helper that opens the underlying store. */
    public interface Factory {
    }

    /** Told when the store is created or opened. */
    public interface Listener {
    }

    /** How the store writes. */
    public enum Policy {
        AUTOMATIC, TRUNCATE, WRITE_AHEAD_LOGGING
    }
}
