/*
 * Checks a sign-up confirmation code with the backend off the UI thread, holding a progress dialog
 * that can't be cancelled on the sign-up screen meanwhile. The e-mail comes from
 * ConfirmCodeDialogFragment's static field, falling back to the stored account. A reply containing
 * "Success" hands that e-mail to GetUserInfoAfterConfirm; any other reply shows a toast and a new
 * ConfirmCodeDialogFragment under the tag "dialog".
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Fragments.ConfirmCodeDialogFragment;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;

import java.net.URLEncoder;

/**
 * Sends the confirmation code typed in ConfirmCodeDialogFragment. A right code confirms the
 * account and GetUserInfoAfterConfirm opens MainActivity; a wrong one shows the dialog again.
 */
public class SendCodeConfirm extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    private String code, email;

    public SendCodeConfirm(String code) {
        this.code = code;
        email = ConfirmCodeDialogFragment.email != null ? ConfirmCodeDialogFragment.email
                : UserCredntial.getInstance().getUserEmail();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(Sign_upActivity.activity, "يرجى الانتظار", "جاري المعالجة ..");
        progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... param) {
        try {
            // The e-mail goes as code1 and the typed code as code2, both URL-encoded so characters
            // such as "+" or "@" reach the server as typed.
            return BackendRequest.get("UserInfo?action=ConfirmCode&code1=" + URLEncoder.encode(email, "UTF-8")
                    + "&code2=" + URLEncoder.encode(code, "UTF-8"));
        } catch (Exception e) {
            // An empty reply contains no "Success", so a failed request ends the same way as a
            // wrong code: a toast and a fresh dialog.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Dismissed before either branch, because both branches put new UI on the same activity.
        progressDialog.dismiss();
        if (response.contains("Success")) {
            new GetUserInfoAfterConfirm(email).execute("");
        } else {
            ToastOverride.displayCustomToast(Sign_upActivity.activity, "الكود غير صحيح", "").show();
            ConfirmCodeDialogFragment confirmCodeDialogFragment = new ConfirmCodeDialogFragment();
            confirmCodeDialogFragment.setContext(Sign_upActivity.activity);
            confirmCodeDialogFragment.show(Sign_upActivity.activity.getFragmentManager(), "dialog");
        }
    }
}
