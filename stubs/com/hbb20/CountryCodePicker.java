// Stand-in for CountryCodePicker (com.hbb20:ccp, not served): shows the selected country's flag, name
// code and calling code; a tap opens a searchable list of countries. Numbers typed into the
// registered carrier-number field are parsed and validated with libphonenumber.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryCodePicker extends LinearLayout {
    private static final String DEFAULT_REGION = "US";

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private final TextView selectedView;
    private String region;
    private boolean showFlag = true;
    private boolean showNameCode = true;
    private boolean dialogShowNameCode = true;
    private boolean dialogKeyboardAutoPopup = true;
    private boolean detectCountryWithAreaCode;
    private EditText carrierNumberEditText;
    private PhoneNumberValidityChangeListener validityChangeListener;
    private boolean lastValidity;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        selectedView = new TextView(context);
        selectedView.setGravity(Gravity.CENTER_VERTICAL);
        addView(selectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        String localeRegion = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        region = phoneUtil.getCountryCodeForRegion(localeRegion) != 0 ? localeRegion : DEFAULT_REGION;
        setOnClickListener(v -> showCountryDialog());
        updateSelectedView();
    }

    /**
     * Called with the new validity each time the number turns valid or invalid.
     */
    public interface PhoneNumberValidityChangeListener {
        void onValidityChanged(boolean isValidNumber);
    }

    public void showFlag(boolean showFlag) {
        this.showFlag = showFlag;
        updateSelectedView();
    }

    /**
     * Whether the selected country's two-letter code, e.g. (US), is shown.
     */
    public void showNameCode(boolean showNameCode) {
        this.showNameCode = showNameCode;
        updateSelectedView();
    }

    /**
     * Size of the selected country's text, in pixels.
     */
    public void setTextSize(int textSize) {
        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Whether the country list shows each country's two-letter code.
     */
    public void setCcpDialogShowNameCode(boolean ccpDialogShowNameCode) {
        dialogShowNameCode = ccpDialogShowNameCode;
    }

    /**
     * Whether the keyboard opens for the country list's search field.
     */
    public void setDialogKeyboardAutoPopup(boolean autoPopupKeyboard) {
        dialogKeyboardAutoPopup = autoPopupKeyboard;
    }

    /**
     * Selects the country of the SIM card, else of the mobile network, else of the locale. When none
     * is known, the default country is selected if loadDefaultWhenFails, else the selection stays.
     */
    public void setAutoDetectedCountry(boolean loadDefaultWhenFails) {
        String detected = null;
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        List<String> candidates = new ArrayList<>();
        if (telephony != null) {
            candidates.add(telephony.getSimCountryIso());
            candidates.add(telephony.getNetworkCountryIso());
        }
        candidates.add(Locale.getDefault().getCountry());
        for (String candidate : candidates) {
            if (!TextUtils.isEmpty(candidate)
                    && phoneUtil.getCountryCodeForRegion(candidate.toUpperCase(Locale.US)) != 0) {
                detected = candidate.toUpperCase(Locale.US);
                break;
            }
        }
        if (detected != null) {
            selectCountry(detected);
        } else if (loadDefaultWhenFails) {
            selectCountry(DEFAULT_REGION);
        }
    }

    /**
     * When on, a number typed for a calling code that several countries share (e.g. +1) selects the
     * country its area code belongs to.
     */
    public void setDetectCountryWithAreaCode(boolean detectCountryWithAreaCode) {
        this.detectCountryWithAreaCode = detectCountryWithAreaCode;
        onNumberChanged();
    }

    /**
     * The field where the user types the number without its calling code.
     */
    public void registerCarrierNumberEditText(EditText editTextCarrierNumber) {
        carrierNumberEditText = editTextCarrierNumber;
        editTextCarrierNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onNumberChanged();
            }
        });
        onNumberChanged();
    }

    public void setPhoneNumberValidityChangeListener(PhoneNumberValidityChangeListener listener) {
        validityChangeListener = listener;
    }

    /**
     * Calling code and national number in digits, e.g. 14155550123.
     */
    public String getFullNumber() {
        String carrierNumber = carrierNumberEditText == null ? "" : carrierNumberEditText.getText().toString();
        Phonenumber.PhoneNumber number = parseCarrierNumber(carrierNumber);
        if (number != null) {
            return number.getCountryCode() + phoneUtil.getNationalSignificantNumber(number);
        }
        return phoneUtil.getCountryCodeForRegion(region) + carrierNumber.replaceAll("[^0-9]", "");
    }

    /**
     * The full number with a leading +, e.g. +14155550123.
     */
    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }

    /**
     * True when the calling code and the typed number form a valid phone number.
     */
    public boolean isValidFullNumber() {
        try {
            return phoneUtil.isValidNumber(phoneUtil.parse(getFullNumberWithPlus(), null));
        } catch (NumberParseException e) {
            return false;
        }
    }

    private Phonenumber.PhoneNumber parseCarrierNumber(String carrierNumber) {
        if (TextUtils.isEmpty(carrierNumber)) {
            return null;
        }
        try {
            return phoneUtil.parse(carrierNumber, region);
        } catch (NumberParseException e) {
            return null;
        }
    }

    private void onNumberChanged() {
        if (carrierNumberEditText == null) {
            return;
        }
        if (detectCountryWithAreaCode) {
            int callingCode = phoneUtil.getCountryCodeForRegion(region);
            Phonenumber.PhoneNumber number = parseCarrierNumber(carrierNumberEditText.getText().toString());
            if (number != null && number.getCountryCode() == callingCode
                    && phoneUtil.getRegionCodesForCountryCode(callingCode).size() > 1) {
                String numberRegion = phoneUtil.getRegionCodeForNumber(number);
                if (numberRegion != null && !numberRegion.equals(region)) {
                    region = numberRegion;
                    updateSelectedView();
                }
            }
        }
        boolean valid = isValidFullNumber();
        if (valid != lastValidity) {
            lastValidity = valid;
            if (validityChangeListener != null) {
                validityChangeListener.onValidityChanged(valid);
            }
        }
    }

    private void selectCountry(String newRegion) {
        region = newRegion;
        updateSelectedView();
        onNumberChanged();
    }

    private void updateSelectedView() {
        StringBuilder text = new StringBuilder();
        if (showFlag) {
            text.append(flag(region)).append(' ');
        }
        if (showNameCode) {
            text.append('(').append(region).append(") ");
        }
        text.append('+').append(phoneUtil.getCountryCodeForRegion(region)).append(" \u25BE");
        selectedView.setText(text);
    }

    /**
     * The country list, sorted by name and filtered by the search field; a pick selects that country.
     */
    private void showCountryDialog() {
        List<String> labels = new ArrayList<>();
        Map<String, String> regionsByLabel = new HashMap<>();
        for (String code : phoneUtil.getSupportedRegions()) {
            String label = new Locale("", code).getDisplayCountry()
                    + (dialogShowNameCode ? " (" + code + ")" : "")
                    + " +" + phoneUtil.getCountryCodeForRegion(code);
            labels.add(label);
            regionsByLabel.put(label, code);
        }
        Collections.sort(labels);

        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        ListView list = new ListView(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        content.addView(search);
        content.addView(list);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectCountry(regionsByLabel.get(adapter.getItem(position)));
            dialog.dismiss();
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(dialogKeyboardAutoPopup
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        dialog.show();
        if (dialogKeyboardAutoPopup) {
            search.requestFocus();
        }
    }

    /**
     * The flag emoji: the two letters of the region as regional indicator symbols.
     */
    private static String flag(String region) {
        StringBuilder flag = new StringBuilder();
        for (char c : region.toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + c - 'A');
        }
        return flag.toString();
    }
}
