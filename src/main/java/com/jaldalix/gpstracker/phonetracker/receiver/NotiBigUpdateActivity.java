/*
 * A dialog-styled screen started after the app package is replaced. The back key does nothing, so
 * only the OK button closes it.
 */
package com.jaldalix.gpstracker.phonetracker.receiver;

import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivityDialog;

public class NotiBigUpdateActivity extends BaseActivityDialog {

    @Override
    protected Object getContentLayout() {
        return R.layout.ck;
    }

    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.bu)
    void clickOk() {
        finish();
    }
}
