/*
 * Collects a phone number through a CountryCodePicker tied to the number field, validates it and
 * passes it to ConfirmPhoneActivity in the "phone_number" extra. onCreate configures the picker,
 * restores the last entered number from the PreferenceStore temp value, and cancels location work
 * through BackgroundTasks. Both the Next button and the keyboard action go through
 * onButtonNextClicked. That method stores the number, requires a network, resets the
 * request-auth-code time to 0 and finishes this screen.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.others.PolicyActivity;
import com.hbb20.CountryCodePicker;

import unnamed.AndroidUtils;
import unnamed.BackgroundTasks;
import unnamed.PreferenceStore;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.ra)
    TextView tvLoginPolicySum;
    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.dl)
    CountryCodePicker ccpView;
    @BindView(R.id.fg)
    EditText edPhoneNumber;
    @BindView(R.id.cr)
    TextView btLoginNext;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        BackgroundTasks.cancelLocationWork(LoginActivity.this);
    }

    @OnClick(R.id.ra)
    void onTextPolicyClicked() {
        startActivity(new Intent(this, PolicyActivity.class));
    }

    @OnClick(R.id.cr)
    void onButtonNextClicked() {
        // Combines the picker's country code with edPhoneNumber's text, which works because
        // initViews registers that field as the carrier number.
        String phoneNumber = ccpView.getFullNumberWithPlus();

        if (TextUtils.isEmpty(phoneNumber)) {
            edPhoneNumber.setError(getString(R.string.h3));
            edPhoneNumber.requestFocus();
            return;
        }

        // A non-empty number that fails validation shows an error but does not move focus.
        if (!ccpView.isValidFullNumber()) {
            edPhoneNumber.setError(getString(R.string.h4));
            return;
        }

        PreferenceStore pref = PreferenceStore.getInstance(this);

        // update the stored phone number if it changed
        if (!phoneNumber.equals(pref.getLoginPhoneNumberTemp())) {
            // Stored before the network check, so a number entered while offline is still restored
            // by initViews next time.
            pref.setLoginPhoneNumberTemp(phoneNumber);
        }

        // When this returns false the screen stays open; the number has already been saved.
        if (!AndroidUtils.ensureNetworkAvailable(this)) {
            return;
        }

        final Intent intent = new Intent(this, ConfirmPhoneActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        startActivity(intent);

        pref.setRequestAuthCodeTime(0L);

        finish();
    }

    private void initViews() {
        // ccp
        ccpView.showNameCode(false);
        ccpView.showFlag(false);
        // getDimension returns pixels as a float, which is truncated to int here.
        ccpView.setTextSize((int) getResources().getDimension(R.dimen.kw));
        ccpView.setCcpDialogShowNameCode(false);
        ccpView.setAutoDetectedCountry(true);
        ccpView.setDialogKeyboardAutoPopup(false);
        ccpView.registerCarrierNumberEditText(edPhoneNumber);
        ccpView.setDetectCountryWithAreaCode(true);
        // A valid number shows drawable k1 at the field's end; 0 removes it.
        ccpView.setPhoneNumberValidityChangeListener(isValidNumber ->
                edPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, (isValidNumber ? R.drawable.k1 : 0), 0)
        );

        // toolbar
        tvToolbarTitle.setText(R.string.h7);

        // The policy text is rendered from HTML; tapping it calls onTextPolicyClicked.
        tvLoginPolicySum.setText(AndroidUtils.fromHtml(getString(R.string.h5)));



        AndroidUtils.linkButtonToText(this, btLoginNext, edPhoneNumber);

        // restore phone number if present
        PreferenceStore pref = PreferenceStore.getInstance(this);
        // The stored value is the full number with its plus sign and country code, as saved by
        // onButtonNextClicked.
        String phoneNumber = pref.getLoginPhoneNumberTemp();
        if (!TextUtils.isEmpty(phoneNumber)) {
            edPhoneNumber.setText(phoneNumber);
            int position = phoneNumber.length();
            edPhoneNumber.setSelection(position);
        }

        // handle IME action on soft keyboard
        edPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            // Masks the action bits, so any IME action other than unspecified (0) submits; an
            // actionId of 0 returns false and is handled by the default behaviour.
            if ((actionId & 0xff) != 0) {
                onButtonNextClicked();
                return true;
            }
            return false;
        });
    }

}
