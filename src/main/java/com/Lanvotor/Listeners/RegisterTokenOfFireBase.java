/*
 * Posts the user id and the push token as one JSON body. The public constructor targets UserToken,
 * while the package constructor lets NewLogOutService send the same body to UserToken/LogOut.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token for the signed-in user. The answer is not used.
 */
public class RegisterTokenOfFireBase extends AsyncTask<String, Void, String> {

    private final String path;
    private JSONObject jsonObject = new JSONObject();

    public RegisterTokenOfFireBase(String regId, String userId) {
        this(regId, userId, "UserToken");
    }

    /**
     * Package-private, so an endpoint other than UserToken can be chosen only from within this
     * package.
     */
    RegisterTokenOfFireBase(String regId, String userId, String path) {
        this.path = path;
        try {
            jsonObject.accumulate("UserInfoID", userId);
            jsonObject.accumulate("Token", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.post(path, jsonObject);
    }
}
