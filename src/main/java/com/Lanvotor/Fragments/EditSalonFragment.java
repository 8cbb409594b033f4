/*
 * Shows one edit form for either a salon or a specialist, chosen by
 * SalonProfileTabFragment.isSpecialist, and on save sends the edited values through EditSalon or
 * EditEmployee. In salon mode it parses the salon's stored "lat,lng" text into the static
 * latitude/longitude, lets the map pin that point, and keeps the chosen point in position. Map
 * taps, the go_location button and onMapReady all update position. In specialist mode the map is
 * hidden, and a searchable spinner filled from SalonsFragment.list, in list order, picks the
 * specialist's salon. The coordinates and the map fragment are static, so they carry over from one
 * instance to the next.
 */
package com.Lanvotor.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.MySpinnerAdapter;
import com.Lanvotor.Listeners.EditEmployee;
import com.Lanvotor.Listeners.EditSalon;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.GPSTrackerService;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EditSalonFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Inflated once and then kept, so a second onCreateView on the same instance reuses the
     * existing view tree along with the text already in its fields.
     */
    private View rootView;
    /**
     * Static and set in onCreateView, so it refers to the instance whose view was created last.
     */
    public static EditSalonFragment fragment;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Null until onMapReady runs. onCreateView looks up the map fragment only while this is null,
     * and the go_location button re-pins only once it is set.
     */
    private GoogleMap mMap;
    public static SupportMapFragment mapFragment;
    /**
     * Point sent on save in salon mode. It starts at the default coordinates, is rebuilt from
     * latitude/longitude each time onMapReady runs, and is replaced by the tapped point on each
     * map click.
     */
    private static LatLng position = new LatLng(24.633333, 46.716667);
    /**
     * Default coordinates, overwritten by a parsed stored location or a GPS fix. Because they are
     * static, the last values are kept for later instances.
     */
    public static double latitude = 24.633333, longitude = 46.716667;
    private Marker marker;
    /**
     * Request code passed with the location permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Returns true only when Play services report SUCCESS. For a user-recoverable error it also
     * shows the platform's error dialog. Any other failure just returns false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the salon or employee from SalonProfileTabFragment's static fields and fills and
     * relabels the shared layout for that mode. In salon mode it starts the map load. It then
     * wires go_location and save; save checks the required fields, then runs the matching edit
     * task with the current text.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_salon_edit_profile, container, false);
        fragment = this;

        // Here only the dialog it may show has an effect; the returned boolean is not used.
        checkPlayServices();

        final ImageView map_img = (ImageView) rootView.findViewById(R.id.imageView2);

        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.maap);
        if (mMap == null) {
            // The map is a child fragment declared in the layout, so it is found through the child
            // fragment manager.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // Specialists have no location. The pin image, the map view and its container are
            // hidden and getMapAsync is not called, so mMap stays null in this mode.
            if (SalonProfileTabFragment.isSpecialist) {
                map_img.setVisibility(View.GONE);
                if (mapFragment.getView() != null) {
                    mapFragment.getView().setVisibility(View.GONE);
                }
                relativeLayout.setVisibility(View.GONE);
            } else {
                // Parsed as "lat,lng": for "24.7,46.6" the text before the first comma gives 24.7
                // and the rest gives 46.6. Without a comma, latitude/longitude keep their previous
                // values. Double.valueOf throws NumberFormatException on a part that is not a
                // number.
                String location = SalonProfileTabFragment.salon.getCompanyLocation();
                if (location.contains(",")) {
                    latitude = Double.valueOf(location.substring(0, location.indexOf(",")));
                    longitude = Double.valueOf(location.substring(location.indexOf(",") + 1, location.length()));

                    position = new LatLng(latitude, longitude);
                }

                // Asynchronous: onMapReady runs later and pins latitude/longitude.
                mapFragment.getMapAsync(this);
            }

        }


        // Stays empty in salon mode. In specialist mode it gets one name per entry of
        // SalonsFragment.list, in the same order, so a spinner index is also an index into that
        // list.
        ArrayList<String> salonNames = new ArrayList<>();

        SearchableSpinner searchableSpinner = (SearchableSpinner) rootView.findViewById(R.id.select);

        searchableSpinner.setTitle("اختيار صالون");
        searchableSpinner.setPositiveButton("الغاء");

        final EditText nameEdit = (EditText) rootView.findViewById(R.id.NameA);
        final EditText address = (EditText) rootView.findViewById(R.id.CompanyAddressA);
        final EditText phone = (EditText) rootView.findViewById(R.id.companyphone);
        final EditText InstagramAddress = (EditText) rootView.findViewById(R.id.InstagramAddress);
        final EditText SnapchatAddress = (EditText) rootView.findViewById(R.id.SnapchatAddress);
        final EditText YoutubeAddress = (EditText) rootView.findViewById(R.id.YoutubeAddress);
        final EditText TwitterAddress = (EditText) rootView.findViewById(R.id.TwitterAddress);

        TextView insta = (TextView) rootView.findViewById(R.id.insta_txt);
        TextView snap = (TextView) rootView.findViewById(R.id.snap_txt);
        TextView youTub = (TextView) rootView.findViewById(R.id.yout_txt);
        TextView twitter = (TextView) rootView.findViewById(R.id.twit_txt);

        final TextView go_location = (TextView) rootView
                .findViewById(R.id.go_location);

        // This changes the static latitude/longitude, then onMapReady pins them again, which sets
        // the position that save sends.
        go_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android M and later the runtime permission is checked first, and
                // checkLocationPermission requests it when it is missing. Both outcomes of that
                // check, like the pre-M branch, still go on to ask GPSTrackerService for a fix.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkLocationPermission()) {
                        GPSTrackerService gps = new GPSTrackerService(
                                MainActivity.activity);
                        // check if GPS enabled
                        if (gps.canGetLocation()) {
                            Location location = gps.getLocation();
                            // A null fix leaves latitude/longitude unchanged.
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        } else {
                            // With location unavailable, GPSTrackerService shows its settings
                            // alert and the coordinates stay as they were.
                            gps.showSettingsAlert();
                        }
                    } else {
                        GPSTrackerService gps = new GPSTrackerService(
                                MainActivity.activity);
                        // check if GPS enabled
                        if (gps.canGetLocation()) {
                            Location location = gps.getLocation();
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        } else {
                            gps.showSettingsAlert();
                        }
                    }
                } else {
                    GPSTrackerService gps = new GPSTrackerService(
                            MainActivity.activity);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        Location location = gps.getLocation();
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    } else {
                        gps.showSettingsAlert();
                    }
                }
                // Re-pins from latitude/longitude even when no new fix was read, which also
                // replaces any point chosen by tapping the map. Nothing happens until the map has
                // first been delivered to onMapReady.
                if (mMap != null)
                    onMapReady(mMap);

            }
        });
        // Salon mode reuses the shared form. The Instagram field becomes the salon description,
        // and the other social fields, their labels and the spinner are hidden.
        if (!SalonProfileTabFragment.isSpecialist) {
            Utils.getInstance().get_App_title().setText("تعديل الصالون");
            nameEdit.setText(SalonProfileTabFragment.salon.getNameA());
            address.setText(SalonProfileTabFragment.salon.getCompanyAddressA());
            phone.setText(SalonProfileTabFragment.salon.getCompanyPhoneNo());


            snap.setVisibility(View.GONE);

            insta.setText("وصف الصالون :");
            InstagramAddress.setHint("وصف الصالون");

            InstagramAddress.setText(SalonProfileTabFragment.salon.getCompanyDescriptionA());

            youTub.setVisibility(View.GONE);
            twitter.setVisibility(View.GONE);
            searchableSpinner.setVisibility(View.GONE);
            SnapchatAddress.setVisibility(View.GONE);
            YoutubeAddress.setVisibility(View.GONE);
            TwitterAddress.setVisibility(View.GONE);
        } else {
            // Specialist mode relabels the form. The phone field holds the description, taking the
            // name field's input type. The address field holds the Facebook link, and the social
            // fields stay visible.
            go_location.setVisibility(View.GONE);
            Utils.getInstance().get_App_title().setText("تعديل الاخصائية");
            nameEdit.setText(SalonProfileTabFragment.employee.getNameA());
            phone.setInputType(nameEdit.getInputType());
            phone.setText(SalonProfileTabFragment.employee.getEmployeeDescriptionA());
            nameEdit.setHint("اسم الأخصائية");
            phone.setHint("وصف الأخصائية");
            address.setHint("رابط الفيس بوك");
            TextView namet = (TextView) rootView.findViewById(R.id.namet);
            TextView phonet = (TextView) rootView.findViewById(R.id.phonet);
            TextView addresst = (TextView) rootView.findViewById(R.id.addresst);
            namet.setText("اسم الاخصائية :");
            phonet.setText("وصف الاخصائية :");
            addresst.setText("الفيس بوك :");
            // Cleared first, so a missing or empty Facebook link leaves the field blank instead of
            // keeping any text it already had.
            address.setText("");
            // Each link is copied only when it is non-null and non-empty; otherwise that field
            // keeps what it shows.
            if (SalonProfileTabFragment.employee.getFacebookAddress() != null) {
                String link = SalonProfileTabFragment.employee.getFacebookAddress();
                if (!link.isEmpty())
                    address.setText(link);
            }
            if (SalonProfileTabFragment.employee.getInstagramAddress() != null) {
                String link = SalonProfileTabFragment.employee.getInstagramAddress();
                if (!link.isEmpty())
                    InstagramAddress.setText(link);
            }
            if (SalonProfileTabFragment.employee.getSnapchatAddress() != null) {
                String link = SalonProfileTabFragment.employee.getSnapchatAddress();
                if (!link.isEmpty())
                    SnapchatAddress.setText(link);
            }
            if (SalonProfileTabFragment.employee.getYoutubeAddress() != null) {
                String link = SalonProfileTabFragment.employee.getYoutubeAddress();
                if (!link.isEmpty())
                    YoutubeAddress.setText(link);
            }
            if (SalonProfileTabFragment.employee.getTwitterAddress() != null) {
                String link = SalonProfileTabFragment.employee.getTwitterAddress();
                if (!link.isEmpty())
                    TwitterAddress.setText(link);
            }
            for (Salon salon : SalonsFragment.list) {
                salonNames.add(salon.getNameA());
            }
            MySpinnerAdapter adapterSp = new MySpinnerAdapter(getActivity(), R.layout.row_spn, salonNames);
            adapterSp.setDropDownViewResource(R.layout.row_spn_dropdown);
            searchableSpinner.setAdapter(adapterSp);
            // Keeps the last index whose name equals the employee's salon name, so two salons with
            // the same name resolve to the later one. With no match, index 0 (the first salon) is
            // selected.
            int idSelect = 0;
            for (int i = 0; i < salonNames.size(); i++) {
                if (SalonProfileTabFragment.employee.getCompanyNameA().equals(salonNames.get(i))) {
                    idSelect = i;
                }
            }
            searchableSpinner.setSelection(idSelect);
        }

        final Button save = (Button) rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SalonProfileTabFragment.isSpecialist) {

                    // A specialist save needs the name, the description (phone field) and the
                    // Facebook link (address field). The other social links may be empty.
                    if (!nameEdit.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() && !address.getText().toString().isEmpty()) {
                        int i = searchableSpinner.getSelectedItemPosition();

                        // Maps the spinner index back to SalonsFragment.list. This holds only
                        // while that list is unchanged since the spinner was filled.
                        int idSalon = SalonsFragment.list.get(i).getId_Salon();
                        EditEmployee editEmployee = new EditEmployee(SalonProfileTabFragment.employee.getId_Employee(), nameEdit.getText().toString(), phone.getText().toString(), address.getText().toString(), SnapchatAddress.getText().toString(), InstagramAddress.getText().toString(), TwitterAddress.getText().toString(), YoutubeAddress.getText().toString(), "", idSalon);
                        editEmployee.execute("");
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.context, "املأ جميع الحقول", "").show();
                    }
                } else {
                    // A salon save also needs the description held in the Instagram field.
                    if (!nameEdit.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() && !address.getText().toString().isEmpty() && !InstagramAddress.getText().toString().isEmpty()) {
                        // position is sent in the same "lat,lng" form that onCreateView parses,
                        // for example "24.633333,46.716667" for the default. The phone text fills
                        // two argument slots, and the user id must be numeric text for
                        // Integer.valueOf.
                        EditSalon editSalon = new EditSalon(SalonProfileTabFragment.salon.getId_Salon(), nameEdit.getText().toString(), Integer.valueOf(UserCredntial.getInstance().getUserId()), address.getText().toString(), position.latitude + "," + position.longitude, InstagramAddress.getText().toString(), phone.getText().toString(), phone.getText().toString(), "", "", SalonProfileTabFragment.salon.getRankID());
                        editSalon.execute("");
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.context, "املأ جميع الحقول", "").show();
                    }
                }

            }
        });
        return rootView;
    }
    /**
     * Returns true only when fine location is already granted. Otherwise it makes the same
     * permission request whether or not a rationale should be shown, and returns false. The grant
     * result is delivered later to the activity, not to this method.
     */
    private boolean checkLocationPermission() {
        boolean toConitue = false;
        if (ContextCompat.checkSelfPermission(MainActivity.activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(MainActivity.activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            toConitue = true;
        }
        return toConitue;

    }

    /**
     * Called by the map once it is ready, and again directly by the go_location button. Each run
     * rebuilds position from latitude/longitude, clears the map, drops a single marker there,
     * centres on it and zooms to level 14 over 2000 ms. It then installs the tap and touch
     * handlers again.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        final ScrollView scrollViewParent = (ScrollView) rootView.findViewById(R.id.activity_main);

        View customView = rootView.findViewById(R.id.customView);

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        position = new LatLng(latitude, longitude);

        mMap.clear();
        marker = mMap.addMarker(new MarkerOptions().position(position)
                .title("حدد مكان الصالون").icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        marker.showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory
                .newLatLng(position));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14f), 2000, null);
        // A tap moves the pin and records the point only in position, leaving latitude/longitude
        // untouched. The tapped point therefore lasts until onMapReady runs again.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                mMap.clear();
                if (marker != null) {
                    marker.remove();
                }
                marker = mMap.addMarker(new MarkerOptions().position(latLng)
                        .title("حدد مكان الصالون").icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                marker.showInfoWindow();
                mMap.moveCamera(CameraUpdateFactory
                        .newLatLng(latLng));
                position = latLng;
            }
        });


        // On DOWN and MOVE the ScrollView parent is told not to intercept, so the gesture is not
        // taken over for page scrolling, and false lets the event pass on. UP lifts that block and
        // consumes the event.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrollViewParent.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        scrollViewParent.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollViewParent.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Other actions, such as CANCEL, are consumed without changing the intercept
                    // request.
                    default:
                        return true;
                }
            }
        });
    }
}
