/*
 * Runs one search against the web API as a background task and opens the results screen.
 * onPreExecute shows a blocking progress dialog and builds urlfinal from the constructor
 * arguments, choosing the endpoint and parameter set by type ("Company", "Employee" or
 * "Promotion"). doInBackground sends a GET with date-based Token and R-time headers and returns
 * the body as text. onPostExecute parses that text into the list for the type, stores it in a
 * static field of SearchResultFragment, and then either swaps that fragment into the container or
 * shows a toast when the list is empty. The three phases share state through instance fields, and
 * an AsyncTask object can be executed only once.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String params passed to execute are ignored. The String result is the response body, or ""
 * when the request fails.
 */
public class GetSearchforAll extends AsyncTask<String, Void, String> {


    private ProgressDialog progressDialog;
    private URL url;
    /**
     * The argument names do not match every query key. CompanyRateResult goes out as
     * CompanyRateResult for Company but as ServiceName for Employee and Promotion. ServiceCount
     * goes out as EmployeeNameA for Employee and as ServiceCount for Promotion.
     */
    private String type, CompanyNameA, CityID, DistrictID, ServiceCount, CompanyRateResult;
    /**
     * Sent as CompanyCategoryID for Company and as ServiceCategoryID for Promotion. The Employee
     * query does not include it.
     */
    private int typeid;
    /**
     * Written in onPreExecute on the UI thread and read in doInBackground. It stays "" when type
     * matches none of the three strings.
     */
    String urlfinal = "";
    private String ServiceID;

