// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous operation. It is completed once through a TaskCompletionSource.
 * Listeners run on the main looper, also those added after completion. A listener added with an
 * Activity is dropped when that activity stops before the listener has run.
 */
public class Task<TResult> {

    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Entry> pending = new ArrayList<>();

    Task() {
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** Throws IllegalStateException while running and RuntimeExecutionException after a failure. */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    /** Null while running and after success. */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return add(new Entry(null, listener, null, null));
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return add(new Entry(activity, listener, null, null));
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return add(new Entry(null, null, listener, null));
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return add(new Entry(activity, null, listener, null));
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return add(new Entry(null, null, null, listener));
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return add(new Entry(activity, null, null, listener));
    }

    /** Returns false when the task was already complete. */
    boolean complete(TResult result, Exception exception) {
        List<Entry> toRun;
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Entry entry : toRun) post(entry);
        return true;
    }

    private Task<TResult> add(Entry entry) {
        // When the activity has no application, no stop callback is registered, so the listener
        // still runs after the activity stops, unlike Play services, which always drops an
        // activity-scoped listener on stop.
        if (entry.activity != null && entry.activity.getApplication() != null) {
            entry.activity.getApplication().registerActivityLifecycleCallbacks(entry);
        }
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) pending.add(entry);
        }
        if (runNow) post(entry);
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One listener; it watches its activity, if any, so it can be dropped when that stops. */
    private final class Entry implements Runnable, Application.ActivityLifecycleCallbacks {
        final Activity activity;
        final OnCompleteListener<TResult> onComplete;
        final OnSuccessListener<? super TResult> onSuccess;
        final OnFailureListener onFailure;
        volatile boolean dropped;

        Entry(Activity activity, OnCompleteListener<TResult> onComplete,
              OnSuccessListener<? super TResult> onSuccess, OnFailureListener onFailure) {
            this.activity = activity;
            this.onComplete = onComplete;
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        @Override
        public void run() {
            unwatch();
            if (dropped) return;
            if (onComplete != null) {
                onComplete.onComplete(Task.this);
            } else if (onSuccess != null && isSuccessful()) {
                onSuccess.onSuccess(result);
            } else if (onFailure != null && !isSuccessful()) {
                onFailure.onFailure(exception);
            }
        }

        private void unwatch() {
            if (activity != null && activity.getApplication() != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityStopped(Activity stopped) {
            if (stopped != activity) return;
            dropped = true;
            unwatch();
            synchronized (lock) {
                pending.remove(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
