/*
 * Reads a saved place's name and GeoPoint from a map; a null or empty map gives a Place whose
 * fields stay null.
 */
package unnamed;

import com.google.firebase.firestore.GeoPoint;

import java.util.Map;

public class Place {
    public String name;
    public GeoPoint location;

    public Place() {

    }

    public static Place fromMap(Map<String, Object> data) {
        Place place = new Place();
        if(data == null || data.isEmpty()) return place;

        place.name = (String) data.get("name");
        place.location = (GeoPoint) data.get("location");

        return place;
    }
}
