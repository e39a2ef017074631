/*
 * Fetches the newest version description either from a network endpoint or, while a cached copy is
 * still valid, from VersionCache, and reports to an UpdateCallback. checkUpdate chooses the
 * source, calls onStart once subscribed, and delivers results on the main thread through a
 * Subscriber the caller can dispose. Network replies are written back to the cache; cached replies
 * are not. Every request carries one fixed tag so cancel can stop it.
 */
package unnamed;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;

final class DefaultUpdateService implements UpdateService {
    private VersionCache cache = null;

    public DefaultUpdateService() {

    }

    public DefaultUpdateService(VersionCache cache) {
        this.cache = cache;
    }

    /**
     * 获取最新的版本信息
     *
     * @return 被订阅者对象
     */
    public Observable<RemoteVersionInfo> requestVersion(AppInfo appInfo) {
        // Stays empty when UpdateChecker has not been initialised, so the dev_key parameter is
        // then sent with no value.
        String key = "";
        if (UpdateChecker.getInstance() != null && UpdateChecker.getInstance().getConfig() != null) {
            key = UpdateChecker.getInstance().getConfig().getDevKey();
        }
        // Works on the io scheduler and emits on the main thread; the tag set here is what cancel
        // and UpdateChecker.cancelRequests force-cancel, and ts carries the current time in
        // milliseconds.
        return Rx2AndroidNetworking.get("https://updates.example/latest")
                .setTag("REQ_UPDATE_APP_INFO")
                .setPriority(Priority.HIGH)
                .addHeaders("User-Agent", System.getProperty("http.agent"))
                .addQueryParameter("app_id", appInfo.getPackageName())
                .addQueryParameter("client_version", appInfo.getVersionCode() + "")
                .addQueryParameter("client_version_name", appInfo.getVersionName())
                .addQueryParameter("hl", appInfo.getLanguage())
                .addQueryParameter("ts", new Date().getTime() + "")
                .addQueryParameter("dev_key", key)
                .build()
                .getObjectObservable(RemoteVersionInfo.class)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查版本
     *
     * @param callback 结果回调接口
     */
    @Override
    public Subscriber<RemoteVersionInfo> checkUpdate(final AppInfo info, final UpdateCallback callback) {
        Observable<RemoteVersionInfo> source;
        Subscriber<RemoteVersionInfo> result;
        // The network is used when caching is off or the stored expiry has passed; with no stored
        // expiry it reads as zero, so a first check always goes to the network.
        if (cache == null || cache.isExpired()) {
            source = requestVersion(info)
                    .doOnSubscribe(__ -> callback.onStart());
            result = new Subscriber<RemoteVersionInfo>() {

                @Override
                public void onError(Throwable t) {
                    callback.onFailure(t);
                }

                @Override
                public void onNext(RemoteVersionInfo rvi) {
                    callback.onResult(rvi);
                    if (cache != null) {
                        cache.saveVersion(rvi);
                    }
                }
            };
        } else {
            // Reads the cached JSON on a background scheduler; an empty cache surfaces as an
            // error, which reaches callback.onFailure.
            source = cache.loadCachedVersion()
                    .subscribeOn(SchedulerProvider.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(__ -> callback.onStart());
            result = new Subscriber<RemoteVersionInfo>() {

                @Override
                public void onError(Throwable t) {
                    callback.onFailure(t);
                    UpdateLogger.info("NULLLLLLL");
                }

                @Override
                public void onNext(RemoteVersionInfo rvi) {
                    callback.onResult(rvi);
                    UpdateLogger.info("Get from cache: " + rvi.toString());
                }
            };
        }
        // The returned Subscriber is what UpdatePresenter disposes when it cancels.
        return source.subscribeWith(result);
    }

    @Override
    public void cancel() {
        AndroidNetworking.forceCancel("REQ_UPDATE_APP_INFO");
    }
}
