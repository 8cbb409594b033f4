/*
 * Builds a three-page profile screen: a ViewPager with profile, services and comments pages,
 * linked to a TabLayout whose tabs get custom text views. The app title is set each time the view
 * is created. Linking and tab set-up are posted to the tab layout's queue, so they run after
 * onCreateView returns. The static pager and tab fields carry the views to that later call, and a
 * newer view overwrites them.
 */
package com.Lanvotor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

public class SpicilestProfileTabFragment extends Fragment {
    private static ViewPager viewPager;
    private static TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout, null);

        tabLayout = (TabLayout) tab_layout.findViewById(R.id.tabs);
        viewPager = (ViewPager) tab_layout.findViewById(R.id.viewpager);
        Utils.getInstance().get_App_title().setText("اسم الاخصائية ");
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the event to the pager, so swiping between pages still
                // works.
                return false;
            }
        });


        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // setupWithViewPager creates one tab per page from getCount, three here, which
                // setupTabIcons needs before any getTabAt call.
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });
        return tab_layout;
    }


    private void setupTabIcons() {
        // Each tab view is inflated with MainActivity.activity as context and no parent, then set
        // as that tab's custom view.
        TextView tabThree = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabThree.setText("التعليقات");

        tabLayout.getTabAt(2).setCustomView(tabThree);
        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabTwo.setText("خدمات");
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabOne.setText("شخصي");
        tabLayout.getTabAt(0).setCustomView(tabOne);


        // The first page is selected every time the tabs are set up, whatever page was shown
        // before.
        tabLayout.getTabAt(0).select();
    }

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
                    fragment = new SalonServicesFragment();
                    break;
                case 2:
                    fragment = new SalonCommentsFragment();
                    break;


            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 get a title; position 2 returns null.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.offers_tab);
                    break;
                case 1:
                    title = getString(R.string.messages);
                    break;
            }

            return title;

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
