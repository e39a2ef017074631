package com.jaldalix.gpstracker.phonetracker.sos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;

import unnamed.CountdownView;

/**
 * Counts down from 5 on ivCountNumber. When it finishes it either opens SOSSettingActivity or
 * returns RESULT_OK; Back is ignored, so the cancel button is the only early exit.
 */
public class SosCountdownActivity extends BaseActivity {

    @BindView(R.id.i4)
    ImageView ivCountNumber;
    @BindView(R.id.c_)
    CustomTextView btCancelCountdown;
    private CountdownView countdownTimer;

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countdownTimer = new CountdownView(ivCountNumber, 5);
        countdownTimer.setOnFinishedListener(countdown -> navigateAfterCountdown());
        countdownTimer.start();
    }

    @OnClick(R.id.c_)
    public void onViewClicked() {
        if (countdownTimer != null) countdownTimer.stop();
        // Cancelling finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void navigateAfterCountdown() {
        // When launched from main, the sos_data extra is forwarded as is, null if it was absent,
        // and the flag is passed on.
        if (getIntent().getBooleanExtra("CALL_FROM_MAIN", false)) {
            Intent intent = new Intent(SosCountdownActivity.this, SOSSettingActivity.class);
            intent.putExtra("sos_data",
                getIntent().getSerializableExtra("sos_data"));
            intent.putExtra("CALL_FROM_MAIN", true);
            startActivity(intent);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would navigate or set a result from the destroyed screen.
        if (countdownTimer != null) countdownTimer.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled; the countdown can only be cancelled with the button.
    }
}
