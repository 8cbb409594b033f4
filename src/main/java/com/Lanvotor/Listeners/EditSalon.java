/*
 * Updates a company record with a JSON PUT and, once the server confirms, reloads the salon list
 * from its first page. The constructor maps its arguments onto the body, filling several keys with
 * constants or copies of one argument, and puts the id in the request path. doInBackground signs
 * the request with a hash of the current day and returns the raw response, or an empty string when
 * anything throws. The progress dialog is kept in MainActivity's static field, the same field the
 * employee edit uses, and is set before the request and dismissed after it. A response containing
 * Success pops the screen and restarts GetSalons with reset paging statics; any other response
 * shows a failure toast.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSalon extends AsyncTask<String, Void, String> {

    private String json = null;
    private HttpPut httpPut;

    /**
     * Id only selects the path; UserInfoID is sent under the key UserInfoId, and RankID is sent as
     * a number.
     */
    public EditSalon(int Id, String NameA, int UserInfoID, String CompanyAddressA, String CompanyLocation,
                     String CompanyDescriptionA, String CompanyPhoneNo, String CompanyMobile, String CompanyLogo,
                     String CompanyImage1, int RankID) {

        httpPut = new HttpPut("http://www.salonbooking.example/api/Company/" + Id);
        JSONObject jsonObject = new JSONObject();
        try {
            // Code is the fixed string 102, the same value the employee edit sends.
            jsonObject.accumulate("Code", "102");
            jsonObject.accumulate("NameA", NameA);
            jsonObject.accumulate("NameE", "");
            jsonObject.accumulate("ProjectID", 1);

            jsonObject.accumulate("CompanyAddressA", CompanyAddressA);
            jsonObject.accumulate("CompanyAddressE", "");
            jsonObject.accumulate("CompanyPhoneNo", CompanyPhoneNo);

            jsonObject.accumulate("CompanyMobile", CompanyMobile);
            jsonObject.accumulate("CompanyLocation", CompanyLocation);
            jsonObject.accumulate("CompanyLogo", CompanyLogo);
            jsonObject.accumulate("CompanyImage1", CompanyImage1);
            // CompanyImage2 and the E-suffixed name and address are always sent as empty strings.
            jsonObject.accumulate("CompanyImage2", "");

            jsonObject.accumulate("CompanyDescriptionA", CompanyDescriptionA);
            // One description argument fills four keys, both long descriptions and both short
            // ones, so all four always carry the same text.
            jsonObject.accumulate("CompanyDescriptionE", CompanyDescriptionA);
            jsonObject.accumulate("CompanyShortDescriptionA", CompanyDescriptionA);
            jsonObject.accumulate("CompanyShortDescriptionE", CompanyDescriptionA);

            jsonObject.accumulate("RankID", RankID);
            // The like count and RegPlan are fixed at 0 on every edit, whatever the caller passes.
            jsonObject.accumulate("CompanyLikeCount", 0);
            jsonObject.accumulate("RegPlan", 0);

            // The district, country, street and city ids are each sent as the constant 1,
            // independent of CompanyLocation or the address text.
            jsonObject.accumulate("DistrictID", 1);
            jsonObject.accumulate("CountryID", 1);
            jsonObject.accumulate("StreetID", 1);
            jsonObject.accumulate("CityID", 1);

            jsonObject.accumulate("UserInfoId", UserInfoID);

            jsonObject.accumulate("ModifiedBy", "Admin");

        } catch (JSONException e) {
            // A JSON error only prints a trace; the request still goes out with the keys built so
            // far.
            e.printStackTrace();
        }

        json = jsonObject.toString();
    }


    @Override
    protected void onPreExecute() {

        // The dialog is stored in MainActivity's shared static field, so onPostExecute dismisses
        // whatever that field holds when the result arrives.
        MainActivity.progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري التحميل");
        MainActivity.progressDialog.setCancelable(false);
    }


    @Override
    protected String doInBackground(String... param) {
        String sresponse = "";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The body is encoded as UTF-8 and the Content-Type header declares UTF-8 to match, so
            // non-ASCII names and addresses keep their characters.
            httpPut.setEntity(new StringEntity(json, "UTF-8"));
            httpPut.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpPut.setHeader("Accept", "application/json");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // The day is formatted as two-digit day, two-digit month and four-digit year, with
            // English digits so the hashed string is the same on any device language.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());

            // Token is UserCredntial's MD5 result for that day string, and R-time repeats the
            // string itself.
            String Token = UserCredntial.getInstance().MD5(formattedDate);
            httpPut.addHeader("Token", Token);
            httpPut.addHeader("R-time", formattedDate);

            HttpResponse response = httpClient.execute(httpPut);
            InputStream inputStream = response.getEntity().getContent();
            // The fallback text lacks Success, so it leads to the failure toast.
            if (inputStream != null)
                sresponse = convertInputStreamToString(inputStream);
            else
                sresponse = "Did not work!";
            Log.w("Querying_System", sresponse);
        } catch (Exception e) {
            // On any exception, sresponse stays empty and is returned as-is.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * readLine strips terminators, so a body of lines a and b becomes ab; the stream is closed
     * after the loop ends.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    @Override
    protected void onPostExecute(String response) {

        MainActivity.progressDialog.dismiss();
        String auth = "Success";
        // Success is detected only as a substring, anywhere in the body.
        if (response.contains(auth)) {

            try {

                // The screen is popped before the paging statics go back to from 1 and end 10 and
                // SalonsFragment.list is replaced, so the new GetSalons task starts from that
                // cleared state.
                MainActivity.activity.onBackPressed();

                GetSalons.loadMore = false;
                GetSalons.from = 1;
                GetSalons.end = 10;
                GetSalons.finish = false;
                SalonsFragment.list = new ArrayList<>();
                new GetSalons(true).execute("");

            } catch (Throwable t) {
                // Any throwable raised during navigation or the reload is logged with the response
                // and swallowed.
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        } else {
            // Both an empty response and the fallback text reach this toast.
            ToastOverride.displayCustomToast(MainActivity.context, "لم يتم تعديل معلوماتك ", "").show();
        }

    }

}
