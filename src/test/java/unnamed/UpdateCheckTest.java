/*
 * Checks when the update presenter offers an update. Each check saves a RemoteVersionInfo, parsed
 * from JSON with Gson, into a VersionCache, runs UpdatePresenter with a DefaultUpdateService over
 * that cache and a RecordingView, and waits until the view has been told something. The result is
 * that call's text: an update with its changes and URL, or a message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** Records what the presenter asks the dialog to show. */
    private static class RecordingView implements UpdateContract.UpdateView {
        final AppInfo appInfo;
        /**
         * Null until the presenter calls showMessage, showUpdate or dismiss; the latest of these
         * wins.
         */
        String shown;

        RecordingView(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override public void setListener(UpdateContract.DialogListener listener) { }
        @Override public void show() { }
        @Override public void showMessage(String message) { shown = "message: " + message; }
        @Override public void showUpdate(String changes, String url) { shown = "update: " + changes + " " + url; }
        @Override public void showChecking() { }
        @Override public void hideChecking() { }
        @Override public void dismiss() { shown = "dismissed"; }
        @Override public AppInfo getAppInfo() { return appInfo; }
    }

    private String checkAgainstCached(String appId, int version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // UpdateChecker is set up again on every check, before createAppInfo and the presenter
        // run.
        UpdateChecker.init(app, new UpdateChecker.UpdateConfig("test-key", true));
        VersionCache cache = new VersionCache(app, 5, Calendar.MINUTE);
        RemoteVersionInfo remote = new com.google.gson.Gson().fromJson("{\"appId\":\"" + appId
                + "\",\"version\":" + version + ",\"recentChangesHtml\":\"Faster maps\","
                + "\"updateUrl\":\"market://details?id=" + appId + "\"}", RemoteVersionInfo.class);
        cache.saveVersion(remote);

        RecordingView view = new RecordingView(UpdateChecker.createAppInfo(app));
        new UpdatePresenter(view, new DefaultUpdateService(cache)).startCheck();
        // Polls up to 500 times, 10 ms apart, so about 5 s, idling the main looper each time in
        // case the answer is posted to it; shown stays null if nothing arrives.
        for (int i = 0; i < 500 && view.shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return view.shown;
    }

    @Test
    public void offersAnUpdateOnlyForAHigherVersionOfThisPackage() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int installed = UpdateChecker.getVersionCode(RuntimeEnvironment.getApplication());

        assertEquals("update: Faster maps market://details?id=" + pkg, checkAgainstCached(pkg, installed + 1));
        // An equal version is not an update.
        assertEquals("message: You are using the latest version!", checkAgainstCached(pkg, installed));
        // A higher version for another app ID is ignored, since only this package counts.
        assertEquals("message: You are using the latest version!", checkAgainstCached("com.other.app", installed + 1));
    }
}
