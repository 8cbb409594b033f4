/*
 * Base for tasks that change a service link of a salon, specialist or offer; the subclass supplies
 * the request. This class shows the progress dialog and, on success, starts the matching services
 * reload with its update flag set. The dialog is kept in the static MainActivity.progressDialog so
 * that reload task can dismiss it once the list arrives.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Utils.ToastOverride;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change to one service row of a salon ("Company"), a specialist ("Employee") or an offer
 * ("Promotion"). The progress dialog stays up until the owner's services are loaded again.
 */
abstract class ServiceLinkRequest extends AsyncTask<String, Void, String> {

    String type;
    private int ownerId;
    private String failure;

    ServiceLinkRequest(String type, int ownerId, String failure) {
        this.type = type;
        this.ownerId = ownerId;
        this.failure = failure;
    }

    /**
     * Builds the request body, keying the owner by the type plus "ID": type "Employee" gives
     * {"EmployeeID": ownerId, "ServiceID": serviceId, "CreatedBy": "Admin"}. A JSONException is
     * only printed, and the fields added before it stay in the object.
     */
    static JSONObject body(String type, String ownerId, String serviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate(type + "ID", ownerId);
            jsonObject.accumulate("ServiceID", serviceId);
            jsonObject.accumulate("CreatedBy", "Admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPreExecute() {
        MainActivity.progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري المعالجة ..");
        MainActivity.progressDialog.setCancelable(false);
    }

    @Override
    protected void onPostExecute(String response) {
        // On failure no reload follows to close the dialog, so it is dismissed here before the
        // failure toast.
        if (!response.contains("Success")) {
            MainActivity.progressDialog.dismiss();
            ToastOverride.displayCustomToast(MainActivity.context, failure, "").show();
        } else if (type.equals("Promotion")) {
            new GetServicesOfOffer(ownerId, true).execute("");
        } else if (type.equals("Employee")) {
            new GetServicesOfEmployee(ownerId, true).execute("");
        } else {
            new GetServicesOfSalon(ownerId, true).execute("");
        }
    }
}
