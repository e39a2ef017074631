/*
 * Carries one location visit: start and end times, position, address, a detected activity type,
 * and the Firestore ID of its history document. fromMap and toMap use the same keys, so a stored
 * record round-trips except label, which neither of them writes or reads.
 */
package unnamed;

import com.google.android.gms.location.DetectedActivity;
import com.google.firebase.firestore.GeoPoint;

import java.util.HashMap;
import java.util.Map;

public class LocationRecord {
    public long startTime = 0;
    public long endTime = 0;
    public String documentId = "";
    public GeoPoint geoPoint;
    public String label = "";
    public String address = "";
    public int detectedType = DetectedActivity.STILL;

    /**
     * start and end must be present, since a null from convert cannot be stored in the long
     * fields. A missing detected value falls back to STILL, matching the field default.
     */
    public static LocationRecord fromMap(Map<String, Object> data) {
        LocationRecord record = new LocationRecord();
        record.documentId = ValueConverter.convert(data.get("id"), String.class);
        record.endTime = ValueConverter.convert(data.get("end"), Long.class);
        // The stored value must be a GeoPoint, or the cast throws.
        record.geoPoint = (GeoPoint) data.get("geopoint");
        record.startTime = ValueConverter.convert(data.get("start"), Long.class);
        Object address = data.get("address");
        Object detected = data.get("detected");
        // A present address must be a String, or the cast throws.
        record.address = address == null ? "" : (String) data.get("address");
        record.detectedType = detected == null ? DetectedActivity.STILL : ValueConverter.convert(detected, Integer.class);

        return record;
    }

    /**
     * Pass true to include id: the last_history copy on the user document needs it, while a
     * history document's id is its own document ID.
     */
    public Map<String, Object> toMap(boolean appendDocumentId) {
        Map<String, Object> map = new HashMap<>();
        if (appendDocumentId) map.put("id", documentId);
        map.put("end", endTime);
        map.put("geopoint", geoPoint);
        map.put("start", startTime);
        map.put("address", address);
        map.put("detected", detectedType);
        return map;
    }
}
