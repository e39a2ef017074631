package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * An RxJava observer that can be disposed. Completion needs no handling here, so subclasses only
 * give onNext and onError.
 */
public abstract class Subscriber<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {
    }
}
