/*
 * Lists the services of the salon or specialist that is open in SalonProfileTabFragment, and reads
 * that fragment's static mode, salon and employee. The static type, set by the profile pager
 * before this fragment is created, is passed both to the adapter and to the GetAllServices task
 * started by the edit button. That button checks the static services list.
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
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;

import java.util.ArrayList;
import java.util.List;

public class SalonServicesFragment extends Fragment {


    public static String type;
    /**
     * Static, so code outside this fragment can reach the adapter of the latest view.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdapterService adapterService;


    public static List<Service> services = new ArrayList<>();


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.list_layout, null);

        RecyclerView recyclerView = root_view.findViewById(R.id.listOfMyStd);
        FloatingActionButton btn_edit = (FloatingActionButton) root_view.findViewById(R.id.btn_edit);
        btn_edit.setVisibility(View.VISIBLE);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A specialist may have at most one service: once services is non-empty, the
                // button shows a toast instead of starting the task.
                if (SalonProfileTabFragment.isSpecialist) {
                    if (services.size() > 0) {
                        ToastOverride.displayCustomToast(getActivity(), "لا يمكن اضافة خدمة اخرى", "").show();

                    } else {
                        new GetAllServices(type, false, 0).execute("");
                    }
                } else {
                    new GetAllServices(type, false, 0).execute("");
                }
            }
        });

        recyclerView.setHasFixedSize(true);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapterService = new AdapterService(recyclerView, getActivity(), type);
        recyclerView.setAdapter(adapterService);

        // The edit button stays visible only for the profile's owner. The owner's numeric id is
        // turned into a string, so 15 becomes "15", and that string is compared with the current
        // user's id.
        String currentUserId = UserCredntial.getInstance().getUserId();
        if (!SalonProfileTabFragment.isSpecialist) {
            int ownerUserId = SalonProfileTabFragment.salon.getUserInfoID();
            if (!currentUserId.equals(ownerUserId + "")) {
                btn_edit.setVisibility(View.GONE);
            }
        } else {
            int ownerUserId = SalonProfileTabFragment.employee.getUserInfoID();
            if (!currentUserId.equals(ownerUserId + "")) {
                btn_edit.setVisibility(View.GONE);
            }
        }
        return root_view;
    }


}
