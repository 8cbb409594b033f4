/*
 * Sends requests to the fixed API root and returns the raw response body, which the AsyncTask
 * listeners inspect on the UI thread. get and delete go straight to execute, while post and put
 * first attach the JSON body through send. All four build the URL by appending the path to API.
 * Each call makes a new DefaultHttpClient, and any exception yields the empty string instead of
 * being thrown.
 */
package com.Lanvotor.Listeners;

import android.util.Log;

import com.Lanvotor.Utils.UserCredntial;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The request plumbing of the smaller listeners: every request carries the same headers as the
 * other listeners (the Token is the hash of the device date, sent with the date as
 * R-time), and the answer comes back as text, or "" when the request failed.
 */
class BackendRequest {

    /**
     * Ends in a slash, so callers pass paths without a leading one, such as "Promotion/" plus an
     * id.
     */
    static final String API = "http://www.salonbooking.example/api/";

    static String get(String path) {
        return execute(new HttpGet(API + path));
    }

    static String delete(String path) {
        return execute(new HttpDelete(API + path));
    }

    static String post(String path, JSONObject body) {
        return send(new HttpPost(API + path), body);
    }

    static String put(String path, JSONObject body) {
        return send(new HttpPut(API + path), body);
    }

    private static String send(HttpEntityEnclosingRequestBase request, JSONObject body) {
        try {
            request.setEntity(new StringEntity(body.toString(), "UTF-8"));
        } catch (Exception e) {
            return "";
        }
        return execute(request);
    }

    private static String execute(HttpRequestBase request) {
        try {
            request.setHeader("Content-Type", "application/json ; charset=UTF-8");
            request.setHeader("Accept", "application/json");
            // An English locale keeps the digits ASCII whatever the device language; day and month
            // are zero-padded to two digits, for example day 5 of month 3 gives "05/03/" followed
            // by the four-digit year.
            String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            request.addHeader("Token", UserCredntial.getInstance().MD5(formattedDate));
            request.addHeader("R-time", formattedDate);
            HttpResponse response = new DefaultHttpClient().execute(request);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.d("InputStream", "" + e.getLocalizedMessage());
            return "";
        }
    }
}
