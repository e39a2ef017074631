package unnamed;

/**
 * The layout a dialog inflates and whether it may be cancelled once an update is shown.
 */
public class BaseDialogStyle {
    private final int layoutId;
    private final boolean notCancelable;

    public BaseDialogStyle(int layoutId, boolean notCancelable) {
        this.layoutId = layoutId;
        this.notCancelable = notCancelable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isNotCancelable() {
        return notCancelable;
    }
}