    public GetSearchforAll(String type, String CompanyNameA, String CityID, String DistrictID, String ServiceID, String ServiceCount, String CompanyRateResult, int typeid) {
        this.type = type;
        this.CompanyNameA = CompanyNameA;
        this.CityID = CityID;

        this.DistrictID = DistrictID;
        this.ServiceID = ServiceID;
        this.ServiceCount = ServiceCount;
        this.CompanyRateResult = CompanyRateResult;
        this.typeid = typeid;


    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled and is dismissed only in onPostExecute, so it blocks the
        // screen for the whole request. It is attached to the static MainActivity.context.
        progressDialog = ProgressDialog.show(MainActivity.context, "يرجى" +
                " الانتظار", "جاري التحميل");
        progressDialog.setCancelable(false);

        // The three checks are separate, exact and case-sensitive string comparisons. Each
        // matching branch assigns urlfinal afresh instead of appending to it.
        if (type.equals("Company")) {
            urlfinal = "http://www.salonfinder.example/api/Company/GetSearchResultCompany?";

            try {
                CompanyNameA = URLEncoder.encode(CompanyNameA, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            urlfinal += "CompanyNameA=" + URLEncoder.encode(CompanyNameA);
            // CityID and DistrictID are appended without encoding, so a value containing '&', '='
            // or a space would change the query.
            urlfinal += "&CityID=" + CityID;
            urlfinal += "&DistrictID=" + DistrictID;
            urlfinal += "&CompanyRateResult=" + CompanyRateResult;
            urlfinal += "&CompanyCategoryID=" + typeid;

        }

        if (type.equals("Employee")) {
            urlfinal = "http://www.salonfinder.example/api/Employee/GetSearchResultEmployee?";

            try {
                CompanyNameA = URLEncoder.encode(CompanyNameA, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlfinal += "CompanyNameA=" + URLEncoder.encode(CompanyNameA);
            urlfinal += "&CityID=" + CityID;
            urlfinal += "&ServiceID=" + ServiceID;
            // For Employee searches, the service name and employee name travel in the
            // CompanyRateResult and ServiceCount fields.
            urlfinal += "&ServiceName=" + URLEncoder.encode(CompanyRateResult);
            urlfinal += "&EmployeeNameA=" + URLEncoder.encode(ServiceCount);


        }
        if (type.equals("Promotion")) {
            urlfinal = "http://www.salonfinder.example/api/Promotion/GetSearchResultPromotion?";
            try {
                CompanyNameA = URLEncoder.encode(CompanyNameA, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Logs the category id under the same tag as the finished URL logged below.
            Log.d("search_url", typeid + "");


            urlfinal += "CompanyNameA=" + URLEncoder.encode(CompanyNameA);
            urlfinal += "&CityID=" + CityID;
            urlfinal += "&ServiceCount=" + ServiceCount;
            urlfinal += "&ServiceName=" + URLEncoder.encode(CompanyRateResult);
            urlfinal += "&ServiceCategoryID=" + typeid;

            Log.d("search_url", urlfinal);


        }

        // The url field is read only by performGetCall. If urlfinal is malformed (for example
        // still ""), url stays null.
        try {
            url = new URL(urlfinal);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... url) {
        String sresponse = "";
        try {


            HttpClient httpClient = new DefaultHttpClient();


            HttpGet httpGet = new HttpGet(urlfinal);


            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");

            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");

            // The token is the date formatted as day, month and four-digit year with slashes,
            // passed through UserCredntial's MD5 method. The same string is sent as R-time, so
            // both headers come from one value.
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => "+c.getTime());
            // Locale.ENGLISH keeps the digits in the date as ASCII whatever the device locale.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            String Token = UserCredntial.getInstance().MD5(formattedDate);

            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);

            HttpResponse response = httpClient.execute(
                    httpGet);


            // An exception anywhere in this block, including a null entity, is caught below and
            // leaves sresponse as "".
            InputStream inputStream = response.getEntity().getContent();

            // "Did not work!" is not JSON. In onPostExecute it makes new JSONArray throw, the
            // parse helper returns an empty list, and the user sees the no-results toast.
            if (inputStream != null)

                sresponse = convertInputStreamToString(inputStream);

            else sresponse = "Did not work!";

            Log.w("QueingSystem", sresponse);


        } catch (Exception e) {
            // Any failure is logged and "" is returned. onPostExecute then only dismisses the
            // dialog.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * Joins the lines with no separator, which JSON parsing tolerates. Bytes are decoded with the
     * platform default charset.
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

    /**
     * Expects a top-level JSON array and maps each element to an Employee with Gson.
     */
    private ArrayList<Employee> getEmployeesFromJSON(String json) {

        ArrayList<Employee> employees = new ArrayList<>();

        try {
            JSONArray docs = new JSONArray(json);
            JSONObject doc;

            for (int i = 0; i < docs.length(); i++) {

                doc = docs.getJSONObject(i);

                Gson gson = new Gson();
                Employee employee = gson.fromJson(doc.toString(), Employee.class);
                // Id is read from the JSON object and set through setId_Employee. A missing or
                // non-integer Id throws JSONException, which ends the loop and returns only the
                // employees already added.
                employee.setId_Employee(doc.getInt("Id"));
                employees.add(employee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return employees;
    }

    /**
     * Same array-to-list mapping as for employees. The initial new Salon() is discarded because
     * Gson's result replaces it.
     */
    private ArrayList<Salon> getSalonsFromJSON(String json) {

        ArrayList<Salon> salons = new ArrayList<>();

        try {
            JSONArray docs = new JSONArray(json);
            JSONObject doc;

            for (int i = 0; i < docs.length(); i++) {

                doc = docs.getJSONObject(i);

                Salon salon = new Salon();
                Gson gson = new Gson();
                salon = gson.fromJson(doc.toString(), Salon.class);
                // A missing Id stops the loop here, and the caught JSONException leaves the salons
                // parsed so far.
                salon.setId_Salon(doc.getInt("Id"));
                salons.add(salon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return salons;
    }

    /**
     * Unlike the other two parsers, this sets no id after Gson, so a Promotion gets only what Gson
     * maps from the JSON.
     */
    private ArrayList<Promotion> getPromotionsFromJSON(String json) {

        ArrayList<Promotion> promotions = new ArrayList<>();

        try {
            JSONArray docs = new JSONArray(json);
            JSONObject doc;

            for (int i = 0; i < docs.length(); i++) {

                doc = docs.getJSONObject(i);

                Gson gson = new Gson();
                Promotion promotion = gson.fromJson(doc.toString(), Promotion.class);
                promotions.add(promotion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return promotions;
    }

    /**
     * Alternative GET through HttpURLConnection using the url field built in onPreExecute. It
     * returns the body on HTTP 200, the error body otherwise, and "" or partial text on
     * exceptions.
     */
    private String performGetCall() {
        HttpURLConnection conn = null;
        String response = "";
        try {
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Content-Type", "application/json");

            conn.setRequestProperty("Accept", "application/json");

            //--------------------------
            //   Set Timeout
            //--------------------------
            conn.setReadTimeout(151000);

            // Both timeouts are 151000 ms, about two and a half minutes each.
            conn.setConnectTimeout(151000);

            // For any status other than 200, the error stream is read, so the caller receives
            // server error text rather than "".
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

                    // Returning here still runs the finally block, which disconnects the
                    // connection.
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

        // An empty response means doInBackground failed, and nothing beyond dismissing the dialog
        // happens.
        if (!response.isEmpty())// If the response is not empty
        {
            try {
                // IsEmpty stays false when type matches none of the branches, so the results
                // fragment still opens without any list replaced.
                boolean IsEmpty = false;

                if (type.equals("Company")) {
                    ArrayList<Salon> salons = getSalonsFromJSON(response);
                    int count = salons.size();
                    if (count == 0) IsEmpty = true;
                    // The results are handed over through a static field. Only the list for the
                    // current type is replaced; the other lists keep the contents of earlier
                    // searches.
                    SearchResultFragment.salons = salons;
                }

                if (type.equals("Employee")) {
                    ArrayList<Employee> employees = getEmployeesFromJSON(response);
                    int count = employees.size();
                    if (count == 0) IsEmpty = true;
                    SearchResultFragment.employees = employees;

                }

                if (type.equals("Promotion")) {
                    ArrayList<Promotion> promotions = getPromotionsFromJSON(response);
                    int count = promotions.size();
                    if (count == 0) IsEmpty = true;
                    SearchResultFragment.promotions = promotions;
                }


                if (!IsEmpty)
                {
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    Fragment searchResultFragment = new

                    SearchResultFragment();

                    // Set statically before the commit so the new fragment can read which list to
                    // show.
                    SearchResultFragment.type = type;


                    transaction.replace(R.id.containerView, searchResultFragment, "SearchResultFragment");
                    // The back-stack entry is named by the fragment's class name.
                    // commitAllowingStateLoss does not throw if the activity's state was already
                    // saved, but the transaction may then be lost on restore.
                    transaction.addToBackStack(searchResultFragment.getClass().getName()).commitAllowingStateLoss();

                    // Runs the committed replace immediately instead of on a later main-thread
                    // pass.
                    Utils.getInstance().getFragmentManager().executePendingTransactions();

                } else {

                    ToastOverride.displayCustomToast(MainActivity.context,
                            "لا يوجد بيانات مطابقة للبحث ..", "").show();


                }


            } catch (Throwable t) {
                // Catches runtime failures such as a Gson syntax error and logs the whole response
                // text.
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }


        }
    }


}
