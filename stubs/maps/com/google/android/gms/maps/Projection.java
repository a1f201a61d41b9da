// Stands in for the Google Maps API (play-services-maps), which cannot run here: a fixed,
// lossless screen mapping, x = round(longitude * 1e6), y = round(latitude * 1e6), so that
// toScreenLocation and fromScreenLocation round-trip a position.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    Projection() {
    }

    public Point toScreenLocation(LatLng location) {
        // Ignores the camera, unlike the real projection.
        return new Point((int) Math.round(location.longitude * 1e6),
                (int) Math.round(location.latitude * 1e6));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(point.y / 1e6, point.x / 1e6);
    }
}
