/*
 * Works like the staff specialists list but over employeesFree with AdapterSpecialistFreelance,
 * fetching pages with GetEmployeeFreelance. Paging still reads and advances the finish, from, end
 * and loadMore fields of GetEmployes. Both list screens therefore move one shared window and stop
 * on one shared finish flag.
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

import com.Lanvotor.Adapters.AdapterSpecialistFreelance;
import com.Lanvotor.Listeners.GetEmployeeFreelance;
import com.Lanvotor.Listeners.GetEmployes;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialistsFragmentFreelance extends Fragment {
    public static List<Employee> employeesFree = new ArrayList<>();
    public static boolean isFav = false;

    public static AdapterSpecialistFreelance mLoadMoreAdapter;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.listOfMyStd);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // isFav is passed by value when the view is created, so later changes reach only adapters
        // built afterwards.
        mLoadMoreAdapter = new AdapterSpecialistFreelance(getActivity(), recyclerView, isFav, false);
        recyclerView.setAdapter((mLoadMoreAdapter));


        mLoadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");
                // GetEmployes.finish is shared with the staff list, so a finished staff list also
                // stops loading here.
                if (!GetEmployes.finish) {
                    // Appending first makes size() - 1 the index of the new null entry that is
                    // reported to the adapter.
                    employeesFree.add(null);
                    mLoadMoreAdapter.notifyItemInserted(employeesFree.size() - 1);
                    // For example, a window from 10 to end 20 becomes 20 and 30.
                    GetEmployes.from += 10;
                    GetEmployes.end += 10;
                    GetEmployes.loadMore = true;
                    // Started only after the bounds and loadMore are set, so the task sees the new
                    // values.
                    new GetEmployeeFreelance(false).execute("");

                }
            }
        });
        return view;
    }

}
