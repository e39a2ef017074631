/*
 * Receives an asynchronous result, or a failure carrying no detail.
 */
package unnamed;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure();
}
