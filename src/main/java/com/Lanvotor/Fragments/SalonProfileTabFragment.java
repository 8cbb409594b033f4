/*
 * Shows the profile of either a salon or a specialist, chosen by the static isSpecialist flag, as
 * a bar of actions above three tabs for info, services and comments. onCreateView reads
 * isSpecialist together with the static salon or employee, so the matching one must be set before
 * the view is created. It resolves the salon, reads the favourite state from local storage, and
 * wires the share, favourite, map and call actions. It then posts the tab set-up, which labels the
 * tabs, starts the loaders for services and comments, and selects a tab. A call made without the
 * phone permission goes through askForPermission and finishes in onRequestPermissionsResult.
 */
package com.Lanvotor.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Activities.ShowMapActivity;
import com.Lanvotor.Listeners.GetCommentsOfEmployee;
import com.Lanvotor.Listeners.GetCommentsOfSalon;
import com.Lanvotor.Listeners.GetServicesOfEmployee;
import com.Lanvotor.Listeners.GetServicesOfSalon;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.Utils;

import java.util.List;

public class SalonProfileTabFragment extends Fragment {
    /**
     * Static, so every instance shares these, and each new onCreateView replaces the pager and tab
     * layout that the posted set-up uses.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static Salon salon;
    public static Employee employee;
    /**
     * Picks employee mode or salon mode for every action here, and SalonServicesFragment reads it
     * as well.
     */
    public static boolean isSpecialist = false;
    /**
     * Recomputed from local storage on each onCreateView.
     */
    public static boolean isFav = false;

