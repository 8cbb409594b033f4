/*
 * Hosts a two-page favourites screen: a TabLayout over a ViewPager whose pages are a
 * SalonsFragment and a SpecialistsFragment. It raises the static isFav flags of both list
 * fragments while shown and lowers them in onDestroyView. The selected tab is saved to Utils and
 * restored from it, so the screen reopens on the same page.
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

public class FavTabFragment extends Fragment {
    /**
     * Static, so setupTabIcons and onDestroyView reach the views of the latest created instance.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_layout = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) tab_layout.findViewById(R.id.tabs);
        viewPager = (ViewPager) tab_layout.findViewById(R.id.viewpager);

        Utils.getInstance().get_App_title().setText(getString(R.string.fav));

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Returns false, so touches are never consumed here and the pager keeps its own swiping.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        SalonsFragment.isFav = true;
        SpecialistsFragment.isFav = true;

        // Posted to run after the current UI work. The tabs exist only after setupWithViewPager,
        // and setupTabIcons needs them.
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
        tabTwo.setText("الأخصائيات");
        // getTabAt returns a tab only after setupWithViewPager has run, which is why this code
        // runs inside the posted Runnable.
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        TextView tabOne = (TextView) LayoutInflater.from(MainActivity.activity).inflate(R.layout.custom_tab, null);
        tabOne.setText("الصالونات");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        // Index saved on an earlier visit. It must be 0 or 1, because getTabAt returns null for
        // any other index.
        int current = Utils.getInstance().getCurrentTabFav();

        tabLayout.getTabAt(current).select();

    }

    @Override
    public void onDestroyView() {

        int current = tabLayout.getSelectedTabPosition();
        SalonsFragment.isFav = false;
        SpecialistsFragment.isFav = false;
        // -1 (no tab yet, the view left before its posted set-up ran) keeps the tab saved before
        if (current != TabLayout.Tab.INVALID_POSITION)
            Utils.getInstance().setCurrentTabFav(current);
        super.onDestroyView();
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page, and positions outside 0..1 give null; getCount keeps
            // requests inside that range. The flags are raised again here because pages can be
            // created after onCreateView.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    SalonsFragment.isFav = true;
                    fragment = new SalonsFragment();

                    break;
                case 1:
                    SpecialistsFragment.isFav = true;
                    fragment = new SpecialistsFragment();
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
            // Used by setupWithViewPager for the tab text, which setupTabIcons then replaces with
            // custom views.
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
}
