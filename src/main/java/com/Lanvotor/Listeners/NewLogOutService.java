package com.Lanvotor.Listeners;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes the device's push token of the user who logs out. The answer is not used.
 */
public class NewLogOutService extends AsyncTask<String, Void, String> {

    private JSONObject jsonObject = new JSONObject();

    public NewLogOutService(String userId, String regId) {
        try {
            jsonObject.accumulate("UserInfoID", userId);
            jsonObject.accumulate("Token", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post("UserToken/LogOut", jsonObject);
    }
}