    /**
     * Request code used when asking for the call permission; onRequestPermissionsResult matches it
     * as case 2.
     */
    private static final Integer CALL = 0x2;
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;
    /**
     * When true, the tab set-up selects the comments tab instead of the first one.
     */
    public Boolean showComment = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) tab_layout.findViewById(R.id.tabs);
        viewPager = (ViewPager) tab_layout.findViewById(R.id.viewpager);
        LinearLayout bar = (LinearLayout) tab_layout.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);

        LinearLayout phone = (LinearLayout) tab_layout.findViewById(R.id.call_layout);
        LinearLayout share_layout = (LinearLayout) tab_layout.findViewById(R.id.share_layout);

        final ImageView fav = (ImageView) bar.findViewById(R.id.fav);

        if (isSpecialist) {
            // Starts from an empty Salon so that salon is not null even when no entry in
            // SalonsFragment.list has the employee's company id; the loop keeps the last match.
            salon = new Salon();
            for (Salon salon1 : SalonsFragment.list) {
                if (salon1.getId_Salon() == employee.getCompanyID()) {
                    salon = salon1;
                }
            }

            // The call button always reads salon, so the employee's company phone is copied onto
            // it here; when salon came from the list, this also changes that shared list entry.
            salon.setCompanyPhoneNo(employee.getCompanyPhoneNo());

            Utils.getInstance().get_App_title().setText(employee.getNameA());

            List<Employee> employees = Employee.listAll(Employee.class);
            boolean isfav = false;
            // The employee counts as a favourite if any stored employee has the same id; the scan
            // does not stop at the first hit.
            for (Employee employee1 : employees) {
                if (employee1.getId_Employee() == employee.getId_Employee()) {
                    isfav = true;
                }
            }
            isFav = isfav;
        } else {
            Utils.getInstance().get_App_title().setText(salon.getNameA());

            List<Salon> salonsFav = Salon.listAll(Salon.class);
            boolean isfav = false;
            for (Salon salon1 : salonsFav) {
                if (salon1.getId_Salon() == salon.getId_Salon()) {
                    isfav = true;
                }
            }
            isFav = isfav;
        }

        if (!isFav) {
            fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.favepmty));
        } else {
            fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fav_fill));
        }

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is a fixed prefix plus a profile link that ends in the salon id
                // or the employee id, so salon id 42 gives a link ending in /Salon/42.
                String shareBody = "تابع موقع جمالي ";
                if (!isSpecialist) {
                    shareBody += "http://www.beautyguide.example/Home/Salon/";
                    shareBody += salon.getId_Salon();
                } else {
                    shareBody += "http://www.beautyguide.example/Home/specialist/";
                    shareBody += employee.getId_Employee();
                }

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "مشاركة الصالون ");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser lets the user pick the app that receives the
                // text.
                startActivity(Intent.createChooser(sharingIntent, "share"));
            }
        });

        LinearLayout fav_layout = (LinearLayout) tab_layout.findViewById(R.id.fav_layout);
        fav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage is read again on each click instead of trusting isFav, so the toggle
                // follows what is stored right now.
                boolean isfav = false;
                if (isSpecialist) {
                    List<Employee> employees = Employee.listAll(Employee.class);
                    for (Employee employee1 : employees) {
                        if (employee1.getId_Employee() == employee.getId_Employee()) {
                            isfav = true;
                        }
                    }

                    if (isfav) {
                        employee.setFav(false);
                        // Every stored row with this id is deleted, so any duplicates saved
                        // earlier are all removed.
                        for (Employee employee1 : employees) {
                            if (employee1.getId_Employee() == employee.getId_Employee()) {
                                employee1.delete();
                            }
                        }

                    } else {
                        employee.setFav(true);
                        Employee.save(employee);
                    }
                } else {
                    List<Salon> salonsFav = Salon.listAll(Salon.class);
                    for (Salon salon1 : salonsFav) {
                        if (salon1.getId_Salon() == salon.getId_Salon()) {
                            isfav = true;
                        }
                    }

                    if (isfav) {
                        salon.setFav(false);
                        for (Salon salon1 : salonsFav) {
                            if (salon1.getId_Salon() == salon.getId_Salon()) {
                                salon1.delete();
                            }
                        }

                    } else {
                        salon.setFav(true);
                        Salon.save(salon);
                    }
                }

                // isfav holds the state before the click: true means the favourite was just
                // removed, so the empty icon is shown.
                if (isfav) {
                    fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.favepmty));
                } else {
                    fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.fav_fill));
                }
            }
        });

        LinearLayout mapLayout = (LinearLayout) tab_layout.findViewById(R.id.map_layout);
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name;
                String loc;
                if (isSpecialist) {
                    name = employee.getNameA();
                    loc = employee.getCompanyLocation();
                } else {
                    name = salon.getNameA();
                    loc = salon.getCompanyLocation();
                }
                Intent intent = new Intent(MainActivity.context, ShowMapActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("loc", loc);

                if (isSpecialist) {
                    // A location counts as available only when it is non-empty and is not the
                    // literal text "undefined"; otherwise a custom toast is shown instead of
                    // opening the map.
                    if (!employee.getCompanyLocation().isEmpty() && !loc.equals("undefined")) {
                        startActivity(intent);
                    } else {
                        ToastOverride.displayCustomToast(MainActivity.context, "لا يوجد موقع متاح ..", "").show();

                    }

                } else {

                    if (!salon.getCompanyLocation().isEmpty() && !loc.equals("undefined")) {
                        startActivity(intent);
                    } else {

                        ToastOverride.displayCustomToast(MainActivity.context, "لا يوجد موقع متاح ..", "").show();
                    }


                }


            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dial the salon's phone; in specialist mode that number was copied
                // from the employee in onCreateView.
                if (isSpecialist) {
                    if (!salon.getCompanyPhoneNo().isEmpty()) {
                        call_phone(salon.getCompanyPhoneNo());
                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "لا يوجد رقم هاتف متاح", "").show();
                    }
                } else {
                    if (!salon.getCompanyPhoneNo().isEmpty()) {
                        call_phone(salon.getCompanyPhoneNo());
                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "لا يوجد رقم هاتف متاح", "").show();
                    }
                }
            }
        });


        // The child fragment manager keeps the page fragments nested in this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Posted to run after the view is attached; setupWithViewPager builds one tab per adapter
        // page, and setupTabIcons needs those three tabs to exist before it calls getTabAt.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });

        return tab_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dials at once when CALL_PHONE is already granted; otherwise it only asks for the permission,
     * and the call is placed later from onRequestPermissionsResult.
     */
    private void call_phone(String number) {
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            askForPermission(android.Manifest.permission.CALL_PHONE, CALL);

        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            // The call is started from MainActivity.activity with a new-task flag rather than from
            // this fragment.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.activity.startActivity(intent);
        }
    }

    /**
     * The custom views replace the titles from getPageTitle. The loaders for services and comments
     * start only here, after the tabs exist, for the salon or for the employee.
     */
    private void setupTabIcons() {

        TextView tabThree = (TextView) LayoutInflater.from(MainActivity.activity).inflate(
                R.layout.custom_tab, null);
        tabThree.setText("التعليقات");
        tabLayout.getTabAt(2).setCustomView(tabThree);

        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(
                R.layout.custom_tab, null);
        tabTwo.setText("خدمات");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(
                R.layout.custom_tab, null);
        tabOne.setText("معلومات");
        tabLayout.getTabAt(0).setCustomView(tabOne);
        if (!isSpecialist) {
            new GetServicesOfSalon(salon.getId_Salon(), false).execute("");
            new GetCommentsOfSalon(salon.getId_Salon()).execute("");
        } else {
            new GetCommentsOfEmployee(employee.getId_Employee()).execute("");
            new GetServicesOfEmployee(employee.getId_Employee(), false).execute("");
        }

        // Chooses the initial tab: comments when showComment is set, otherwise the info tab.
        if (showComment)
            tabLayout.getTabAt(2).select();

        else
            tabLayout.getTabAt(0).select();

    }

    /**
     * Decides by checking the current state of the first requested permission, not grantResults.
     * Code 2 is CALL, and the number comes from salon, which is the same value the call button
     * passed to call_phone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Checking the request code of our request
        if (ActivityCompat.checkSelfPermission(MainActivity.context, permissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {

            switch (requestCode) {
                case 2: {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + salon.getCompanyPhoneNo()));
                    if (ActivityCompat.checkSelfPermission(MainActivity.context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                    break;
                }
            }
        } else {
            Toast.makeText(MainActivity.context, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the permission through MainActivity.activity with the given code, whether or not a
     * rationale should be shown; if it is already granted, only a toast appears.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(MainActivity.activity, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.activity, permission)) {

                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{permission}, requestCode);

            } else {
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{permission}, requestCode);

            }
        } else {

            Toast.makeText(MainActivity.context, permission + " is already granted.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three pages in fixed order, info, services and comments, which matches the tab indexes used
     * in setupTabIcons.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:


                    fragment = new SalonProfileFragment();
                    break;
                case 1:
                    // The static type is set before the fragment is created because
                    // SalonServicesFragment reads it in onCreateView.
                    if (isSpecialist) {
                        SalonServicesFragment.type = "Employee";
                    } else {
                        SalonServicesFragment.type = "Company";
                    }
                    fragment = new SalonServicesFragment();

                    break;

                case 2:
                    fragment = new SalonCommentsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // These titles show only until setupTabIcons puts the custom tab views in their place.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.offers_tab);
                    break;
                case 1:
                    title = getString(R.string.messages);
                    break;
                case 2:
                    title = "تعليقات";
                    break;

            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
