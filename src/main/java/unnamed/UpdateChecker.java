/*
 * Process-wide entry point for update checks. init creates the single instance once, building a
 * five-minute VersionCache when the config enables caching and a DefaultUpdateService over it.
 * showUpdateDialog wires an UpdateDialog to an UpdatePresenter sharing that service and starts the
 * check. Static helpers read the installed package's version code and name and assemble the
 * AppInfo that the dialog uses and each request sends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.androidnetworking.AndroidNetworking;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import unnamed.UpdateDialog.UpdateDialogStyle;

/**
 * 单例
 * Simplify access to Services/Builder
 */
@SuppressWarnings({"unchecked", "unused", "WeakerAccess"})
public final class UpdateChecker {

    private static UpdateChecker instance = null;
    private WeakReference<Context> contextRef;
    private UpdateConfig config;
    private VersionCache cache;
    private UpdateService service;

    private UpdateChecker(Context context, UpdateConfig cfg) {
        config = cfg;
        contextRef = new WeakReference<>(context);
        // Without caching the service gets a null cache and always asks the network.
        if (cfg.isCacheEnabled()) {
            // Five minutes: a reply saved at 10:00 is served from the cache until 10:05.
            cache = new VersionCache(contextRef.get(), 5, Calendar.MINUTE);
        }
        service = new DefaultUpdateService(cache);
    }

    // devKey is sent as the dev_key query parameter; cacheEnabled is read here and again by
    // VersionCache before each save.
    public static class UpdateConfig {
        private String devKey = "";
        private boolean cacheEnabled = false;

        public UpdateConfig(String key, boolean enableCache) {
            devKey = key;
            cacheEnabled = enableCache;
        }

        public String getDevKey() {
            return devKey;
        }

        public boolean isCacheEnabled() {
            return cacheEnabled;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached when the package is not found, so callers then see version code 0.
        return 0;
    }

    public static UpdateChecker getInstance() {
        return instance;
    }

    /**
     * 初始化配置
     *
     * @param context Application Context
     * @param cfg     配置
     */
    public static void init(Context context, UpdateConfig cfg) {
        // Double-checked locking: only the first init builds the instance, and a config passed to
        // a later call is ignored.
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker(context, cfg);
                }
            }

        }
    }

    private static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure reading package info yields an empty version name.
        return "";
    }

    public static AppInfo createAppInfo(Context context) {
        AppInfo info = new AppInfo();
        info.setPackageName(context.getPackageName());
        info.setVersionCode(UpdateChecker.getVersionCode(context));
        info.setVersionName(UpdateChecker.getVersionName(context));
        info.setLanguage(Locale.getDefault().getLanguage());
        return info;
    }

    public static void cancelRequests() {
        AndroidNetworking.forceCancel("REQ_UPDATE_APP_INFO");
    }

    public static boolean isAndroidNougatOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.N);
    }

    public Subscriber<RemoteVersionInfo> checkUpdate(AppInfo info, UpdateService.UpdateCallback callback) {
        return service.checkUpdate(info, callback);
    }

    /**
     * 预置对话框Activity内
     *
     * @param style dialog样式
     */
    public void showUpdateDialog(Activity activity, UpdateDialogStyle style) {
        if (style == null) {
            // With no style given, the dialog becomes non-cancelable once an update is shown.
            style = new UpdateDialogStyle(true);
        }
        UpdateDialog dialog = new UpdateDialog(activity, style);
        // The presenter registers itself as the dialog's listener, so dismissing the dialog
        // cancels the request started by startCheck.
        UpdatePresenter presenter = new UpdatePresenter(dialog, service);
        presenter.startCheck();
    }

    UpdateConfig getConfig() {
        return config;
    }

}
