/*
 * Builds a three-page tab screen: a ViewPager fed by MyAdapter and a TabLayout linked to it once
 * the view has been laid out. After linking, each tab gets a custom text view and the tab index
 * kept in the Utils singleton is selected. onDestroyView writes the selected position back, so
 * returning to this screen reopens the same tab. The static tabLayout and viewPager are replaced
 * on every onCreateView, so they refer to the newest view.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

public class MainTabFragment extends Fragment
{
    private static TabLayout tabLayout;
    private static ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment framework attaches the returned root itself.
        View tab_layout = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) tab_layout.findViewById(R.id.tabs);
        viewPager = (ViewPager) tab_layout.findViewById(R.id.viewpager);

        Utils.getInstance().get_App_title().setText(getString(R.string.app_name));

        // The child fragment manager is used because the page fragments live inside this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Deferred with post so linking runs after this view is attached. setupWithViewPager
        // rebuilds the tabs from getPageTitle, which is why the custom views are set only after
        // it.
        tabLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });


        return tab_layout;
    }

    private void setupTabIcons()
    {

        // Tabs 0, 1 and 2 follow the adapter's page order, so these texts must stay in step with
        // getPageTitle and getItem.
        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabOne.setText(getString(R.string.salones));
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getString(R.string.specialists));
        tabLayout.getTabAt(1).setCustomView(tabTwo);


        TextView tabThree = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabThree.setText(getString(R.string.offers_tab));
        tabLayout.getTabAt(2).setCustomView(tabThree);

        // Restores the index saved by onDestroyView; for example, a saved 2 reopens the third tab.
        int current = Utils.getInstance().getCurrentTab();
        tabLayout.getTabAt(current).select();
    }

    /**
     * A FragmentPagerAdapter keeps the page fragments it creates in the child manager. getItem
     * therefore runs only when a page fragment does not exist yet, and the static flags below are
     * set at that moment.
     */
    private class MyAdapter extends FragmentPagerAdapter
    {

        MyAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;
            switch (position)
            {
                case 0:
                    // Resets the shared static flag right before the page fragment is built, so
                    // the new page reads false.
                    SalonsFragment.isFav = false;
                    fragment = new SalonTabFragment();
                    break;
                case 1:
                    SalonsFragment.isFav = false;
                    fragment = new SpicilistTabFragment();
                    break;
                case 2:
                    // Sets the shared static OffersFragment.type to "no_filter" before the offers
                    // page is built.
                    OffersFragment.type = "no_filter";
                    fragment = new  OffersFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Must match the cases in getItem and getPageTitle and the three custom tabs. Any
            // position outside those cases gets null.
            return 3;
        }




        @Override
        public CharSequence getPageTitle(int position)
        {
            String title = null;
            switch (position)
            {
                case 0:
                    title = getString(R.string.salones);
                    break;
                case 1:
                    title = getString(R.string.specialists);
                    break;
                case 2:
                    title = getString(R.string.offers_tab);
            }
            return title;
        }
    }


    @Override
    public void onDestroyView()
    {
        // Read before super.onDestroyView, while the static tabLayout still holds this view's
        // tabs.
        int current = tabLayout.getSelectedTabPosition();
        // -1 (no tab yet, the view left before its posted set-up ran) keeps the tab saved before
        if (current != TabLayout.Tab.INVALID_POSITION)
            Utils.getInstance().setCurrentTab(current);
        super.onDestroyView();
    }
}
