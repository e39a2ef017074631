package com.calrevel.splashad;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.R;

/**
 * Splash and policy screen. Until the policy is accepted it shows the policy view and the accept
 * button; accepting records it and opens the next screen. Once accepted, the screen goes on by
 * itself after a moment or on a tap of the CTA view. No ad network is in this build, so no ad is
 * shown whether ads are on or off.
 */
public abstract class JSplashActivity extends AppCompatActivity {

    private static final long NEXT_SCREEN_DELAY = 1500;

    private SplashActivityConfigs configs;
    private final Handler handler = new Handler();
    private final Runnable openNext = new Runnable() {
        @Override
        public void run() {
            openNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(useTemplateLayout() ? R.layout.calrevel_splash_template : onLayout());
        // Asked for once: the app may pick its next screen while it builds the configs.
        configs = getSplashActivityConfig();
        initMobvistaSDK();
        if (useTemplateLayout()) {
            showTemplateApp();
        }
        if (configs.enableDefaultAnimation) {
            fadeIn(configs.appLogo);
            fadeIn(configs.appSlogan);
        }

        View policyView = findViewById(configs.viewShowPolicy);
        if (SplashAdUtils.getInstance(this).isPolicyAccepted()) {
            policyView.setVisibility(View.GONE);
            View cta = findViewById(configs.ctaView);
            cta.setVisibility(View.VISIBLE);
            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNextActivity();
                }
            });
            handler.postDelayed(openNext, NEXT_SCREEN_DELAY);
            return;
        }

        policyView.setVisibility(View.VISIBLE);
        if (configs.useTemplatePolicyContent) {
            policyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShowPolicy();
                }
            });
        }
        View acceptButton = findViewById(configs.btnAcceptPolicy);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPolicy();
                openNextActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openNext);
        super.onDestroy();
    }

    public abstract int onLayout();

    public abstract SplashActivityConfigs getSplashActivityConfig();

    /**
     * True: the library's layout (ids calrevel_splash_*) is used instead of onLayout(), showing the
     * app name, its colour and the icon from the ad configs.
     */
    public boolean useTemplateLayout() {
        return true;
    }

    /**
     * Starts the MobVista SDK for splash ads; that channel is not in this build.
     */
    public void initMobvistaSDK() {
    }

    protected boolean isFirstOpen() {
        return !SplashAdUtils.getInstance(this).isPolicyAccepted();
    }

    protected void acceptPolicy() {
        SplashAdUtils.getInstance(this).setPolicyAccepted(true);
    }

    /**
     * Called on a tap of the policy view when the template policy content is used.
     */
    public void doShowPolicy() {
    }

    private void showTemplateApp() {
        SplashAd.Builder app = configs.adConfigs;
        if (app == null) {
            return;
        }
        TextView name = findViewById(R.id.calrevel_splash_app_name);
        name.setText(app.appName);
        if (app.appNameColor != 0) {
            name.setTextColor(ContextCompat.getColor(this, app.appNameColor));
        }
        if (app.appIconResourceId != 0) {
            ((ImageView) findViewById(R.id.calrevel_splash_logo)).setImageResource(app.appIconResourceId);
        }
    }

    private void fadeIn(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(600);
        }
    }

    private void openNextActivity() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(openNext);
        startActivity(configs.nextActivityIntent);
        finish();
    }
}
