/*
 * Base for custom AlertDialogs: subclasses supply the content through createView and may override
 * isCancelable. showDialog and dismissDialog post their work to the UI thread of the context cast
 * to Activity, so the context must be an Activity. The AlertDialog is built on the first
 * showDialog and reused afterwards.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.Objects;

public abstract class BaseDialog {

    public AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;

    public BaseDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        this.builder.setCancelable(isCancelable());
    }

    public void showDialog(boolean cancelOnTouchOutside, boolean showKeyboard) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                // createView runs on every show, but the builder only feeds the dialog on the
                // first call, since later calls reuse the dialog already created.
                builder.setView(createView());
                if (dialog == null) {
                    dialog = builder.create();
                    // These settings are fixed at the first show; flags passed to later showDialog
                    // calls are ignored.
                    dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
                    dialog.setCancelable(isCancelable());
                }
                try {
                    // ColorDrawable(0) is fully transparent, so only the view from createView is
                    // visible; any failure here is printed and the dialog is still shown.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // The keyboard is shown only when showKeyboard is true and on API 19 or newer.
                    if (showKeyboard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });
    }

    public boolean isShowing() {
        // False until a dialog has been created.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        return dialog.isShowing();
    }

    public void dismissDialog() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void hideDialog() {
        if (dialog != null) {
            // hide() keeps the dialog object for a later showDialog, and unlike dismissDialog it
            // runs on the calling thread.
            dialog.hide();
        }
    }

    public Context getContext() {
        return this.context;
    }

    protected boolean isCancelable() {
        return true;
    }

    protected abstract View createView();
}
