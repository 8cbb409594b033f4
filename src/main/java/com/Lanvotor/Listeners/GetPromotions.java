/*
 * Fetches one page of offers by row range and appends it to OffersFragment's static list. The
 * paging state is static, shared with callers that advance it or reset it, as
 * AddPromotion.refreshOffers does.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.AdapterOffers;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Model.Promotion;

import java.util.ArrayList;

public class GetPromotions extends AsyncTask<String, Void, String> {

    /**
     * Sent as FromRowNumber and ToRowNumber; the first page asks for rows 1 to 10.
     */
    public static int from = 1;
    public static int end = 10;

    public static boolean loadMore = false;
    public static boolean finish = false;

    private boolean isUpdate;

    public GetPromotions(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.get("Promotion/GetPromotionRangByRowNumbers/?FromRowNumber=" + from + "&ToRowNumber=" + end);
    }

    @Override
    protected void onPostExecute(String response) {
        ArrayList<Promotion> promotions = new ArrayList<>();
        if (!response.contains("Authorization has been denied")) {
            try {
                promotions = JsonList.parse(response, Promotion.class);
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }

        // A short page is the last one.
        finish = promotions.size() < 10;
        AdapterOffers adapter = OffersFragment.adapterOffers;
        // When loading more, the last entry of the list is dropped and its removal is reported at
        // the new size; for example, 11 entries become 10 and position 10 is notified.
        if (loadMore) {
            OffersFragment.list.remove(OffersFragment.list.size() - 1);
            adapter.notifyItemRemoved(OffersFragment.list.size());
            adapter.setLoaded();
        }
        OffersFragment.list.addAll(promotions);
        // The first page may arrive before the offers tab has made its adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Only runs created with isUpdate true close the shared MainActivity.progressDialog, and
        // only while it is showing.
        if (isUpdate && MainActivity.progressDialog.isShowing())
            MainActivity.progressDialog.dismiss();
    }
}
