/*
 * Fetches the service categories and opens either the add-offer or the edit-offer screen in the
 * main container. The list is handed over through that fragment's static field before the fragment
 * is created. The caller must set type before execute.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.Lanvotor.Fragments.AddOfferFragment;
import com.Lanvotor.Fragments.EditOfferFragment;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

import java.util.ArrayList;

/**
 * Loads the service categories, then opens the add-offer screen (type "add_offer") or the
 * edit-offer screen (type "edit_offer").
 */
public class GetPromotionCategory extends AsyncTask<String, Void, String> {

    /**
     * Compared in onPostExecute; any value other than "add_offer" opens the edit screen.
     */
    public String type;

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get("ServiceCategory");
    }

    @Override
    protected void onPostExecute(String response) {
        if (!response.contains("Authorization has been denied")) {
            try {
                ArrayList<Service> services = JsonList.parse(response, Service.class);
                Fragment fragment;
                if (type.equals("add_offer")) {
                    AddOfferFragment.services = services;
                    fragment = new AddOfferFragment();
                } else {
                    EditOfferFragment.services = services;
                    fragment = new EditOfferFragment();
                }
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                // The tag is the fragment's simple class name and the back-stack entry its full
                // class name, so a back press returns to the screen shown before.
                transaction.replace(R.id.containerView, fragment, fragment.getClass().getSimpleName());
                transaction.addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }
    }
}
