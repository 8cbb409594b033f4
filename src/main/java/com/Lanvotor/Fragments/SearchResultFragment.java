package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Adapters.AdapterOffers;
import com.Lanvotor.Adapters.AdapterSalons;
import com.Lanvotor.Adapters.AdapterSpecialist;
import com.Lanvotor.Listeners.OnLoadMoreListener;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results in one list. The static type picks the adapter: "Company", "Employee" or
 * "Promotion", the same strings SearchFragment passes first to GetSearchforAll. Any other value
 * leaves the list without an adapter, and null throws.
 */
public class SearchResultFragment extends Fragment {

    public static List<Salon> salons = new ArrayList<>();
    public static List<Promotion> promotions = new ArrayList<>();
    public static List<Employee> employees = new ArrayList<>();
    /**
     * These adapters are static so the delayed load-more task can reach them. They hold the
     * activity and the RecyclerView, hence the suppressed lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdapterSalons mLoadMoreAdapter;
    @SuppressLint("StaticFieldLeak")
    private static AdapterSpecialist adapterSpecialist;
    @SuppressLint("StaticFieldLeak")
    private static AdapterOffers adapterOffers;
    public static String type;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listOfMyStd);
        Utils.getInstance().get_App_title().setText("نتائج البحث");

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
            adapterSpecialist.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    Log.e("haint", "Load More");
                    // A null entry is appended as the loading row. It must still be last when the
                    // delayed task removes the final element.
                    employees.add(null);
                    adapterSpecialist.notifyItemInserted(employees.size() - 1);

                    //Load more data for reyclerview
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("haint", "Load More 2");


                            //Remove loading item
                            employees.remove(employees.size() - 1);
                            adapterSpecialist.notifyItemRemoved(employees.size());

                            //Load data
                            int index = employees.size();
                            int end = index + 2;
                            // Blank employees are added two at a time, and only while fewer than
                            // two are present. From 0 the list grows to 2, from 1 it grows to 3,
                            // and from 2 or more nothing is added.
                            if (index < 2) {
                                for (int i = index; i < end; i++) {
                                    Employee course = new Employee();
                                    employees.add(course);

                                }
                            }
                            adapterSpecialist.notifyDataSetChanged();
                            adapterSpecialist.setLoaded();


                        }
                    }, 2000);


                }
            });
        }

        if (type.equals("Promotion")) {
            adapterOffers = new AdapterOffers(getActivity(), recyclerView, true);
            recyclerView.getLayoutManager();
            recyclerView.setAdapter(adapterOffers);
            // Starts the offer list at its first item.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }


        return rootView;
    }

}
