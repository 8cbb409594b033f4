/*
 * Looks up a user account by email through the web API and, when the stored password matches,
 * signs the user in on the device. onPreExecute shows a blocking dialog on ChooseRegisterActivity
 * and builds url. doInBackground sends its own GET with date-based Token and R-time headers and
 * returns the body text. onPostExecute parses that text into UserInfo, compares its password with
 * pass, and fills the UserCredntial singleton. It then registers the stored Firebase token,
 * subscribes to topics by role, and either opens MainActivity or, for a Facebook sign-up, runs
 * AddNewCustomer. A wrong password or an unknown email ends in a toast.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.ChooseRegisterActivity;
import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Model.UserInfo;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends AsyncTask<String, Void, String> {


    private ProgressDialog progressDialog;
    private URL url;
    /**
     * pass is the password to check. onPostExecute overwrites it with the stored password when
     * AddUser.isFacebook is set.
     */
    private String pass, email;
    String json = null;
    /**
     * Chooses the step after a successful match. False opens MainActivity; true with Facebook
     * creates a customer record.
     */
    private boolean isSingUp;

    public GetUserInfo(String email, String pass, boolean isSingUp) {
        this.email = email;
        this.pass = pass;
        this.isSingUp = isSingUp;
    }

    // Email as a query value, so that '+' or '&' in it cannot change the lookup
    private String encodedEmail() {
        // A null email returns null, which string concatenation then writes into the URL as the
        // text "null".
        if (email == null) {
            return null;
        }
        try {
            return URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback is not expected to run.
            return email;
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown on the static ChooseRegisterActivity.context_choose and cannot be
        // cancelled until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(ChooseRegisterActivity
                .context_choose, "يرجى الانتظار", "جاري المعالجة ..");
        progressDialog.setCancelable(false);


        try {

            // The url field is read only by performGetCall. doInBackground builds the same address
            // itself.
            url = new URL("http://www.salonfinder.example/api/UserInfo?action=GetByEmailApp&code1=" + encodedEmail());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is not an AsyncTask override, so it runs only when called directly. It wraps
     * performGetCall and turns any exception into "".
     */
    protected String doInBackgroundOld(String... page) {
        String response = "";
        try {

            response = performGetCall();


        } catch (Exception e) {

        }
        return response;
    }

    @Override
    protected String doInBackground(String... url) {
        String sresponse = "";
        try {


            HttpClient httpClient = new DefaultHttpClient();


            // The address is rebuilt here from encodedEmail rather than taken from the url field.
            HttpGet httpGet = new HttpGet("http://www.salonfinder.example/api/UserInfo?action=GetByEmailApp&code1=" + encodedEmail());


            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");


            Calendar c = Calendar.getInstance();
            System.out.println("Current time => "+c.getTime());
            // The date string, in day/month/four-digit-year form with ASCII digits, is both the
            // R-time header and the input to UserCredntial's MD5 method for the Token header.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            String Token = UserCredntial.getInstance().MD5(formattedDate);

            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);

            HttpResponse response = httpClient.execute(
                    httpGet);


            InputStream inputStream = response.getEntity().getContent();

            // "Did not work!" fails JSON parsing later, so onPostExecute works on a
            // default-constructed UserInfo.
            if (inputStream != null)

                sresponse = convertInputStreamToString(inputStream);

            else sresponse = "Did not work!";

            // The response holds the user's password, so only its length is logged
            Log.w("QueingSystem", "Response length: " + sresponse.length());


        } catch (Exception e) {
            // Any failure yields "", and onPostExecute then only dismisses the dialog.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * Joins the lines with no separator and decodes them with the platform default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    /**
     * Parsing into a JSONObject first rejects text that is not a JSON object. Gson then maps that
     * object. On a JSONException the default-constructed UserInfo is returned.
     */
    private UserInfo getUserInfoFromJSON(String json) {

        UserInfo userInfo = new UserInfo();
        try {
            JSONObject docs = new JSONObject(json);


            Gson gson = new Gson();
            userInfo = gson.fromJson(docs.toString(), UserInfo.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Alternative GET through HttpURLConnection on the url field. It returns the body on HTTP 200
     * and the error body otherwise.
     */
    private String performGetCall() {
        HttpURLConnection conn = null;
        String response = "";
        try {
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            conn.setRequestProperty("Accept", "application/json");

            //--------------------------
            //   Set Timeout
            //--------------------------
            conn.setReadTimeout(151000);

            // Both timeouts are 151000 ms, about two and a half minutes each.
            conn.setConnectTimeout(151000);

            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("User-agent", "mozilla");


            // For any status other than 200, the error stream is read into response instead of the
            // normal body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (conn.getErrorStream())));

                String output;

                while ((output = br.readLine()) != null) {
                    response += output;
                }

            } else {

                InputStream is = new BufferedInputStream(conn.getInputStream());

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }
                    is.close();
                    response = sb.toString();

                    return response;
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        } finally {
            assert conn != null;
            conn.disconnect();
        }
        return response;
    }


    @Override
    protected void onPostExecute(String response) {

        // -- Dismiss progress dialog
        progressDialog.dismiss();

        // An empty response means the request failed, and nothing beyond dismissing the dialog
        // happens.
        if (!response.isEmpty())// If the response is not empty
        {
            try {

                UserInfo userInfo = getUserInfoFromJSON(response);


                // A null email is read as no account found, and it also covers a response that
                // could not be parsed.
                if (userInfo.getUserInfoEmail() != null) {

                    // With Facebook sign-in, pass is replaced by the stored password, so the
                    // comparison below passes whenever that password is non-null.
                    if (AddUser.isFacebook) {
                        pass = userInfo.getUserInfoPassword();

                    }
                    // The literal string "NULL" marks an account without a Facebook id. A null
                    // value here throws NullPointerException, which the catch below logs, skipping
                    // sign-in.
                    if (!userInfo.getUserFaceBookID().equals("NULL"))
                        UserCredntial.getInstance().setFacebookId(userInfo.getUserFaceBookID() + "");

                    // A null stored password throws here and lands in the catch below.
                    if ((userInfo.getUserInfoPassword().equals(pass))) {
                        UserCredntial.getInstance().setIsSigned(true);
                        UserCredntial.getInstance().setPhoneNumber("" + userInfo.getUserInfoMobile());
                        UserCredntial.getInstance().setUserId("" + userInfo.getId());
                        UserCredntial.getInstance().setUserPass("" + userInfo.getUserInfoPassword());
                        UserCredntial.getInstance().setUserEmail(userInfo.getUserInfoEmail());
                        UserCredntial.getInstance().setUserName(userInfo.getNameA());

                        // If no "regId" is stored, the literal "token" is sent as the Firebase
                        // token.
                        SharedPreferences pref = ChooseRegisterActivity.context_choose.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                        String idUser = UserCredntial.getInstance().getUserId();
                        RegisterTokenOfFireBase registerTokenOfFireBase = new RegisterTokenOfFireBase(
                                pref.getString("regId", "token"), idUser);
                        registerTokenOfFireBase.execute("");


                        // The role checks are not exclusive. Each true flag calls setType, so the
                        // last match wins in the order admin, OwnerCompany, Specialist,
                        // PublicUser, while topic subscriptions accumulate.
                        if (userInfo.isAdmin()) {
                            FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                            UserCredntial.getInstance().setType("admin");
                            UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());

                        }

                        if (userInfo.isOwnerCompany()) {
                            FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                            FirebaseMessaging.getInstance().subscribeToTopic("all_salons");
                            UserCredntial.getInstance().setType("OwnerCompany");
                            UserCredntial.getInstance().setCompanyID(userInfo.getCompanyID());

                        }
                        if (userInfo.isSpecialist()) {
                            FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                            FirebaseMessaging.getInstance().subscribeToTopic("all_specialists");
                            UserCredntial.getInstance().setType("Specialist");
                            UserCredntial.getInstance().setEmployeeID(userInfo.getEmployeeID());

                        }
                        if (userInfo.isPublicUser()) {
                            FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                            FirebaseMessaging.getInstance().subscribeToTopic("all_customers");
                            UserCredntial.getInstance().setType("PublicUser");
                            UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());

                        }

                        // For sign-in, the choose activity is finished after MainActivity starts,
                        // so Back does not return to it.
                        if (!isSingUp){
                          Intent intent = new Intent(ChooseRegisterActivity.context_choose, MainActivity.class);
                            ChooseRegisterActivity.context_choose.startActivity(intent);
                            ChooseRegisterActivity.activity_choose.finish();

                        }else if (AddUser.isFacebook) {
                            // A sign-up without Facebook takes no further step here beyond the
                            // credentials already stored.
                            AddNewCustomer addNewCustomer = new AddNewCustomer(userInfo.getNameA(), userInfo.getId(),
                                    userInfo.getUserInfoEmail(), ChooseRegisterActivity.idFAcebook);
                            addNewCustomer.execute("");

                        }


                    } else {
                        ToastOverride.displayCustomToast(ChooseRegisterActivity.activity_choose,
                                "عذرا قد ادخلت كلمة سر خاطئة", "").show();

                    }

                } else

                {
                    ToastOverride.displayCustomToast(ChooseRegisterActivity.activity_choose,
                            "عذرا قد ادخلت ايميل خاطئ", "").show();


                }


            } catch (Throwable t) {
                // The response text is not included in the log.
                Log.e("My App", "Could not parse malformed JSON");
            }


        }
    }


}
