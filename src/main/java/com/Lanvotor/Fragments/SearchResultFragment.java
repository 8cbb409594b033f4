/*
 * Shows search results in a vertical RecyclerView, choosing one of three adapters by the static
 * type string: "Company", "Employee" or "Promotion". These are the strings SearchFragment passes
 * as the first GetSearchforAll argument. The type must be set before the view is created, and any
 * other value leaves the list without an adapter.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Adapters.AdapterOffers;
import com.Lanvotor.Adapters.AdapterSalons;
import com.Lanvotor.Adapters.AdapterSpecialist;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment {

    /**
     * Public static result lists, one per search kind, shared across instances.
     */
    public static List<Salon> salons = new ArrayList<>();
    public static List<Promotion> promotions = new ArrayList<>();
    public static List<Employee> employees = new ArrayList<>();
    /**
     * These static adapters hold the activity and the RecyclerView, hence the suppressed lint
     * warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdapterSalons mLoadMoreAdapter;
    @SuppressLint("StaticFieldLeak")
    private static AdapterSpecialist adapterSpecialist;
    @SuppressLint("StaticFieldLeak")
    private static AdapterOffers adapterOffers;
    /**
     * Must be non-null when onCreateView runs.
     */
    public static String type;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listOfMyStd);
        Utils.getInstance().get_App_title().setText("نتائج البحث");

        // Declares that adapter changes do not resize the RecyclerView itself, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        if (type.equals("Company")) {
            mLoadMoreAdapter = new AdapterSalons(getActivity(), recyclerView, false, true);
            recyclerView.setAdapter(mLoadMoreAdapter);
        }

        if (type.equals("Employee")) {
            adapterSpecialist = new AdapterSpecialist(getActivity(), recyclerView, false, true);
            recyclerView.setAdapter(adapterSpecialist);
        }

        if (type.equals("Promotion")) {
            adapterOffers = new AdapterOffers(getActivity(), recyclerView, true);
            recyclerView.getLayoutManager();
            recyclerView.setAdapter(adapterOffers);
            // Only the promotion list is scrolled back to its first row when shown.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }


        return rootView;
    }

}
