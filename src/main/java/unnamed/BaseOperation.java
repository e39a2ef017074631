package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs against a Store, reusing one session while no other call holds it.
 */
public abstract class BaseOperation {

    private final Store store;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile Session shared;

    public BaseOperation(Store store) {
        this.store = store;
    }

    protected Session acquireSession() {
        if (inUse.compareAndSet(false, true)) {
            if (shared == null) {
                shared = store.newSession();
            }
            return shared;
        }
        // Another call holds the shared session; this one gets its own.
        return store.newSession();
    }

    protected void releaseSession(Session session) {
        if (session == shared) {
            inUse.set(false);
        }
    }
}
