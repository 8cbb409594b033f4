/*
 * Shows a vertical list of employees from the static employees list and pages it on demand. Each
 * time the adapter asks for more, it appends a null entry, advances the GetEmployes paging window
 * by 10 and starts a new GetEmployes task. The list and adapter are static, so every instance
 * shares one list, and each new view replaces the adapter.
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

import com.Lanvotor.Adapters.AdapterSpecialist;
import com.Lanvotor.Listeners.GetEmployes;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialistsFragment extends Fragment {
    public boolean isFreelance = false;
    public static boolean isFav = false;
    /**
     * Shared by every instance of this fragment, so entries added here stay across view
     * recreation.
     */
    public static List<Employee> employees = new ArrayList<>();
    public static AdapterSpecialist mLoadMoreAdapter;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.listOfMyStd);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);


        // isFav is passed in when the view is built, so changing it later affects only views
        // created afterwards.
        mLoadMoreAdapter = new AdapterSpecialist(getActivity(), recyclerView, isFav, false);
        recyclerView.setAdapter((mLoadMoreAdapter));

        mLoadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                // Once GetEmployes.finish is true, nothing is appended or fetched, so no extra
                // entry follows the last page.
                if (!GetEmployes.finish) {
                    // Appending before notifyItemInserted makes size() - 1 the index of this new
                    // null entry.
                    employees.add(null);
                    mLoadMoreAdapter.notifyItemInserted(employees.size() - 1);
                    // Both bounds move by 10, for example from 0 and end 10 become 10 and 20.
                    GetEmployes.from += 10;
                    GetEmployes.end += 10;
                    GetEmployes.loadMore = true;
                    new GetEmployes(false, false).execute("");
                }
            }
        });
        return view;
    }
}
