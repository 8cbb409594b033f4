/*
 * Shows the notifications in a vertical list. Each onCreateView makes a new AdapterNotify and puts
 * it in the static field, so GetNotifications can replace the static list and notify whichever
 * adapter the latest view made.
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

import com.Lanvotor.Adapters.AdapterNotify;
import com.Lanvotor.Model.Notify;
import com.Lanvotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of notifications. GetNotifications fills the static list and refreshes the static adapter,
 * which reads that list directly.
 */
public class NotificationsFragment extends Fragment {
    /**
     * Starts empty, so a view made before the first answer arrives shows no rows.
     */
    public static List<Notify> notifies = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static AdapterNotify adapterNotify;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the layout's root are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.list_layout, null);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.listOfMyStd);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapterNotify = new AdapterNotify(getActivity());
        recyclerView.setAdapter(adapterNotify);

        return rootView;
    }
}
