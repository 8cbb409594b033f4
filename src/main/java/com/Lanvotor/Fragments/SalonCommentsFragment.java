/*
 * Lists a salon's comments in a vertical RecyclerView through a static Adaptercomment, kept next
 * to the static comments list so other code can reach both. The floating button opens
 * AddCommentDialogFragment on the activity's framework fragment manager. The button is shown only
 * to users whose type is exactly "PublicUser".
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lanvotor.Adapters.Adaptercomment;
import com.Lanvotor.Model.Comment;
import com.Lanvotor.R;
import com.Lanvotor.Utils.UserCredntial;

import java.util.ArrayList;
import java.util.List;

public class SalonCommentsFragment extends Fragment {
    public static List<Comment> comments = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public static Adaptercomment adaptercomment;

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
                FragmentManager fm = getActivity().getFragmentManager();

                AddCommentDialogFragment addCommentDialogFragment = new AddCommentDialogFragment();
                addCommentDialogFragment.setContext(getActivity());
                addCommentDialogFragment.show(fm, "dialog");
            }
        });

        // Any other type, or the same text in different case, hides the button, so those users
        // cannot open the add-comment dialog from here.
        if (!UserCredntial.getInstance().getType().equals("PublicUser"))
            floatingActionButton.setVisibility(View.GONE);

        // Built from the activity alone; it is attached to the list below, once the layout manager
        // is set.
        adaptercomment = new Adaptercomment(getActivity());

        // Tells the RecyclerView that adapter changes do not alter its own size, so it skips
        // re-measuring itself when comments change.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adaptercomment);


        return rootView;
    }
}
