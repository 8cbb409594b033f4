/*
 * Updates a promotion by sending a JSON PUT, then refreshes the promotion lists that depend on it.
 * The constructor assembles the body, leaving out the deadline when it is empty, and fixes the
 * request path from the id. doInBackground adds the date-derived Token and R-time headers,
 * executes the request and returns the body text, or an empty string on any exception. Unlike the
 * other edit tasks, this task owns its progress dialog in an instance field rather than
 * MainActivity's shared one. On a response containing Success it resets GetPromotions' paging
 * statics and reloads. The salon's own offers are refreshed, and the screen popped, only when a
 * salon profile is loaded.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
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

public class EditPromotion extends AsyncTask<String, Void, String> {

    private String json = null;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so both callbacks depend on this
     * same instance; no other task touches it.
     */
    private ProgressDialog progressDialog;
    private HttpPut httpPut;

    public EditPromotion(int Id, String DescriptionA, String NameA, String PromotionPrice, String PromotionOldPrice,
                         String CompanyID, String PromotionDeadline, String PromotionImage, String Discount,
                         String ServiceCategoryID) {
        JSONObject jsonObject = new JSONObject();
        // The id goes only into the path, so id 12 makes the path end in /Promotion/12.
        httpPut = new HttpPut("http://www.salonbooking.example/api/Promotion/" + Id);

        try {
            jsonObject.accumulate("Code", "109");
            // CompanyID, the prices, the discount and the category id are taken as strings, so
            // they are serialized as JSON strings, not numbers.
            jsonObject.accumulate("CompanyID", CompanyID);

            jsonObject.accumulate("NameA", NameA);
            jsonObject.accumulate("NameE", "");
            jsonObject.accumulate("DescriptionA", DescriptionA);
            jsonObject.accumulate("DescriptionE", "");

            jsonObject.accumulate("PromotionImage", PromotionImage);
            jsonObject.accumulate("Discount", Discount);
            jsonObject.accumulate("PromotionPrice", PromotionPrice);
            jsonObject.accumulate("PromotionOldPrice", PromotionOldPrice);

            jsonObject.accumulate("ServiceCategoryID", ServiceCategoryID);

            // An empty deadline leaves the key out of the body. A null deadline makes length()
            // throw a NullPointerException, which the JSONException catch does not handle, so the
            // constructor throws.
            if (PromotionDeadline.length() > 0)

                jsonObject.accumulate("PromotionDeadline", PromotionDeadline);

            jsonObject.accumulate("ModifiedBy", "Admin");

        } catch (JSONException e) {
            // Only JSON errors are absorbed here; json is still built from whatever keys were
            // added.
            e.printStackTrace();
        }
        json = jsonObject.toString();
    }


    @Override
    protected void onPreExecute() {

        // The dialog is shown over MainActivity.activity rather than the shared context the other
        // edit tasks use, and it cannot be cancelled before the result arrives.
        progressDialog = ProgressDialog.show(MainActivity.activity, "يرجى الانتظار", "جاري التحميل");
        progressDialog.setCancelable(false);
    }


    @Override
    protected String doInBackground(String... param) {
        String sresponse = "";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            httpPut.setEntity(new StringEntity(json, "UTF-8"));
            httpPut.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpPut.setHeader("Accept", "application/json");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // The English locale keeps the formatted day in Western digits on any device language.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());

            // The same day string is hashed into Token and sent unhashed as R-time, so both
            // headers always come from one string.
            String Token = UserCredntial.getInstance().MD5(formattedDate);
            httpPut.addHeader("Token", Token);
            httpPut.addHeader("R-time", formattedDate);

            HttpResponse response = httpClient.execute(httpPut);
            InputStream inputStream = response.getEntity().getContent();
            // The fallback text contains no Success and is therefore reported as a failure.
            if (inputStream != null)
                sresponse = convertInputStreamToString(inputStream);
            else
                sresponse = "Did not work!";
            Log.w("Querying_System", sresponse);
        } catch (Exception e) {
            // An exception leaves the response empty, which falls to the failure toast.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * Lines are concatenated without separators, so a multi-line body comes back as one line,
     * decoded with the platform default charset.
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

        progressDialog.dismiss();
        String auth = "Success";
        // Any response that contains Success counts as success; its content is not parsed.
        if (response.contains(auth)) {

            try {

                // The paging statics and OffersFragment.list are cleared before the new
                // GetPromotions task starts, so it begins from the first window (from 1, end 10).
                GetPromotions.loadMore = false;
                GetPromotions.from = 1;
                GetPromotions.end = 10;
                GetPromotions.finish = false;
                OffersFragment.list = new ArrayList<>();
                new GetPromotions(true).execute("");
                // With salon null, the user stays on the edit screen after a successful save,
                // because onBackPressed only runs inside this branch.
                if (SalonProfileTabFragment.salon != null) {
                    new GetOffersOfSalon("" + SalonProfileTabFragment.salon.getId_Salon()).execute("");
                    MainActivity.activity.onBackPressed();
                }

                Log.d("My App", response);
            } catch (Throwable t) {
                // Any throwable from the reload calls is logged together with the raw response.
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        } else {
            // An empty response from a failed request also ends up here.
            ToastOverride.displayCustomToast(MainActivity.context, "لم يتم تعديل معلوماتك ", "").show();
        }

    }


}
