package unnamed;

/**
 * Callbacks for when a DialogBase is shown and when it is dismissed.
 */
public interface DialogListener {

    void onShow(DialogBase dialog);

    void onDismiss(DialogBase dialog);
}
