/*
 * Shows the services attached to the currently opened promotion in a vertical RecyclerView,
 * through an AdapterService in its "offers" mode. The list and the adapter are static, so code
 * outside the fragment reaches the same instances that onCreateView creates. The floating button
 * starts a GetAllServices task, and it stays visible only for the user whose id matches the owner
 * of the promotion's salon.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Adapters.AdapterService;
import com.Lanvotor.Listeners.GetAllServices;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.UserCredntial;

import java.util.ArrayList;
import java.util.List;

public class OfferServicesFragment extends Fragment {
    public static List<Service> services = new ArrayList<>();

    public static AdapterService adapterService;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, null);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listOfMyStd);

        FloatingActionButton floatingActionButton = (FloatingActionButton) rootView
                .findViewById(R.id.btn_edit);
        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetAllServices("Promotion" , false , 0).execute("");
            }
        });

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapterService = new AdapterService(recyclerView, getActivity(), "offers");

        recyclerView.setAdapter(adapterService);

        // Starts as a blank Salon so the owner check below still has an object when no salon in
        // SalonsFragment.list has the promotion's company id; if several salons match, the last
        // one wins.
        Salon salon1 = new Salon();

        for (Salon salon : SalonsFragment.list) {
            if (salon.getId_Salon() == OfferProfileTabFragment.promotion.getCompanyID())
                salon1 = salon;
        }

        // Appending "" turns the owner id into text so it can be compared with the stored user id
        // string, e.g. owner 42 becomes "42".
        if (!UserCredntial.getInstance().getUserId().equals(salon1.getUserInfoID() + ""))
            floatingActionButton.setVisibility(View.GONE);

        return rootView;
    }
}
