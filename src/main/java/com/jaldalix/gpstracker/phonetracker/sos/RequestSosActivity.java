/*
 * Reads the avatar, name and sender id from the intent extras and shows them. It starts a
 * 30-second countdown whose seconds appear on the deny label. The replied flag lets onDestroy send
 * a refusal only when no reply has gone out yet. The back button does nothing, so the screen
 * closes only through accept, deny, timeout or destruction.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivityDialog;

import java.util.Locale;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.AppPreferences;
import unnamed.LoadingDialog;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.UserDatabase;

/**
 * Dialog-style activity answering a request from senderId. Accept calls
 * setSosPair(senderId, current uid, true); deny, timeout or leaving the screen reply
 * "usos" false over FCM.
 */
public class RequestSosActivity extends BaseActivityDialog implements View.OnClickListener {

    @BindView(R.id.j5)
    ImageView ivUserAvatar;

    @BindView(R.id.f0)
    TextView mTextDeny;

    @BindView(R.id.pc)
    TextView mTextMessage;
    /**
     * Used only to set the deny label to 0 after the last tick.
     */
    private Handler handler = new Handler();

    private String senderId;


    private CountDownTimer countDownTimer;
    /**
     * Set by sendResponse and checked in onDestroy.
     */
    private boolean replied = false;

    @Override
    protected Object getContentLayout() {
        return R.layout.a6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = null;
        String avatarName = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            avatarName = bundle.getString("av");
            userName = bundle.getString("nm");
            senderId = bundle.getString("ui");
        }
        // Without extras, avatarName, userName and senderId all stay null and are passed on as
        // they are.
        ivUserAvatar.setImageResource(AndroidUtils.getDrawableIdentifier(this, avatarName));
        mTextMessage.setText(AndroidUtils.fromHtml(getString(R.string.i7, userName)));
        String ignore = getString(R.string.cp);
        // Runs 30000 ms and ticks every 1000 ms; integer division drops the remainder, so 29950 ms
        // shows as 29.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                mTextDeny.setText(String.format(Locale.US, "%s(%d)", ignore, sec));
                // When the label shows 1, a post one second later sets it to read 0, around the
                // time onFinish runs.
                if (sec == 1) {
                    handler.postDelayed(() -> mTextDeny.setText(String.format("%s (%s)", ignore, String.valueOf(0))), 1000);
                }
            }

            @Override
            public void onFinish() {
                // A timeout declines the request and then closes the screen.
                sendResponse(false);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    @OnClick({R.id.bu, R.id.f0})
    public void onClick(View view) {
        int id = view.getId();
        // Only the two bound ids do anything; any other id falls through.
        if (id != R.id.bu) {
            if (id == R.id.f0) {
                sendResponse(false);
                finish();
            }
        } else {
            // Accepting ends the countdown, so a timeout cannot decline meanwhile.
            countDownTimer.cancel();
            final UserDatabase userDatabase = UserDatabase.getInstance();
            final LoadingDialog loadingDialog = AndroidUtils.createLoadingDialog(this);
            loadingDialog.show();
            // The sender's uid goes first and the current uid second, with true to create the
            // pair.
            userDatabase.setSosPair(senderId, userDatabase.getCurrentUid(), true, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean paired) {
                    AndroidUtils.dismissDialog(loadingDialog);
                    // The pairing result is sent as the answer, so a false result still replies
                    // with a refusal.
                    sendResponse(paired);
                    finish();
                }

                @Override
                public void onFailure() {
                    AndroidUtils.dismissDialog(loadingDialog);
                    AndroidUtils.showToastRes(RequestSosActivity.this, R.string.ar);
                    finish();
                }
            });
        }
    }

    private void sendResponse(boolean accepted) {
        UserDatabase userDatabase = UserDatabase.getInstance();
        JSONObject json = new JSONObject();
        try {
            // The payload carries the push type, the current uid, the user's name and whether the
            // request was accepted.
            json.put("rp", PushType.SOS_REQUEST);
            json.put("ui", userDatabase.getCurrentUid());
            json.put("nm", AppPreferences.getInstance(this).getUserInfo().name);
            json.put("usos", accepted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(senderId, json);
        // The flag is set once sendFcm returns, whatever the delivery outcome.
        replied = true;
    }

    @Override
    protected void onDestroy() {
        // This covers any exit without an answer, for example when the system destroys the
        // activity.
        if (!replied) {
            sendResponse(false);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
