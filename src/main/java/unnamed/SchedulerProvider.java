package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The RxJava schedulers the app runs its streams on.
 */
public class SchedulerProvider {

    /**
     * For network and disk work.
     */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * For CPU work off the main thread.
     */
    public static Scheduler background() {
        return Schedulers.computation();
    }

    public static Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
