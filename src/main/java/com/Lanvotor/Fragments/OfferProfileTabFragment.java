/*
 * Hosts a promotion screen as two tabs, details (OfferProfileFragment) and services
 * (OfferServicesFragment), in a ViewPager fed by MyAdapter. onCreateView sets the app title from
 * the promotion's description, attaches the adapter, then posts the tab setup so the tabs exist
 * before custom views are put on them. The tab setup also starts GetServicesOfOffer in the
 * background for the promotion's id.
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
import com.Lanvotor.Listeners.GetServicesOfOffer;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;
import com.google.gson.Gson;

/**
 * Holds the static promotion that both child tabs read, so promotion must be assigned before this
 * fragment is created; its saved state keeps a copy for a restarted process.
 */
public class OfferProfileTabFragment extends Fragment {
    /**
     * Static, so the most recently created view's tabs and pager are the ones that setupTabIcons
     * works on.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;
    public static Promotion promotion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A restarted process restores this screen with the static promotion gone: the saved copy
        // is read back before the child tabs are restored.
        if (promotion == null && savedInstanceState != null)
            promotion = new Gson().fromJson(savedInstanceState.getString("promotion"), Promotion.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The promotion is stored as JSON under "promotion", the key that onCreate reads back.
        outState.putString("promotion", new Gson().toJson(promotion));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) tab_layout.findViewById(R.id.tabs);
        viewPager = (ViewPager) tab_layout.findViewById(R.id.viewpager);

        // A title longer than 18 characters is cut to its first 18 and gets " .." appended, so a
        // 25-character description shows 18 characters plus " ..".
        String name=promotion.getDescriptionA();
        if(name.length()>18)
        {
            name=name.substring(0, 18);
            name+= " ..";
        }
        Utils.getInstance().get_App_title().setText(name);


        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Returns false, so the pager still handles swipes itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Posted so that setupWithViewPager runs after the view is attached; setupTabIcons must
        // follow it, because tabs 0 and 1 exist only once the pager is linked.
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

        TextView tabTwo = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabTwo.setText("خدمات");
        // Custom views replace the titles from getPageTitle.
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabOne.setText("معلومات");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        new GetServicesOfOffer(promotion.getId(), false).execute("");

        tabLayout.getTabAt(0).select();
    }


    private class MyAdapter extends FragmentPagerAdapter {


        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 give a fragment; any other position returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new OfferProfileFragment();
                    break;
                case 1:
                    fragment = new OfferServicesFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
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

        super.onDestroyView();

    }
}
