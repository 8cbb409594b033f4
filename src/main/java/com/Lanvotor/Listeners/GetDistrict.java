/*
 * doInBackground runs four GET requests one after another; it keeps three in fields and returns
 * the last. onPostExecute parses them on the UI thread and writes them to SearchFragment's statics
 * only after all four have parsed, so a failure part way leaves the previous look-ups in place.
 * Districts, cities and categories are read key by key; the service categories go through
 * JsonList.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.Lanvotor.Fragments.SearchFragment;
import com.Lanvotor.Model.City;
import com.Lanvotor.Model.CompanyCategory;
import com.Lanvotor.Model.District;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rest of the search look-ups after GetAllServices: districts, cities, salon categories and
 * offer types, loaded one after another; then the search screen opens in salon mode. A body that
 * is no array (a refused token, no connection) leaves the screen closed.
 */
public class GetDistrict extends AsyncTask<String, Void, String> {

    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private String districts, cities, categories;

    @Override
    protected String doInBackground(String... param) {
        districts = BackendRequest.get("District");
        cities = BackendRequest.get("City");
        categories = BackendRequest.get("CompanyCategory");
        return BackendRequest.get("ServiceCategory");
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            ArrayList<District> districtList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(districts);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                // Id and NameA are required: a missing one throws and abandons the whole load. The
                // other keys fall back to 0 or an empty string.
                districtList.add(new District(o.getInt("Id"), o.optInt("StreetID"), o.getString("NameA"),
                        o.optString("Code"), o.optString("NameE")));
            }
            ArrayList<City> cityList = new ArrayList<>();
            jsonArray = new JSONArray(cities);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                cityList.add(new City(o.getInt("Id"), o.optInt("DistrictID"), o.optInt("CountryID"),
                        o.getString("NameA"), o.optString("Code"), o.optString("NameE")));
            }
            ArrayList<CompanyCategory> categoryList = new ArrayList<>();
            jsonArray = new JSONArray(categories);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                // Categories use their own key names, CompanyCategoryID and CompanyCategoryNameA,
                // instead of Id and NameA.
                categoryList.add(new CompanyCategory(o.getInt("CompanyCategoryID"), o.getString("CompanyCategoryNameA"),
                        o.optString("CompanyCategoryNameE"), o.optString("CompanyCategoryImage")));
            }
            SearchFragment.offerTypes = JsonList.parse(response, Service.class);
            SearchFragment.districts = districtList;
            SearchFragment.cities = cityList;
            SearchFragment.companyCategory = categoryList;
            // The screen opens in salon mode every time, whatever mode it was in before.
            SearchFragment.type = "salon";

            FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
            transaction.replace(R.id.containerView, new SearchFragment(), "SearchFragment");
            // commitAllowingStateLoss lets the transaction go through even if the activity has
            // already saved its state, which this late answer can follow.
            transaction.addToBackStack(SearchFragment.class.getName()).commitAllowingStateLoss();
        } catch (Throwable t) {
            Log.e("My App", "Could not parse the search look-ups: \"" + districts + "\"");
        }
    }
}
