/*
 * Posts a new offer of a salon and, on success, clears the paged offers list and reloads it from
 * the first page. The constructor builds the JSON body once. onPreExecute shows the shared
 * blocking progress dialog, doInBackground posts the body, and onPostExecute closes the dialog
 * before it either refreshes or shows a failure toast. DeletePromotionOfSalon reuses
 * refreshOffers.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Utils.ToastOverride;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AddPromotion extends AsyncTask<String, Void, String> {

    private JSONObject json = new JSONObject();

    public AddPromotion(String DescriptionA, String NameA, String CompanyID, String PromotionPrice,
                        String PromotionOldPrice, String PromotionDeadline, String Discount, String ServiceCategoryID) {
        try {
            json.accumulate("Code", "109");
            json.accumulate("CompanyID", CompanyID);
            json.accumulate("NameA", NameA);
            json.accumulate("NameE", "");
            json.accumulate("DescriptionA", DescriptionA);
            json.accumulate("DescriptionE", "");
            json.accumulate("PromotionImage", "");
            json.accumulate("Discount", Discount);
            json.accumulate("PromotionPrice", PromotionPrice);
            json.accumulate("PromotionOldPrice", PromotionOldPrice);
            json.accumulate("ServiceCategoryID", ServiceCategoryID);
            // The deadline is optional: an empty string leaves the key out of the body instead of
            // sending an empty value.
            if (PromotionDeadline.length() > 0)
                json.accumulate("PromotionDeadline", PromotionDeadline);
            json.accumulate("CreatedBy", "Admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reloads the offers as EditPromotion does after a change, and leaves the offer screen. */
    static void refreshOffers() {
        // Puts GetPromotions back on rows 1 to 10 with a fresh list, so the reload replaces the
        // old pages instead of appending to them.
        GetPromotions.loadMore = false;
        GetPromotions.from = 1;
        GetPromotions.end = 10;
        GetPromotions.finish = false;
        OffersFragment.list = new ArrayList<>();
        new GetPromotions(true).execute("");
        // With a salon profile open, that salon's offers are reloaded too and the current screen
        // is left by a back press; without one, the screen stays.
        if (SalonProfileTabFragment.salon != null) {
            new GetOffersOfSalon("" + SalonProfileTabFragment.salon.getId_Salon()).execute("");
            MainActivity.activity.onBackPressed();
        }
    }

    @Override
    protected void onPreExecute() {
        MainActivity.progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري المعالجة ..");
        MainActivity.progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post("Promotion", json);
    }

    @Override
    protected void onPostExecute(String response) {
        // Closed before the branch, so the dialog goes away on both outcomes; a failed request
        // comes back as an empty string and takes the toast branch.
        MainActivity.progressDialog.dismiss();
        if (response.contains("Success"))
            refreshOffers();
        else
            ToastOverride.displayCustomToast(MainActivity.context, "لم تتم اضافة العرض", "").show();
    }
}
