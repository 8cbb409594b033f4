/*
 * Fetches one page of salons by row range and appends it to SalonsFragment's static list, using
 * static paging fields that callers move between pages. Each array element is parsed with Gson and
 * then given its id from the Id key. finish records whether the page was short, and a run with
 * isUpdate closes the shared progress dialog.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.AdapterSalons;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Model.Salon;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class GetSalons extends AsyncTask<String, Void, String> {

    public static int from = 1;
    public static int end = 10;

    public static boolean loadMore = false;
    public static boolean finish = false;

    private boolean isUpdate;

    public GetSalons(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get("Company/GetCompanyRangByRowNumbers/?FromRowNumber=" + from + "&ToRowNumber=" + end);
    }

    @Override
    protected void onPostExecute(String response) {
        // Stays empty on a denied or malformed answer, so such an answer counts as a short, last
        // page.
        ArrayList<Salon> salons = new ArrayList<>();
        if (!response.contains("Authorization has been denied")) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Salon salon = new Gson().fromJson(jsonObject.toString(), Salon.class);
                    // The id is set from the Id key; if that key is missing it throws, which ends
                    // the loop, and the salons already parsed are still appended.
                    salon.setId_Salon(jsonObject.getInt("Id"));
                    salons.add(salon);
                }
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }

        // A short page is the last one.
        finish = salons.size() < 10;
        AdapterSalons adapter = SalonsFragment.mLoadMoreAdapter;
        if (loadMore) {
            SalonsFragment.list.remove(SalonsFragment.list.size() - 1);
            adapter.notifyItemRemoved(SalonsFragment.list.size());
            adapter.setLoaded();
        }
        SalonsFragment.list.addAll(salons);
        // The first page may arrive before the salons tab has made its adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (isUpdate && MainActivity.progressDialog.isShowing())
            MainActivity.progressDialog.dismiss();
    }
}
