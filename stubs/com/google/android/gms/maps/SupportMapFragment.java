/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (the real one is served only as an AndroidX
 * fragment and is drawn by Google Play services). A support-library Fragment whose view is an empty
 * FrameLayout; getMapAsync hands the GoogleMap of its current view to the callback on the main thread.
 * Like the real one, a new view brings a new map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap();
        return new FrameLayout(inflater.getContext());
    }

    // Like the real one, the callback runs later on the main thread, never inside this call.
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // For tests: the map this fragment hands out.
    public GoogleMap getGoogleMap() {
        return map;
    }
}
