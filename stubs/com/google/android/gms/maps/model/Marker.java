// Stand-in for the Maps SDK's Marker (play-services-maps): a marker on the in-memory map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final ShapeOwner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private Object tag;

    public Marker(ShapeOwner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.flat = options.isFlat();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Asks the map's info window adapter for this marker's window and shows it.
     */
    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void remove() {
        owner.removeShape(this);
    }
}
