/*
 * Draws specialists on a Google map, following the same flow as MapFragment. The map from the
 * child SupportMapFragment arrives in onMapReady, which centres on MainActivity.latitude and
 * longitude. For type "Specialists" it marks each employee in SpecialistsFragment.employees whose
 * location parses as "lat,long", and tapping an info window opens SalonProfileTabFragment with
 * that employee. For "profile" it shows one marker titled with the static name. The root view is
 * inflated once per instance and reused, while the map is requested again on every onCreateView;
 * type is read with equals, so it is set before the map is ready.
 */
package com.Lanvotor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapSpicFragment extends Fragment implements OnMapReadyCallback
{
      private GoogleMap mMap;// Null until the map is ready.
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * positions and names are parallel: index i in both describes the same entry of employes.
     */
    private ArrayList<LatLng> positions;
    private ArrayList<String> names;
    public static SupportMapFragment mapFragment;
    public static String name;
    public static String type;
    public static MapSpicFragment fragment;
    /**
     * Holds only the employees whose location passed the filter in onMapReady.
     */
    private ArrayList<Employee> employes = new ArrayList<>();
    private View rootView;

    /**
     * Returns true only for SUCCESS. A recoverable error also shows the Play Services dialog; any
     * other code returns false without one.
     */
    private boolean checkPlayServices()
    {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else
            {
                return false;
            }
            return false;
        }
        return true;
    }

    static MapSpicFragment newInstance()
    {
        return new MapSpicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        positions = new ArrayList<>();
        names = new ArrayList<>();

        // Inflated only on the first call, so later calls return the same view and its child map
        // fragment.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_show_map, container, false);

        checkPlayServices();
        fragment = this;
        // No mMap check here: every view creation asks for the map again, and each onMapReady
        // redraws all markers.
        mapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Kept for the life of the instance, since only this method assigns it.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true); // true to enable
        // Centres on the device position, then zooms to level 14 over 2000 ms.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(MainActivity.latitude, MainActivity.longitude)));
        // Zoom in, animating the camera.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000,null);
        // Removes markers left from an earlier call before redrawing.
        mMap.clear();
        if (type.equals("Specialists"))
        {
            if (SpecialistsFragment.employees.size() > 0)
            {
                employes = new ArrayList<>();
                for (Employee emp : SpecialistsFragment.employees)
                {
                    // Keeps an employee only if the trimmed location is longer than one character
                    // and contains a comma, the separator split on below.
                    if (emp != null)
                        if (emp.getCompanyLocation().trim().length()>1 && emp.getCompanyLocation().contains(","))
                        {
                            employes.add(emp);
                        }
                }
                positions = new ArrayList<>();
                for (Employee emp : employes)
                {
                    // Splits at the first comma, so "24.5,46.7" gives "24.5" and "46.7".
                    // Double.valueOf throws NumberFormatException for non-numeric text, such as a
                    // second comma left in the longitude part.
                    String latiTxt = emp.getCompanyLocation().substring(0, emp.getCompanyLocation().indexOf(','));
                    String longiTxt = emp.getCompanyLocation().substring(emp.getCompanyLocation().indexOf(',') + 1, emp.getCompanyLocation().length());

                    double lati = Double.valueOf(latiTxt);
                    double longi = Double.valueOf(longiTxt);
                    positions.add(new LatLng(lati ,longi));
                }

                // Names follow the order of employes, so names.get(i) titles the marker at
                // positions.get(i).
                for (int i = 0; i < positions.size(); i++)
                {
                    names.add(employes.get(i).getNameA());
                }

                for (int i = 0; i < positions.size(); i++)
                {
                    // Azure marker for every position. The map keeps one info window
                    // open at a time, so only the last marker's window stays shown.
                    mMap.addMarker(new MarkerOptions()
                            .position(positions.get(i))
                            .title(names.get(i))
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(BitmapDescriptorFactory.HUE_AZURE))).showInfoWindow();
                }
            }

            // Searches the full SpecialistsFragment.employees list rather than the filtered
            // employes, starting from its first entry. The last name match wins; with no match the
            // first employee is opened.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    SalonProfileTabFragment.isFav = false;
                    // isSpecialist true and the chosen employee are static values that
                    // SalonProfileTabFragment reads when created.
                    SalonProfileTabFragment.isSpecialist = true;
                    Employee employee_Final = SpecialistsFragment.employees.get(0);
                    for (Employee employee : SpecialistsFragment.employees)
                    {
                        if (employee.getNameA().equals(marker.getTitle()))
                        {
                            employee_Final = employee;
                        }
                    }
                    SalonProfileTabFragment.employee = employee_Final;
                    Fragment fragment = new SalonProfileTabFragment();
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, fragment, "SalonProfileTabFragment");
                    // Adds the replacement to the back stack so Back returns to the map. The
                    // commit is allowed after state is saved but can then be lost.
                    fragmentTransaction.addToBackStack("SalonProfileTabFragment").commitAllowingStateLoss();
                }
            });


        }


        // A separate if, not else-if, so a "Specialists" map also reaches the else below and has
        // its camera moved again.
        if (type.equals("profile"))
        {
            // The marker goes at these fixed coordinates, while the camera below centres on the
            // device position.
            Double latitude =26.5726327;
            Double longitude =49.1695145;


            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude , longitude))
                    .title(name)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_AZURE))).showInfoWindow();

            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(MainActivity.latitude, MainActivity.longitude)));
            // Zoom in, animating the camera.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000,null);

            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
            {
                @Override
                public void onInfoWindowClick(Marker marker)
                {
                    ToastOverride.displayCustomToast(MainActivity.context, marker.getTitle(), "").show();
                }
            });

            // Returning false keeps the map's default reaction: the camera moves to the marker and
            // its info window opens.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    return false;
                }
            });


        } else
        {
            // Any type other than "profile" ends with the same centring and zoom as at the start.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(MainActivity.latitude, MainActivity.longitude)));

            // Zoom in, animating the camera.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000,null);

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
