/*
 * Builds the main screen and the shared state that the fragments and adapters read. onCreate
 * publishes the instance through statics, initialises the Facebook SDK and stores a connectivity
 * snapshot. It then gives the title, add button, drawer and support fragment manager to the Utils
 * singleton, which PagedAdapter.open uses to swap containerView. It fills the drawer list, fixes a
 * location with fallback coordinates, resets the paging state and static lists of four loaders,
 * and starts the first fetch of each. MainTabFragment goes into containerView only on a fresh
 * start. Back presses and permission results are handled so that the single root entry and nested
 * fragments behave as expected.
 */
package com.Lanvotor.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lanvotor.Adapters.NavigationDrawerAdapter;
import com.Lanvotor.Fragments.MainTabFragment;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Fragments.SpecialistsFragmentFreelance;
import com.Lanvotor.Listeners.GetAllServices;
import com.Lanvotor.Listeners.GetEmployeeFreelance;
import com.Lanvotor.Listeners.GetEmployes;
import com.Lanvotor.Listeners.GetPromotions;
import com.Lanvotor.Listeners.GetSalons;
import com.Lanvotor.R;
import com.Lanvotor.Utils.GPSTrackerService;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a title bar, the drawer at END and the container where every screen is put.
 * The statics are the handles through which the fragments and listeners reach it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Overwritten by every onCreate; code outside this class reaches the current instance through
     * these.
     */
    public static Activity activity;
    public static Context context;
    /**
     * Set once per onCreate, either from the device location or from the fallback values below.
     */
    public static double latitude, longitude;
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        progressDialog = new ProgressDialog(this);
        // The fragments call FacebookSdk.getApplicationContext()
        FacebookSdk.sdkInitialize(getApplicationContext());
        UserCredntial.getInstance().setContext(this);
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A snapshot taken at creation; the shown code does not update it later, and
        // PagedAdapter.open checks this stored flag.
        UserCredntial.getInstance().setConnected(networkInfo != null && networkInfo.isConnected());
        setContentView(R.layout.activity_main);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        TextView title = findViewById(R.id.app_title);
        ImageView add = findViewById(R.id.app_add);
        // Kept in the Utils singleton so that adapters such as PagedAdapter can replace
        // containerView without a reference to this activity.
        Utils.getInstance().setFragmentManager(getSupportFragmentManager());
        Utils.getInstance().setApp_title(title);
        Utils.getInstance().setApp_add(add);
        Utils.getInstance().setDrawer(drawer);
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer that sits at the END edge of the DrawerLayout.
                drawer.openDrawer(Gravity.END);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetAllServices("all", false, 0).execute("");
            }
        });

        // Index 6 is an information row, 7 logs out (NavigationDrawerAdapter.displayView)
        String[] titles = {"الرئيسية", "المفضلة", "الصالونات", "الأخصائيات", "العروض", "الاشعارات", "الإصدار 1.0", "تسجيل الخروج"};
        // Parallel to titles: the adapter receives both arrays, so they must have the same length
        // and order.
        int[] icons = {R.drawable.nav_home, R.drawable.nav_fav, R.drawable.nav_salons, R.drawable.nav_specialists,
                R.drawable.nav_offers, R.drawable.nav_notifications, R.drawable.nav_about, R.drawable.nav_logout};
        RecyclerView navList = findViewById(R.id.nav_list);
        navList.setLayoutManager(new LinearLayoutManager(this));
        // The user name shown in the drawer is read once, when the drawer list is built.
        navList.setAdapter(new NavigationDrawerAdapter(titles, icons, UserCredntial.getInstance().getUserName(), this, this));

        GPSTrackerService gps = new GPSTrackerService(this);
        // If the tracker can't get a location, or returns null, the fallback pair below is used.
        Location location = gps.canGetLocation() ? gps.getLocation() : null;
        // Fixed fallback latitude and longitude used when no location fix is available.
        latitude = location != null ? location.getLatitude() : 24.633333;
        longitude = location != null ? location.getLongitude() : 46.716667;

        // First pages of the lists that the tabs of the first screen show
        GetSalons.loadMore = false;
        // The loaders' paging fields are static and outlive this activity, so they are reset here;
        // otherwise from, end and finish from an earlier instance would carry into the first
        // fetch. Each loader starts at from 1 and end 10.
        GetSalons.from = 1;
        GetSalons.end = 10;
        GetSalons.finish = false;
        GetEmployes.loadMore = false;
        GetEmployes.from = 1;
        GetEmployes.end = 10;
        GetEmployes.finish = false;
        GetEmployeeFreelance.loadMore = false;
        GetEmployeeFreelance.from = 1;
        GetEmployeeFreelance.end = 10;
        GetEmployeeFreelance.finish = false;
        GetPromotions.loadMore = false;
        GetPromotions.from = 1;
        GetPromotions.end = 10;
        GetPromotions.finish = false;
        // Fresh lists drop rows left by an earlier instance; AdapterSalons and AdapterOffers read
        // these static lists directly.
        SalonsFragment.list = new ArrayList<>();
        SpecialistsFragment.employees = new ArrayList<>();
        SpecialistsFragmentFreelance.employeesFree = new ArrayList<>();
        OffersFragment.list = new ArrayList<>();
        // The four fetches are started one after another without waiting, so their completion
        // order is not fixed.
        new GetSalons(false).execute("");
        new GetEmployes(false, false).execute("");
        new GetEmployeeFreelance(false).execute("");
        new GetPromotions(false).execute("");

        title.setText(R.string.app_name);
        // The back-stack entry is named after the class, as NavigationDrawerAdapter expects
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new MainTabFragment())
                    .addToBackStack(MainTabFragment.class.getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // MainTabFragment is the only entry at the bottom of the stack, so popping it would leave
        // an empty container. For example, a count of 1 finishes the activity, and a count of 3
        // pops back to 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragments ask through ActivityCompat.requestPermissions(MainActivity.activity, ...), so
     * the answer comes here; it is handed on to every fragment shown, nested ones included.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts from the activity's top-level fragments; the helper then walks down into each
        // fragment's child manager.
        forwardPermissionsResult(getSupportFragmentManager().getFragments(), requestCode, permissions, grantResults);
    }

    /**
     * Depth-first walk: each fragment gets the result before its own child fragments do, at every
     * level of nesting.
     */
    private void forwardPermissionsResult(List<Fragment> fragments, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            forwardPermissionsResult(fragment.getChildFragmentManager().getFragments(), requestCode, permissions, grantResults);
        }
    }
}
