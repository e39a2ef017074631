/*
 * Asks the user to confirm removing the trusted contact given at construction, with the contact's
 * name in an HTML title. Cancel only closes the dialog. Confirm calls clearSos with the contact's
 * uid and the current uid. A true result sends a change event, posts DELETE on the EventBus and
 * closes the dialog. A false result does nothing, and a failure shows a toast while the dialog
 * stays open.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidUtils;
import unnamed.BaseDialog;
import unnamed.ContactChangeAction;
import unnamed.ResultCallback;
import unnamed.SosNotifications;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class DialogDeleteTrustedContact extends BaseDialog {

    @BindView(R.id.sa)
    TextView tvTitleOutGroup;

    private final UserInfo trustedContact;

    /**
     * The user passed in must be non-null, because bindTitle and the confirm branch read its uid,
     * name and phone.
     */
    DialogDeleteTrustedContact(Context context, UserInfo user) {
        super(context);
        trustedContact = user;
    }

    @Override
    protected View createView() {
        View view = View.inflate(getContext(), R.layout.br, null);
        // Binding has to come before bindTitle, since tvTitleOutGroup is null until then.
        ButterKnife.bind(this, view);
        bindTitle();
        return view;
    }

    private void bindTitle() {
        // The string resource is formatted with the contact's name as its single argument.
        String title = String.format(getContext().getString(R.string.lf), trustedContact.name);
        tvTitleOutGroup.setText(AndroidUtils.fromHtml(title));
    }

    @OnClick({R.id.c9, R.id.ci})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c9: // Cancel
                dismissDialog();
                break;
            case R.id.ci: // Confirm remove
                UserDatabase userDatabase = UserDatabase.getInstance();
                userDatabase.clearSos(trustedContact.uid, userDatabase.getCurrentUid(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean removed) {
                        // A false result gives the user no feedback and leaves the dialog open.
                        if (!removed) return;
                        // The other side is told about the removal before the DELETE action is
                        // posted to in-app subscribers through the EventBus.
                        SosNotifications.sendContactChangeEvent(userDatabase.getCurrentUid(), trustedContact.uid, trustedContact.name, trustedContact.phone, ContactChangeAction.DELETE);
                        EventBus.getDefault().post(ContactChangeAction.DELETE);
                        dismissDialog();
                    }

                    @Override
                    public void onFailure() {
                        // The dialog stays open, so the user can try again or cancel.
                        AndroidUtils.showToastRes(getContext(), R.string.ar);
                    }
                });
                break;
        }
    }
}
