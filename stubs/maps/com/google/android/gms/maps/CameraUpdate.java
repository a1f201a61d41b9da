// Stands in for the Google Maps API (play-services-maps), which cannot run here: one camera
// change made by CameraUpdateFactory; GoogleMap applies it at once (animations included).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Nominal map view size (dp) and tile size used to fit newLatLngBounds. */
    static final int VIEW_WIDTH = 360;
    static final int VIEW_HEIGHT = 640;
    static final int TILE_SIZE = 256;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    static final int ZOOM_TO = 0;
    static final int LAT_LNG_ZOOM = 1;
    static final int CAMERA_POSITION = 2;
    static final int LAT_LNG_BOUNDS = 3;

    private final int kind;
    private final LatLng latLng;
    private final float zoom;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(int kind, LatLng latLng, float zoom, CameraPosition position, LatLngBounds bounds,
            int padding) {
        this.kind = kind;
        this.latLng = latLng;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update is applied to current. */
    CameraPosition applyTo(CameraPosition current) {
        switch (kind) {
            case ZOOM_TO:
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            case LAT_LNG_ZOOM:
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            case CAMERA_POSITION:
                return position;
            default:
                return new CameraPosition(bounds.getCenter(), fitZoom(), 0f, 0f);
        }
    }

    /** Largest zoom at which bounds fit the nominal view less padding (Web Mercator, 256 tiles). */
    private float fitZoom() {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double ySpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        // This stub always fits bounds to a fixed 360 by 640 view, unlike Google Maps, which fits
        // them to the map view's real size.
        double width = Math.max(1, VIEW_WIDTH - 2 * padding);
        double height = Math.max(1, VIEW_HEIGHT - 2 * padding);
        double zoomX = Math.log(width * 360 / (TILE_SIZE * lngSpan)) / Math.log(2);
        double zoomY = Math.log(height * 2 * Math.PI / (TILE_SIZE * ySpan)) / Math.log(2);
        double fit = Math.min(zoomX, zoomY);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
