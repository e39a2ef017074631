/*
 * Moves a user's tracking state between fields and the track map written by updateTrackingStatus;
 * toMap and fromMap use the same four keys, and a null or empty map gives zeros and false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TrackingStatus {
    public int mode;
    public boolean sos;
    public int speed;
    public int battery;

    public static TrackingStatus fromMap(Map<String, Object> data) {
        TrackingStatus trackingStatus = new TrackingStatus();
        if (data == null || data.isEmpty()) return trackingStatus;

        // Numbers go through ValueConverter because Firestore hands back whole numbers as Long,
        // while sos is cast straight to boolean.
        trackingStatus.battery = ValueConverter.convert(data.get("battery"), Integer.class);
        trackingStatus.mode = ValueConverter.convert(data.get("mode"), Integer.class);
        trackingStatus.sos = (boolean) data.get("sos");
        trackingStatus.speed = ValueConverter.convert(data.get("speed"), Integer.class);

        return trackingStatus;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("battery", battery);
        map.put("mode", mode);
        map.put("sos", sos);
        map.put("speed", speed);
        return map;
    }
}
