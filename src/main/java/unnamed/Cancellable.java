package unnamed;

/**
 * Single-method contract for stopping work in progress; the dialog listener extends it.
 */
public interface Cancellable {
    void cancel();
}
