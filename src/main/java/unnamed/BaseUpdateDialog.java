/*
 * Shared base for update dialogs that wraps an AlertDialog around a view inflated from the style's
 * layout. Construction inflates the view, lets the subclass bind its child views, applies the
 * style and registers this object as the dismiss listener, in that order. Showing and dismissing
 * go through guards that require an Activity context, and app details are built lazily from the
 * same context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

abstract class BaseUpdateDialog<T extends BaseDialogStyle> implements DialogInterface.OnDismissListener {
    private final String dialogTag = "UPDATE DIALOG";
    protected AlertDialog dialog;
    protected Context context;
    private AppInfo appInfo = null;
    private WeakReference<Context> contextRef;
    private T style;

    /**
     * Fields a subclass assigns in bindViews must be declared without initializers: bindViews runs
     * inside this constructor, before the subclass's own field initializers, which would otherwise
     * reset them.
     */
    public BaseUpdateDialog(Context activityContext, final T style) {
        contextRef = new WeakReference<>(activityContext);
        context = contextRef.get();
        this.style = style;

        dialog = new AlertDialog.Builder(context)
                .setView(createView(style.getLayoutId()))
                .setOnDismissListener(this)
                .create();
    }

    @SuppressLint("InflateParams")
    protected View createView(int layout) {
        // A null root is passed because AlertDialog attaches the view itself.
        View v = LayoutInflater.from(context).inflate(layout, null, false);
        // bindViews must run before applyStyle, which works on the views bound here.
        bindViews(v);
        applyStyle(style);
        return v;
    }

    protected abstract void bindViews(View v);


    @TargetApi(Build.VERSION_CODES.N)
    protected void setHtmlText(TextView tv, String html) {
        tv.setText(UpdateChecker.isAndroidNougatOrLater()
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                : Html.fromHtml(html));

    }

    protected abstract void applyStyle(T style);


    public AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = UpdateChecker.createAppInfo(context);
        }
        return appInfo;
    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing() && context instanceof Activity) {
            dialog.dismiss();
        } else {
            UpdateLogger.warn("(onShow) Not Activity Instance!");
        }
    }

    public void showDialog() {
        // Returns early when the dialog is already showing or the context is not an Activity;
        // otherwise errors thrown by show are logged, not rethrown.
        if (dialog != null && dialog.isShowing() || !(context instanceof Activity)) {
            UpdateLogger.warn("(onShow) Not Activity Instance!");
            return;
        }

        try {
            dialog.show();
        } catch (Exception e) {
            UpdateLogger.logException(e);
        }
    }

    protected boolean isNotCancelable() {
        return style.isNotCancelable();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
