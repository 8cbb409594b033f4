/*
 * Reads a name and a "lat,lng" text from the launching intent, titles the screen with the name and
 * asks the layout's SupportMapFragment for its map. When the map is ready, onMapReady parses the
 * text, adds a titled marker and centres the camera on it at zoom 14.
 */
package com.Lanvotor.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.Lanvotor.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the place of a salon or specialist: the extras "name" and "loc" ("lat,lng").
 */
public class ShowMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Kept in fields because they are used later in onMapReady, not in onCreate.
     */
    private String name, loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        name = getIntent().getStringExtra("name");
        loc = getIntent().getStringExtra("loc");
        setTitle(name);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // For example "1.5, 2.5" splits into "1.5" and " 2.5", which trim and parse to the
            // point (1.5, 2.5). A null loc, a text without a comma or a non-number throws, and the
            // catch below swallows it.
            String[] latLng = loc.split(",");
            LatLng position = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
            googleMap.addMarker(new MarkerOptions().position(position).title(name));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
        } catch (Exception e) {
            // No usable location: the map stays without a marker
        }
    }
}
