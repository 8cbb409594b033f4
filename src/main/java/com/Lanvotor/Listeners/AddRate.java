/*
 * Posts a score with a comment. The review type chooses both the key prefix and the endpoint. On
 * success, the matching list of comments is reloaded into the comments tab. Any type other than
 * "Salon" is treated as a specialist review.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Utils.ToastOverride;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a review of a salon (type "Salon") or of a specialist (type "Employee"). */
public class AddRate extends AsyncTask<String, Void, String> {

    private JSONObject json = new JSONObject();
    private String owner;
    private int targetId;

    public AddRate(String targetId, String rate, String comment, String userId, String type) {
        // Parsed up front for the reload after success; a non-numeric id throws
        // NumberFormatException here, before any request is made.
        this.targetId = Integer.parseInt(targetId);
        // "Salon" gives the keys CompanyID and CompanyRateResult and the endpoint CompanyRate; any
        // other type gives EmployeeID and the endpoint EmployeeRate.
        owner = type.equals("Salon") ? "Company" : "Employee";
        try {
            json.accumulate(owner + "ID", targetId);
            json.accumulate("UserInfoID", userId);
            json.accumulate(owner + "RateResult", rate);
            json.accumulate(owner + "RateComments", comment);
            json.accumulate("CreatedBy", "Admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        MainActivity.progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري المعالجة ..");
        MainActivity.progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post(owner + "Rate", json);
    }

    @Override
    protected void onPostExecute(String response) {
        MainActivity.progressDialog.dismiss();
        if (!response.contains("Success"))
            ToastOverride.displayCustomToast(MainActivity.context, "لم تتم اضافة تقييمك", "").show();
        else if (owner.equals("Company"))
            new GetCommentsOfSalon(targetId).execute("");
        else
            new GetCommentsOfEmployee(targetId).execute("");
    }
}
