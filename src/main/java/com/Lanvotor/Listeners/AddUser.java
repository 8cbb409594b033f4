/*
 * Registers a new account as a public user with fixed role flags, then continues sign-in or shows
 * an error toast on the sign-up screen. The constructor sets isFacebook and builds the body.
 * onPreExecute and onPostExecute open and close a private progress dialog. The static isFacebook
 * keeps its value after the task ends, until the next AddUser is made.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Utils.ToastOverride;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a public user. A Facebook sign-up (a Facebook id given) goes on through GetUserInfo,
 * which reads isFacebook; an e-mail sign-up goes to GetUserInfoAfterConfirm, which asks for the
 * code the server sends, as the account starts unconfirmed.
 */
public class AddUser extends AsyncTask<String, Void, String> {

    /**
     * Static and overwritten by each new AddUser, so it reflects only the latest sign-up attempt.
     */
    public static boolean isFacebook;
    private ProgressDialog progressDialog;
    private String password, email;
    private JSONObject jsonObject = new JSONObject();

    public AddUser(String name, String password, String email, String facebookId, String phone) {
        this.password = password;
        this.email = email;
        // Null, empty and the literal "NULL" all count as no Facebook id; for example, facebookId
        // "NULL" gives false, and the body then carries "NULL" as UserFaceBookID.
        isFacebook = facebookId != null && !facebookId.isEmpty() && !facebookId.equals("NULL");
        try {
            jsonObject.accumulate("Code", "102");
            jsonObject.accumulate("NameA", name);
            jsonObject.accumulate("NameE", name);
            jsonObject.accumulate("UserInfoPassword", password);
            jsonObject.accumulate("UserInfoEmail", email);
            jsonObject.accumulate("UserInfoMobile", phone);
            jsonObject.accumulate("IsAdmin", 0);
            jsonObject.accumulate("IsPublicUser", 1);
            jsonObject.accumulate("IsSpecialist", 0);
            jsonObject.accumulate("IsOwnerCompany", 0);
            jsonObject.accumulate("UserFaceBookID", isFacebook ? facebookId : "NULL");
            jsonObject.accumulate("CreatedBy", "Admin");
            // Every account starts unconfirmed, which is why the e-mail path has to go through the
            // confirmation step.
            jsonObject.accumulate("IsConfirmed", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(Sign_upActivity.activity, "يرجى الانتظار", "جاري المعالجة ..");
        progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post("UserInfo", jsonObject);
    }

    @Override
    protected void onPostExecute(String response) {
        progressDialog.dismiss();
        // Checked before "Success", so an answer reporting a duplicate is always shown as one; an
        // empty answer from a failed request falls through to the server-error toast.
        if (response.contains("Existed User")) {
            ToastOverride.displayCustomToast(Sign_upActivity.activity, "الرجاء التأكد من المعلومات المدخلة, لانها موجودة مسبقا", "").show();
        } else if (response.contains("Success")) {
            if (isFacebook) {
                new GetUserInfo(email, password, true).execute("");
            } else {
                new GetUserInfoAfterConfirm(email).execute("");
            }
        } else {
            ToastOverride.displayCustomToast(Sign_upActivity.activity, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
        }
    }
}
