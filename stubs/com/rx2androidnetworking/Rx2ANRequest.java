// Stand-in for Fast Android Networking's Rx2ANRequest (com.amitshekhar.android:
// rx2-android-networking, not served): a request whose answer comes as an RxJava 2 Observable. The
// request runs over HttpURLConnection on the subscribing thread when the Observable is subscribed;
// disposing it cancels the request.
package com.rx2androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.internal.InternalNetworking;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

public class Rx2ANRequest extends ANRequest {
    private static final Gson gson = new Gson();

    private Rx2ANRequest(GetRequestBuilder builder) {
        super("GET", builder.url, builder.tag, builder.priority, builder.headers, builder.queryParameters);
    }

    /**
     * Emits the JSON body parsed into the class with Gson, then completes; fails with an ANError.
     */
    public <T> Observable<T> getObjectObservable(Class<T> objectClass) {
        return Observable.create(emitter -> {
            AtomicBoolean answered = new AtomicBoolean();
            emitter.setCancellable(() -> {
                if (!answered.get()) {
                    cancel(true);
                }
            });
            try {
                String body = InternalNetworking.performRequest(this);
                answered.set(true);
                T result;
                try {
                    result = gson.fromJson(body, objectClass);
                } catch (JsonParseException e) {
                    throw new ANError("parseError", 0, e);
                }
                if (result == null) {
                    throw new ANError("parseError", 0, null);
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (ANError e) {
                emitter.tryOnError(e);
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * AndroidNetworking.forceCancel(tag) cancels the request while it runs.
         */
        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * A header with a null value is not sent.
         */
        public GetRequestBuilder addHeaders(String key, String value) {
            if (value != null) {
                headers.put(key, value);
            }
            return this;
        }

        /**
         * A parameter with a null value is sent as its name alone.
         */
        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
