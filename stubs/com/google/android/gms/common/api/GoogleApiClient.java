// Stand-in for Google Play services' GoogleApiClient (play-services-base). The services it connects
// to are the stand-ins in this tree, so the connection always succeeds: a client built with
// enableAutoManage connects at once and calls back onConnected on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the library's client, this stub has no public connect, so a client built without
 * enableAutoManage never connects. With it, the client connects once, at build, and is never tied
 * to the activity's start and stop. It never disconnects, and never calls onConnectionFailed or
 * onConnectionSuspended.
 */
public class GoogleApiClient {
    private final List<ConnectionCallbacks> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        connectionCallbacks.addAll(builder.connectionCallbacks);
        failedListeners.addAll(builder.failedListeners);
        if (builder.autoManageListener != null) {
            failedListeners.add(builder.autoManageListener);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects and tells each registered callback, on the main looper, once connected. A callback
     * unregistered before then is not told.
     */
    private void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(() -> {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        connectionCallbacks.remove(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private OnConnectionFailedListener autoManageListener;
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The built client connects by itself; failures go to unresolvedListener.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                                        OnConnectionFailedListener unresolvedListener) {
            autoManage = true;
            autoManageListener = unresolvedListener;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
