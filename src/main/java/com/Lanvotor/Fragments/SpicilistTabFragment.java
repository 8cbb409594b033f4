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

/**
 * Holds two lists, staff specialists and freelance specialists, and the map of the staff, and
 * remembers the selected tab across view recreation.
 */
public class SpicilistTabFragment extends Fragment {
    private static ViewPager viewPager;
    private static TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout_sub, null);

        // The generic findViewById removes the need for casts.
        tabLayout = tab_layout.findViewById(R.id.tabs);
        viewPager = tab_layout.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });


        // Posted so that the tabs created by setupWithViewPager exist before setupTabIcons reads
        // them.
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
        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab_sub, null);
        tabTwo.setText("أخصائية حرة");
        // Indexes 1 and 2 are valid because getCount() is 3.
        tabLayout.getTabAt(1).setCustomView(tabTwo);
        TextView tabMap = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab_sub, null);
        tabMap.setText("الخريطة");
        tabLayout.getTabAt(2).setCustomView(tabMap);
        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab_sub, null);
        tabOne.setText("أخصائيات");
        tabLayout.getTabAt(0).setCustomView(tabOne);


        // Restore the tab that was selected when the view was last destroyed
        int currentTab = Utils.getInstance().getCurrentTabSpecial();
        // Valid only for 0 to 2, the positions a three-tab layout can report in onDestroyView.
        tabLayout.getTabAt(currentTab).select();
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
                    fragment = new SpecialistsFragment();
                    break;
                case 1:
                    fragment = new SpecialistsFragmentFreelance();
                    break;
                case 2:
                    // MapSpicFragment reads the static type, so it is set before the fragment is
                    // created.
                    MapSpicFragment.type = "Specialists";
                    fragment = new MapSpicFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the tabs labelled in setupTabIcons and the cases in getItem.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
        // Read before super.onDestroyView while the tab layout still holds the user's selection.
        int tabPosition = tabLayout.getSelectedTabPosition();
        // -1 (no tab yet, the view left before its posted set-up ran) keeps the tab saved before
        if (tabPosition != TabLayout.Tab.INVALID_POSITION)
            Utils.getInstance().setCurrentTabSpecial(tabPosition);
        super.onDestroyView();
    }
}
