package unnamed;

/**
 * A view that reports back to one listener, set by its presenter.
 */
public interface BaseView<T> {

    void setListener(T listener);
}
