package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Reverse-geocodes one point off the UI thread: execute(latitude, longitude). The callback gets
 * the DeviceIdProvider.getAddress map on the UI thread, and not at all once cancelled.
 */
public class AddressLookupTask extends AsyncTask<Double, Void, Map<String, String>> {

    private final Context context;
    private Callback callback;

    public AddressLookupTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Map<String, String> doInBackground(Double... latLng) {
        return DeviceIdProvider.getAddress(context, latLng[0], latLng[1]);
    }

    @Override
    protected void onPostExecute(Map<String, String> address) {
        if (callback != null) {
            callback.onAddress(address);
        }
    }

    public interface Callback {
        void onAddress(Map<String, String> address);
    }
}
