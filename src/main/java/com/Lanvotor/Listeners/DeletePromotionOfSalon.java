/*
 * Deletes an offer by its id behind the shared blocking progress dialog. On success,
 * AddPromotion.refreshOffers reloads the offers from the first page; otherwise a failure toast is
 * shown.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Utils.ToastOverride;

public class DeletePromotionOfSalon extends AsyncTask<String, Void, String> {

    private String id;

    public DeletePromotionOfSalon(String id) {
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        MainActivity.progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري المعالجة ..");
        MainActivity.progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.delete("Promotion/" + id);
    }

    @Override
    protected void onPostExecute(String response) {
        MainActivity.progressDialog.dismiss();
        // A failed request returns the empty string, which takes the toast branch.
        if (response.contains("Success"))
            AddPromotion.refreshOffers();
        else
            ToastOverride.displayCustomToast(MainActivity.context, "لم يتم حذف العرض", "").show();
    }
}
