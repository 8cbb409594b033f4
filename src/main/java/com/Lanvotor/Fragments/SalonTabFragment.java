/*
 * Hosts the salon list and a salon map as two tabs with custom labels, and remembers which tab was
 * selected when the view is recreated. The selected position is saved in Utils when the view is
 * destroyed. It is read back in the posted tab set-up, so coming back to this screen reopens the
 * same tab.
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

public class SalonTabFragment extends Fragment {
    /**
     * Static, so the posted Runnable and onDestroyView both use the views from the latest
     * onCreateView.
     */
    private static ViewPager viewPager;
    private static TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout_sub, null);
        tabLayout = tab_layout.findViewById(R.id.tabs);
        viewPager = tab_layout.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // Posted so that setupWithViewPager has made both tabs before setupTabIcons looks them up
        // by index.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });

        return tab_layout;
    }

    private void setupTabIcons() {

        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(
                R.layout.custom_tab_sub, null);
        tabTwo.setText("الخريطة");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(
                R.layout.custom_tab_sub, null);
        tabOne.setText("القائمة");
        tabLayout.getTabAt(0).setCustomView(tabOne);
        // Restores the tab that onDestroyView saved last time.
        int tabPosition = Utils.getInstance().getCurrentTabSalon();
        tabLayout.getTabAt(tabPosition).select();

    }

    @Override
    public void onDestroyView() {

        int tabPosition = tabLayout.getSelectedTabPosition();
        // -1 (no tab yet, the view left before its posted set-up ran) keeps the tab saved before
        if (tabPosition != TabLayout.Tab.INVALID_POSITION)
            Utils.getInstance().setCurrentTabSalon(tabPosition);

        super.onDestroyView();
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
                    fragment = new SalonsFragment();
                    break;
                case 1:
                    // The map fragment reads its static type when it is created, so "salons" is
                    // set before the new instance is built.
                    MapFragment.type = "salons";
                    fragment = new MapFragment();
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

            }
            return title;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
