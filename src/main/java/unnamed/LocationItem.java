/*
 * A PlaceholderView row for one LocationRecord. onResolved writes the start time as HH:mm, adding
 * the end time when it is later than the start, then shows the record's address or the af string
 * in its place. When the address is empty, it first tries to build one from the map returned by
 * DeviceIdProvider.getAddress. If the record has a document id, the built address is stored on the
 * record and passed to UserDatabase.updateAddress, so later binds find it set. A tap hands the
 * record to the listener.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.firebase.firestore.GeoPoint;
import com.jaldalix.gpstracker.phonetracker.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.Map;

/**
 * One row of a day's history: the time span and the place. A record stored without an address
 * gets one looked up, and it is saved on the user's history entry so the lookup runs once.
 */
@Layout(R.layout.location_item)
public class LocationItem {

    public interface OnItemClickListener {
        void onItemClick(LocationRecord record);
    }

    @View(R.id.location_item_time)
    TextView tvTime;
    @View(R.id.location_item_address)
    TextView tvAddress;

    public LocationRecord locationRecord;

    private final Activity activity;
    private final String userId;
    private final OnItemClickListener listener;
    /**
     * Number of records in the day this row belongs to.
     */
    private final int totalCount;

    public LocationItem(Activity activity, String userId, LocationRecord locationRecord,
                        OnItemClickListener listener, int totalCount) {
        this.activity = activity;
        this.userId = userId;
        this.locationRecord = locationRecord;
        this.listener = listener;
        this.totalCount = totalCount;
    }

    @Resolve
    public void onResolved() {
        String time = TimeUtils.formatDate("HH:mm", locationRecord.startTime);
        // A start of 09:15 with an end of 10:40 gives "09:15 - 10:40"; an end equal to or before
        // the start leaves the start time alone.
        if (locationRecord.endTime > locationRecord.startTime) {
            time += " - " + TimeUtils.formatDate("HH:mm", locationRecord.endTime);
        }
        tvTime.setText(time);
        // The lookup runs before setText so that an address it finds shows on this same bind.
        if (TextUtils.isEmpty(locationRecord.address)) {
            lookUpAddress();
        }
        tvAddress.setText(TextUtils.isEmpty(locationRecord.address)
                ? activity.getString(R.string.af) : locationRecord.address);
    }

    private void lookUpAddress() {
        GeoPoint point = locationRecord.geoPoint;
        if (point == null) {
            return;
        }
        Map<String, String> map = DeviceIdProvider.getAddress(activity, point.getLatitude(), point.getLongitude());
        // A null map means nothing was found, and the row keeps the af fallback text.
        if (map == null) {
            return;
        }
        StringBuilder address = new StringBuilder();
        // Parts are joined in this fixed order and empty ones are skipped, so number "12", an
        // empty street and city "Lyon" with nothing else give "12, Lyon".
        for (String key : new String[]{"number", "street", "area", "city", "country"}) {
            if (!TextUtils.isEmpty(map.get(key))) {
                address.append(address.length() > 0 ? ", " : "").append(map.get(key));
            }
        }
        // Without a document id the built address is kept neither on the record nor in storage, so
        // the lookup repeats on every bind.
        if (address.length() > 0 && !TextUtils.isEmpty(locationRecord.documentId)) {
            locationRecord.address = address.toString();
            UserDatabase.getInstance().updateAddress(userId, locationRecord);
        }
    }

    @Click(R.id.location_item)
    public void onItemClick() {
        if (listener != null) {
            listener.onItemClick(locationRecord);
        }
    }
}
