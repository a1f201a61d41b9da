// Stands in for the Google Maps API (play-services-maps), which cannot run here: an androidx
// Fragment (usable from a layout <fragment> or newInstance()) whose view is a plain coloured
// panel, with one GoogleMap that getMapAsync hands over later on the main looper.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panel = new FrameLayout(inflater.getContext());
        panel.setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xDD));
        return panel;
    }

    /** Posts callback.onMapReady(map) to the main looper; never calls it synchronously. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** For tests: this fragment's map (the one getMapAsync delivers). */
    public GoogleMap getMap() {
        return map;
    }
}
