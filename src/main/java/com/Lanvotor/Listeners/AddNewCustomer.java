package com.Lanvotor.Listeners;

import android.os.AsyncTask;

import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Utils.ToastOverride;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the Customer row of a user who has just signed up with Facebook, then reads the user
 * again: GetUserInfoAfterConfirm opens MainActivity for a confirmed user or asks for the code.
 */
public class AddNewCustomer extends AsyncTask<String, Void, String> {

    private String email;
    private JSONObject jsonObject = new JSONObject();

    public AddNewCustomer(String nameA, int userInfoId, String email, String facebookId) {
        this.email = email;
        try {
            jsonObject.accumulate("NameA", nameA);
            jsonObject.accumulate("UserInfoID", userInfoId);
            jsonObject.accumulate("CustomerEmail", email);
            jsonObject.accumulate("UserFaceBookID", facebookId);
            jsonObject.accumulate("CreatedBy", "Admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post("Customer", jsonObject);
    }

    @Override
    protected void onPostExecute(String response) {
        if (response.contains("Success")) {
            new GetUserInfoAfterConfirm(email).execute("");
        } else {
            ToastOverride.displayCustomToast(Sign_upActivity.activity, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
        }
    }
}
