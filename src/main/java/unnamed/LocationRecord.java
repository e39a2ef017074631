package unnamed;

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
    public int detectedType = 3;

    /**
     * start and end must be present, since a null from convert cannot be stored in the long
     * fields. A missing detected value falls back to 3, matching the field default.
     */
    public static LocationRecord fromMap(Map<String, Object> data) {
        LocationRecord lastHistory = new LocationRecord();
        lastHistory.documentId = ValueConverter.convert(data.get("id"), String.class);
        lastHistory.endTime = ValueConverter.convert(data.get("end"), Long.class);
        lastHistory.geoPoint = (GeoPoint) data.get("geopoint");
        lastHistory.startTime = ValueConverter.convert(data.get("start"), Long.class);
        Object address = data.get("address");
        Object predict = data.get("detected");
        lastHistory.address = address == null ? "" : (String) data.get("address");
        lastHistory.detectedType = predict == null ? 3 : ValueConverter.convert(predict, Integer.class);

        return lastHistory;
    }

    /**
     * Pass true only for the last_history copy; history entries get their id from the document id
     * instead.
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
