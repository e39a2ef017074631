/*
 * Runs a three-step full-screen walkthrough that shows the create panel, then the menu panel, then
 * the invite panel; the next button advances it, and skip or a third next closes it.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;

public class InstructionMainActivity extends AppCompatActivity {

  @BindView(R.id.jg)
  View layoutInstructionCreate;

  @BindView(R.id.ji)
  View layoutInstructionMenu;

  @BindView(R.id.jh)
  View layoutInstructionInvite;

  private int stepIndex = 0;

  /**
   * Left empty without calling super, so the back key cannot leave the walkthrough and only skip
   * or next close it.
   */
  @Override public void onBackPressed() {
  }

  @OnClick(R.id.s5) void clickSkipInstruction() {
    finish();
  }

  @OnClick(R.id.ri) void clickNextInstruction() {
    // Steps go 0→1 with the menu shown, 1→2 with the invite shown, and the next tap (index 3)
    // finishes.
    stepIndex++;
    if (stepIndex == 1) {
      layoutInstructionCreate.setVisibility(View.GONE);
      layoutInstructionMenu.setVisibility(View.VISIBLE);
    } else if (stepIndex == 2) {
      layoutInstructionCreate.setVisibility(View.GONE);
      layoutInstructionMenu.setVisibility(View.GONE);
      layoutInstructionInvite.setVisibility(View.VISIBLE);
    } else {
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature and fullscreen flags are set before setContentView, because Android
    // rejects feature requests once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.a9);
    ButterKnife.bind(this);
  }
}
