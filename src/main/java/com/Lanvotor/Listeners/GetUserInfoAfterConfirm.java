/*
 * Looks up a user account by email on the backend and stores the result as the signed-in session
 * for the sign-up flow. onPreExecute shows a blocking progress dialog over the sign-up activity
 * and builds the lookup URL. doInBackground runs a GET with date-derived Token and R-time headers
 * and hands the raw body to onPostExecute. onPostExecute turns the body into a UserInfo with Gson
 * and copies its fields into the UserCredntial singleton, then sends a public user either into
 * MainActivity or to the confirm-code dialog. The url field feeds only performGetCall, an
 * HttpURLConnection variant reached through doInBackgroundOld.
 */
package com.Lanvotor.Listeners;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.ChooseRegisterActivity;
import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Fragments.ConfirmCodeDialogFragment;
import com.Lanvotor.Model.UserInfo;
import com.Lanvotor.Utils.UserCredntial;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class GetUserInfoAfterConfirm extends AsyncTask<String, Void,String> {

    private ProgressDialog progressDialog;
    private String email;
    /**
     * Set in onPreExecute and read only by performGetCall, so that path depends on onPreExecute
     * having run first; a MalformedURLException leaves it null.
     */
    private URL url;
    public GetUserInfoAfterConfirm(String email)
    {
        // The email is the only input; the varargs passed to execute are ignored by both
        // background methods.
        this.email=email;

    }
    protected void onPreExecute() {


        // Sign_upActivity.activity must point at a live activity here; the dialog cannot be
        // cancelled, so the user waits until onPostExecute dismisses it.
        progressDialog= ProgressDialog.show(Sign_upActivity.activity, "يرجى الانتظار", "جاري المعالجة ..");
        progressDialog.setCancelable(false);

        try {
            // The one-argument URLEncoder.encode uses the platform default charset; for example x
            // y+z is sent as x+y%2Bz in the code1 parameter.
            url = new URL("http://www.appbackend.example/api/UserInfo?action=GetByEmailApp&code1="+URLEncoder.encode(email));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected String doInBackground(String... params) {


        // Making HTTP Request
        String sresponse="";
        // Any exception from here on is only logged and leaves sresponse empty, which
        // onPostExecute treats as nothing to do.
        try {
            // Creating HTTP client
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("http://www.appbackend.example/api/UserInfo?action=GetByEmailApp&code1="+URLEncoder.encode(email));

            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");
            // Calendar.getInstance uses the device's default time zone, so the formatted day
            // follows the device clock.
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => "+ c.getTime());
            // Locale.ENGLISH keeps the digits ASCII on any device locale; the same
            // day/month/four-digit-year string is hashed into Token and also sent raw as R-time.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            // The request token is the MD5 of the current date
            String Token=  UserCredntial.getInstance().MD5(formattedDate);
            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);

            // The HTTP status is not inspected; whatever body comes back, success or error, is
            // returned for parsing.
            HttpResponse response = httpClient.execute(httpGet);


            InputStream inputStream = response.getEntity().getContent();

            // A null stream yields a fixed non-empty message, so onPostExecute still tries to
            // parse it and gets a default UserInfo back when org.json rejects it.
            if(inputStream != null) {
                sresponse = convertInputStreamToString(inputStream);

            } else {
                sresponse = "Did not work!";
            }


            Log.w("QueingSystem", "Response received, length " + sresponse.length());
        } catch (Exception e) {
            // log exception
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }


        return sresponse;
    }
    /**
     * Concatenates lines without separators, so a two-line body a and b becomes ab; it decodes
     * with the default charset and closes the stream once readLine returns null, while a read
     * error propagates to the caller's catch.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
    /**
     * Alternative background path that runs performGetCall and turns any exception into an empty
     * result.
     */
    protected String doInBackgroundOld(String... params) {
        String postResponse = "";
        try {
            postResponse = performGetCall();
        } catch (Exception e) {

        }
        return postResponse;
    }
    /**
     * org.json first checks that the text is a JSON object, then Gson maps the re-serialized text
     * onto UserInfo. A JSONException keeps the freshly constructed UserInfo, while Gson's own
     * exceptions are not JSONException and reach the Throwable catch in onPostExecute.
     */
    private UserInfo getUserInfoFromJSON(String userInfoJSON) {
        UserInfo userInfo=new UserInfo();

        try {


            JSONObject object = new JSONObject(userInfoJSON);
            Gson gson = new Gson();

            userInfo = gson.fromJson(object.toString(),UserInfo.class);
        } catch (JSONException e) {

            e.printStackTrace();

        }
        return userInfo;
    }
    /**
     * Opens the URL built in onPreExecute and returns the body as text. For any non-200 status it
     * reads the error stream, so an error body is returned the same way as a success body; the
     * finally block disconnects after either branch, including the early return.
     */
    private String performGetCall() {
        String response = "";
        HttpURLConnection conn=null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // 151000 ms is 151 seconds, applied separately to connecting and to each read.
            conn.setReadTimeout(151000);
            conn.setConnectTimeout(151000);

            conn.setRequestProperty("User-agent", "mozilla");


            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (conn.getErrorStream())));

                String output;

                while ((output = br.readLine()) != null) {
                    response+=output;
                }
                return response;
            }


            InputStream is = new BufferedInputStream(conn.getInputStream());
            try {

                // Decodes explicitly as UTF-8 with an 8-character buffer, and joins lines without
                // separators as convertInputStreamToString does.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                is.close();
                response = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }



        }
        catch (Exception e) {
            e.printStackTrace();

        }
        finally {
            assert conn != null;
            conn.disconnect();

        }
        return response;
    }


    @Override
    protected void onPostExecute(String strFromDoInBg) {
      // Dismissed before anything else so the dialog closes even when the reply is empty or
      // parsing fails.
      progressDialog.dismiss();
        // An empty string means the request failed or returned nothing, and the screen is left as
        // it is.
        if(!strFromDoInBg.isEmpty()) {
            try {


                UserInfo userInfo= getUserInfoFromJSON(strFromDoInBg);



                // A non-null email is taken as the sign that the lookup found an account;
                // otherwise nothing is stored.
                if (userInfo.getUserInfoEmail()!=null) {
                    UserCredntial.getInstance().setIsSigned(true);
                    // The empty-string concatenation turns these values into text; a null
                    // reference would be stored as the word null.
                    UserCredntial.getInstance().setUserId(""+userInfo.getId());
                    UserCredntial.getInstance().setUserPass(""+userInfo.getUserInfoPassword());
                    UserCredntial.getInstance().setUserEmail(userInfo.getUserInfoEmail());
                    UserCredntial.getInstance().setUserName(userInfo.getNameA());
                    UserCredntial.getInstance().setPhoneNumber(userInfo.getUserInfoMobile());
                    if (userInfo.getUserFaceBookID()!=null) {
                        UserCredntial.getInstance().setFacebookId(""+userInfo.getUserFaceBookID());

                    }
                    // The role checks are independent and each later match overwrites the type, so
                    // precedence runs PublicUser, Specialist, OwnerCompany, admin; a user flagged
                    // both admin and Specialist ends with type Specialist yet keeps the CustomerID
                    // set here.
                    if (userInfo.isAdmin()) {
                        UserCredntial.getInstance().setType("admin");

                        UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());
                    }
                    if (userInfo.isOwnerCompany()) {
                        UserCredntial.getInstance().setType("OwnerCompany");
                        UserCredntial.getInstance().setCompanyID(userInfo.getCompanyID());
                    }
                    if (userInfo.isSpecialist()) {
                        UserCredntial.getInstance().setType("Specialist");
                        UserCredntial.getInstance().setEmployeeID(userInfo.getEmployeeID());
                    }
                    // Only public users trigger navigation; other roles get their credentials
                    // stored with no change of screen.
                    if(userInfo.isPublicUser()) {
                        UserCredntial.getInstance().setType("PublicUser");
                        UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());
                        if(userInfo.isConfirmed()){

                            // Confirmed users go to MainActivity; finishing the sign-up activity
                            // and, if still referenced, the choose-register activity keeps Back
                            // from returning to them.
                            Intent intent=new Intent(Sign_upActivity.activity, MainActivity.class);
                            Sign_upActivity.activity.startActivity(intent);
                            Sign_upActivity.activity.finish();
                            if(ChooseRegisterActivity.activity_choose!=null) {
                                ChooseRegisterActivity.activity_choose.finish();
                            }

                        }
                        else
                        {

                            // Unconfirmed users get the confirm-code dialog over the sign-up
                            // activity, with its context set before show.
                            FragmentManager fragmentManager = Sign_upActivity.activity.getFragmentManager();
                            ConfirmCodeDialogFragment confirmCodeDialogFragment=new ConfirmCodeDialogFragment();
                            confirmCodeDialogFragment.setContext(Sign_upActivity.activity);

                            confirmCodeDialogFragment.show(fragmentManager, "dialog");

                        }

                    }



                }





            } catch (Throwable t) {
                // Any failure during parsing or the navigation above is only logged, and whatever
                // was already written to UserCredntial stays in place.
                Log.e("My App", "Could not parse malformed JSON response");
            }
        }

    }
}
