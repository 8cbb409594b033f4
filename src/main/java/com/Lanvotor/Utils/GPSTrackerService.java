package com.Lanvotor.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device position from the GPS or network provider. canGetLocation tells whether either
 * provider is on; getLocation returns the last known fix, or null when there is none yet or the
 * location permission is missing. Without a fix it asks the provider for one, so a later call can
 * find it.
 */
public class GPSTrackerService implements LocationListener {
    private final Activity activity;
    private final LocationManager locationManager;
    private Location location;

    public GPSTrackerService(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (location != null || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return location;
        }
        String enabledProvider = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
                if (enabledProvider == null) {
                    enabledProvider = provider;
                }
            }
        }
        if (enabledProvider != null) {
            locationManager.requestSingleUpdate(enabledProvider, this, Looper.getMainLooper());
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    /**
     * Asks whether to open the location settings, where the providers are switched on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("تحديد الموقع")
                .setMessage("خدمة تحديد الموقع غير مفعلة، هل تريد الذهاب إلى الإعدادات؟")
                .setPositiveButton("الإعدادات", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("الغاء", null)
                .show();
    }
}
