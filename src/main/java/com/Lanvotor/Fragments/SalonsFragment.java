/*
 * Shows the salons in a list that asks for the next page when the adapter reports it needs more.
 * The static list is shared, and SalonProfileTabFragment searches it for a specialist's salon.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Adapters.AdapterSalons;
import com.Lanvotor.Listeners.GetSalons;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;

import java.util.ArrayList;
import java.util.List;

public class SalonsFragment extends Fragment {
    /**
     * Never changed here, so the adapter is always built with false.
     */
    static boolean isFav = false;

    public static List<Salon> list = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static AdapterSalons mLoadMoreAdapter;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.list_layout, null);

        RecyclerView recyclerView = root_view.findViewById(R.id.listOfMyStd);
        recyclerView.setHasFixedSize(true);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        mLoadMoreAdapter = new AdapterSalons(getActivity(), recyclerView, isFav, false);
        recyclerView.setAdapter(mLoadMoreAdapter);
        mLoadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                Log.e("haint", "Load More");
                // More is requested only when loading is not finished and at least one full page
                // of ten is present. With 10 salons the size is 10, which is more than 9, so a
                // null entry goes in at index 10; with 9 salons nothing happens.
                if (!GetSalons.finish && list.size() > 9) {
                    list.add(null);
                    mLoadMoreAdapter.notifyItemInserted(list.size() - 1);
                    // Moves both window bounds forward by one page of 10 and sets loadMore before
                    // the task starts.
                    GetSalons.from += 10;
                    GetSalons.end += 10;
                    GetSalons.loadMore = true;
                    //  Load items

                    new GetSalons(false).execute("");

                }


            }
        });

        return root_view;
    }


}
