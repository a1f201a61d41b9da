// Stands in for the Google Maps API (play-services-maps), which cannot run here: told when a
// SupportMapFragment's GoogleMap is ready (always posted to the main looper).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
