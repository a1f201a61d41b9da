// Stands in for the Google Maps API (play-services-maps), which cannot run here: makes the
// CameraUpdates the app uses (zoom, point and zoom, full position, fit to bounds).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Keeps target, bearing and tilt. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom, null, null, 0);
    }

    /** Sets target and zoom, keeps bearing and tilt. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.LAT_LNG_ZOOM, latLng, zoom, null, null, 0);
    }

    /** Sets target, zoom, tilt and bearing. */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraUpdate.CAMERA_POSITION, null, 0f, cameraPosition, null, 0);
    }

    /** Target = centre of bounds, zoom fitted to a nominal view, bearing and tilt 0. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.LAT_LNG_BOUNDS, null, 0f, null, bounds, padding);
    }
}
