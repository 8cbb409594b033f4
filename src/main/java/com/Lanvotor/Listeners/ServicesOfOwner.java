package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.OfferServicesFragment;
import com.Lanvotor.Fragments.SalonServicesFragment;
import com.Lanvotor.Model.Service;

import java.util.ArrayList;

/**
 * Loads the service rows of a salon, a specialist or an offer into the services tab that shows
 * them. Both AdapterService instances read the static lists, so replacing a list and notifying is
 * enough.
 */
abstract class ServicesOfOwner extends AsyncTask<String, Void, String> {

    private String path;
    private boolean isUpdate;
    private boolean ofOffer;

    ServicesOfOwner(String path, boolean isUpdate, boolean ofOffer) {
        this.path = path;
        this.isUpdate = isUpdate;
        this.ofOffer = ofOffer;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get(path);
    }

    @Override
    protected void onPostExecute(String response) {
        if (isUpdate && MainActivity.progressDialog.isShowing())
            MainActivity.progressDialog.dismiss();
        if (!response.contains("Authorization has been denied")) {
            try {
                ArrayList<Service> services = JsonList.parse(response, Service.class);
                if (ofOffer) {
                    OfferServicesFragment.services = services;
                    OfferServicesFragment.adapterService.notifyDataSetChanged();
                } else {
                    SalonServicesFragment.services = services;
                    SalonServicesFragment.adapterService.notifyDataSetChanged();
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }
    }
}
