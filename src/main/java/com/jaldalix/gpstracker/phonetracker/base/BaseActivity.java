package com.jaldalix.gpstracker.phonetracker.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.TwoButtonDialog;

/**
 * Base of the app's screens: sets the subclass's layout, binds its views, makes its toolbar the
 * action bar with an up arrow, and asks anonymous users to sign in before member-only actions.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private TwoButtonDialog loginDialog;

    protected abstract int getLayoutResId();

    /**
     * The screen's toolbar, or null when it has none.
     */
    protected abstract Toolbar getToolbar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Screens show their title in their own text view.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        dismissLoginDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * True for a signed-in user who is not anonymous. Otherwise shows the login prompt and
     * returns false.
     */
    protected boolean requireLogin() {
        if (!isAnonymousUser()) {
            return true;
        }
        showLoginDialog();
        return false;
    }

    /**
     * No user at all counts as anonymous.
     */
    protected boolean isAnonymousUser() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null || user.isAnonymous();
    }

    protected void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismissDialog();
        }
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new TwoButtonDialog(this)
                    .setTitle(getString(R.string.ds))
                    .setCancelable(true)
                    .setShowSecondButton(true)
                    .setNegativeText(getString(R.string.dr))
                    .setPositiveText(getString(R.string.dq))
                    .setListener(new TwoButtonDialog.ButtonListener() {
                        @Override
                        public void onNegativeClick() {
                            // Signing in starts afresh, so the screens below are closed.
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            loginDialog.dismissDialog();
                        }

                        @Override
                        public void onPositiveClick() {
                            loginDialog.dismissDialog();
                        }
                    });
        }
        loginDialog.showDialog(true, false);
    }
}
