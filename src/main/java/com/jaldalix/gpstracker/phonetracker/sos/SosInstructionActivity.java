/*
 * Shows a two-step, full-screen, title-less SOS instruction overlay. On the first step, Next hides
 * the first step's circle, arrow, text and its Next and Skip buttons, and shows the second step's
 * arrow, text, circle and Got it button. Got it and Skip both close the screen with RESULT_OK.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;

public class SosInstructionActivity extends BaseActivity {

    @BindView(R.id.i2)
    ImageView ivCircle;
    @BindView(R.id.co)
    TextView btInstructionNext;
    @BindView(R.id.hs)
    ImageView ivArrowUp;
    @BindView(R.id.qw)
    TextView tvInstructionDesc1;
    @BindView(R.id.cn)
    TextView btInstructionGotIt;
    @BindView(R.id.cp)
    TextView btInstructionSkip;
    @BindView(R.id.ht)
    View ivArrowUp2;
    @BindView(R.id.qx)
    View tvInstructionDesc2;
    @BindView(R.id.i3)
    View ivCircle2;

    @Override
    protected Toolbar getToolbar() {
        // There is no toolbar on this screen.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.as;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to run before content is added, so the title and
        // full-screen settings are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.co, R.id.cp, R.id.cn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.co:
                // The first circle is visible only on the first step, so this check lets Next
                // switch steps once and makes any later Next tap do nothing.
                if (ivCircle.getVisibility() == View.VISIBLE) {
                    ivCircle.setVisibility(View.GONE);
                    ivArrowUp.setVisibility(View.GONE);
                    tvInstructionDesc1.setVisibility(View.GONE);
                    btInstructionNext.setVisibility(View.GONE);
                    btInstructionSkip.setVisibility(View.GONE);

                    btInstructionGotIt.setVisibility(View.VISIBLE);
                    ivArrowUp2.setVisibility(View.VISIBLE);
                    tvInstructionDesc2.setVisibility(View.VISIBLE);
                    ivCircle2.setVisibility(View.VISIBLE);

                }
                break;
            // Got it and Skip give the same result, so the caller cannot tell whether the user
            // finished or skipped.
            case R.id.cn:
            case R.id.cp:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled; the instructions are closed with the buttons.
    }
}
