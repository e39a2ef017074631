/*
 * Concrete update dialog with a header showing the app icon, name and version, a checking area
 * with progress bar, text and cancel button, and a content area with an update button. The
 * presenter drives it through the UpdateView methods: show and showChecking when the request
 * starts, then hideChecking and either showUpdate or showMessage. Any dismissal, whether from a
 * button or the user, reaches onDismiss, which tells the listener to cancel the pending request.
 * UpdateDialogStyle carries optional colours, texts and drawables applied once during
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.UpdateContract.DialogListener;

public final class UpdateDialog extends BaseUpdateDialog<UpdateDialog.UpdateDialogStyle> implements UpdateContract.UpdateView {
    private View header;
    private View divider;
    private ImageView appIcon;
    private AppCompatButton cancelButton;
    private AppCompatButton updateButton;
    private TextView headerTitle;
    private TextView headerSubtitle;
    private ProgressBar progressBar;
    private TextView checkingText;
    /**
     * Set by the presenter after construction and null until then, which onDismiss checks.
     */
    private DialogListener listener;
    private TextView updateContent;

    public UpdateDialog(Context activityContext, UpdateDialogStyle style) {
        super(activityContext, style);
    }

    @Override
    public void show() {
        // The dialog starts closable by back press and outside touch; showUpdate may revoke both
        // later.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        showDialog();
    }

    @Override
    protected void bindViews(View v) {
        header = v.findViewById(AppResources.AppIds.vHeader);
        divider = v.findViewById(AppResources.AppIds.divider);
        appIcon = v.findViewById(AppResources.AppIds.ivAppIcon);
        appIcon.setImageDrawable(AppUtils.getAppIcon(context));
        headerTitle = v.findViewById(AppResources.AppIds.tvHeaderTitle);
        headerTitle.setText(AppUtils.getAppName(context));

        headerSubtitle = v.findViewById(AppResources.AppIds.tvHeaderSubtitle);
        // getAppInfo builds the AppInfo from the context, which the base constructor sets before
        // inflating; a version name of 1.2.0 shows as V 1.2.0.
        headerSubtitle.setText("V " + getAppInfo().getVersionName());

        progressBar = v.findViewById(AppResources.AppIds.pbChecking);
        checkingText = v.findViewById(AppResources.AppIds.tvCheckingForUpdates);

        updateContent = v.findViewById(AppResources.AppIds.tvUpdateContent);

        cancelButton = v.findViewById(AppResources.AppIds.btnCancelRequest);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismissDialog, which dismisses only a showing dialog in an
                // Activity; the resulting onDismiss cancels the request.
                UpdateDialog.this.dismiss();
            }
        });

        updateButton = v.findViewById(AppResources.AppIds.btnUpdate);
    }

    @Override
    protected void applyStyle(UpdateDialogStyle style) {
        // Each setting left null or empty keeps the layout's own look; for the cancel button a
        // drawable background set after the colour replaces that colour.
        if (style.getHeaderColor() != null) {
            header.setBackgroundColor(style.getHeaderColor());
        }
        if (style.getTitleColor() != null) {
            headerTitle.setTextColor(style.getTitleColor());
        }
        if (style.getSubtitleColor() != null) {
            headerSubtitle.setTextColor(style.getSubtitleColor());
        }

        // Cancel button style
        if (!TextUtils.isEmpty(style.getCancelButtonText())) {
            cancelButton.setText(style.getCancelButtonText());
        }
        if (style.getCancelTextColor() != null) {
            cancelButton.setTextColor(style.getCancelTextColor());
        }
        if (style.getCancelBgColor() != null) {
            cancelButton.setBackgroundColor(style.getCancelBgColor());
        }
        if (style.getCancelBgDrawable() != null) {
            cancelButton.setBackground(style.getCancelBgDrawable());
        }

        // Update Button style
        if (style.getUpdateTextColor() != null) {
            updateButton.setTextColor(style.getUpdateTextColor());
        }
        if (!TextUtils.isEmpty(style.getUpdateButtonText())) {
            updateButton.setText(style.getUpdateButtonText());
        }
        if (style.getUpdateBgColor() != null) {
            updateButton.setBackgroundColor(style.getUpdateBgColor());
        }
        if (style.getCancelBgDrawable() != null) {
            updateButton.setBackgroundDrawable(style.getUpdateBgDrawable());
        }

        // content
        if (style.getContentColor() != null) {
            // One content colour is shared by the checking text and the update content.
            Integer integer = style.getContentColor();
            checkingText.setTextColor(integer);
            updateContent.setTextColor(integer);
        }

        // divider
        if (style.getDividerColor() != null) {
            divider.setBackgroundColor(style.getDividerColor());
        }

        if (style.getProgressColor() != null) {
            // SRC_IN tints the indeterminate drawable's visible pixels with the colour while
            // keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    style.getProgressColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void showMessage(String message) {
        // The message uses the same HTML rendering as release notes; the update button and divider
        // are hidden, so no update action is offered.
        updateContent.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        setHtmlText(updateContent, message);
    }

    @Override
    public void showUpdate(String recentChanges, final String updateUrl) {
        updateContent.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);

        setHtmlText(updateContent, recentChanges);

        // The URL is captured per call, so a later showUpdate replaces both text and target; a
        // click opens the URL and then dismisses, which also cancels the request through
        // onDismiss.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(context, updateUrl);
                closeDialog();
            }
        });

        // When the style is not cancelable, back press and outside touches stop closing the
        // dialog; with the cancel button already hidden by hideChecking, the update button remains
        // the user's way out.
        if (isNotCancelable()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void closeDialog() {
        // Dismisses directly, without the Activity check that dismiss applies.
        dialog.dismiss();
    }

    @Override
    public void showChecking() {
        // Hides content and the update button from any earlier result while the check runs.
        progressBar.setVisibility(View.VISIBLE);
        checkingText.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        updateContent.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
    }

    @Override
    public void hideChecking() {
        // Hides the cancel button along with the progress row; content visibility is left to
        // showUpdate or showMessage.
        progressBar.setVisibility(View.GONE);
        checkingText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base hook is empty; the listener call is what disposes the pending request and
        // cancels the service.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * Optional appearance settings; every field defaults to null, which applyStyle reads as
     * keeping the layout's default, and the two button-text setters return this for chaining.
     */
    public static final class UpdateDialogStyle extends BaseDialogStyle {
        private Integer headerColor;
        private Integer titleColor;
        private Integer subtitleColor;
        private Integer cancelTextColor;
        private Integer cancelBgColor;
        private Integer progressColor;
        private Integer contentColor;
        private Integer dividerColor;
        private Integer updateTextColor;
        private Integer updateBgColor;

        private String updateButtonText;
        private String cancelButtonText;

        private Drawable cancelBgDrawable;
        private Drawable updateBgDrawable;

        public UpdateDialogStyle(boolean notCancelable) {
            // Uses dialog_simple_theme and forwards the cancel rule that isNotCancelable reads.
            super(AppResources.AppStyles.dialog_simple_theme, notCancelable);
        }

        public UpdateDialogStyle setUpdateButtonText(String updateButtonText) {
            this.updateButtonText = updateButtonText;
            return this;
        }

        public String getUpdateButtonText() {
            return updateButtonText;
        }

        public UpdateDialogStyle setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public Integer getUpdateBgColor() {
            return updateBgColor;
        }

        public Integer getHeaderColor() {
            return headerColor;
        }

        public Integer getTitleColor() {
            return titleColor;
        }

        public Integer getSubtitleColor() {
            return subtitleColor;
        }

        public Integer getProgressColor() {
            return progressColor;
        }

        public Integer getContentColor() {
            return contentColor;
        }

        public Integer getDividerColor() {
            return dividerColor;
        }

        public Integer getCancelBgColor() {
            return cancelBgColor;
        }

        public Drawable getUpdateBgDrawable() {
            return updateBgDrawable;
        }

        public Drawable getCancelBgDrawable() {
            return cancelBgDrawable;
        }

        public Integer getCancelTextColor() {
            return cancelTextColor;
        }

        public Integer getUpdateTextColor() {
            return updateTextColor;
        }
    }

}
