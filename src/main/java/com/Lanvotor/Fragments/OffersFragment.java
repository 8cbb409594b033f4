/*
 * Lists promotions in a paged RecyclerView backed by the static list and adapter, and reorders
 * them by promotion price on request. The adapter's load-more callback drives paging: it appends a
 * null placeholder row, moves the static GetPromotions window forward by 10 and starts a
 * GetPromotions task. The floating button opens a FltrDialogFragment that holds a reference to
 * this fragment. sortAsc and sortDesc sort the shared list in place and refresh the adapter, so
 * onCreateView must have run first to set the adapter and recyclerView.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.AdapterOffers;
import com.Lanvotor.Listeners.GetPromotions;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OffersFragment extends Fragment {
    public static List<Promotion> list = new ArrayList<>();

    public static AdapterOffers adapterOffers;
    public static String type = "";
    /**
     * Kept as a field so the sort methods can scroll the same list back to the top.
     */
    RecyclerView recyclerView;

    public static Fragment instance;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout_offer, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listOfMyStd);

        // The title is switched to the offers label only when it shows something other than the
        // app name; while it reads the app name it is left alone.
        if (!Utils.getInstance().get_App_title().getText().toString().equals(getString(R.string.app_name))) {
            Utils.getInstance().get_App_title().setText(MainActivity.context.getString(R.string.offers));
        }

        // Static handle on the latest created view of this fragment, replaced on every
        // onCreateView.
        instance = this;

        FloatingActionButton floatingActionButton = (FloatingActionButton) rootView
                .findViewById(R.id.btn_edit);
        floatingActionButton.setVisibility(View.VISIBLE);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getFragmentManager();

                FltrDialogFragment filterDialogFragment = new FltrDialogFragment();
                filterDialogFragment.instance = OffersFragment.this;
                filterDialogFragment.setContext(getActivity());
                filterDialogFragment.show(fm, "dialog");
            }
        });

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapterOffers = new AdapterOffers(getActivity(), recyclerView, false);

        recyclerView.setAdapter(adapterOffers);

        recyclerView.smoothScrollToPosition(0);

        adapterOffers.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                // Once GetPromotions.finish is set, further scroll-end events add no placeholder
                // and start no request.
                if (!GetPromotions.finish) {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    list.add(null);
                    adapterOffers.notifyItemInserted(list.size() - 1);

                    // Both bounds move by one page of 10, e.g. from 0 and end 10 become 10 and 20
                    // for the next request.
                    GetPromotions.from += 10;
                    GetPromotions.end += 10;

                    GetPromotions.loadMore = true;

                    new GetPromotions(false).execute("");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type.equals("price_inc"))
            ;
        if (type.equals("price_Dec"))
            ;
    }

    public void sortAsc() {
        // Places nulls last and orders the rest by rising price, e.g. prices 30, null, 10 become
        // 10, 30, null.
        Collections.sort(list, new Comparator<Promotion>() {
            @Override
            public int compare(Promotion o1, Promotion o2) {
                // Null entries are load-more placeholders. They sort after every offer, where
                // the load-more row stays, instead of being dereferenced.
                if (o1 == null || o2 == null)
                    return o1 == o2 ? 0 : o1 == null ? 1 : -1;

                if (o1.getPromotionPrice() == o2.getPromotionPrice())
                    return 0;

                if (o1.getPromotionPrice() < o2.getPromotionPrice())
                    return -1;
                else
                    return 1;
            }
        });
        // Any row may have moved, so a full data-set change is reported rather than single moves.
        adapterOffers.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);

    }

    public void sortDesc() {

        // Same null handling as sortAsc with the price order reversed, e.g. 10, null, 30 become
        // 30, 10, null.
        Collections.sort(list, new Comparator<Promotion>() {
            @Override
            public int compare(Promotion o1, Promotion o2) {
                if (o1 == null || o2 == null)
                    return o1 == o2 ? 0 : o1 == null ? 1 : -1;

                if (o1.getPromotionPrice() == o2.getPromotionPrice())
                    return 0;

                if (o1.getPromotionPrice() < o2.getPromotionPrice())
                    return 1;
                else
                    return -1;
            }
        });

        adapterOffers.notifyDataSetChanged();
        // Jumps to the top without the scrolling animation that sortAsc uses.
        recyclerView.getLayoutManager().scrollToPosition(0);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
