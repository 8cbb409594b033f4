/*
 * Fetches one page of employees from a remote API on a background thread, keeps only those whose
 * employee type is 2, and appends them to the static employeesFree list that
 * SpecialistsFragmentFreelance shows through mLoadMoreAdapter. The static row range and the
 * loadMore and finish flags are shared by every instance and by callers. doInBackground sends a
 * GET carrying date-derived headers and returns the body as text. onPostExecute then parses that
 * text into rank-sorted Employee objects, filters them, updates the list and adapter, and
 * dismisses MainActivity's progress dialog.
 */
package com.Lanvotor.Listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Fragments.SpecialistsFragmentFreelance;
import com.Lanvotor.Model.Employee;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEmployeeFreelance extends AsyncTask<String, Void, String> {

    /**
     * First and last row numbers put into the request query. Because they are static, every
     * instance reads the same values, and changing them before execute changes the page that is
     * requested.
     */
    public static int from = 1;
    public static int end = 10;

    /**
     * When loadMore is true, each outcome of onPostExecute that handles it removes the last entry
     * of employeesFree and calls setLoaded on the adapter. finish is set true after a parsed
     * response, or on any outcome while loadMore is set; nothing here resets it to false.
     */
    public static boolean loadMore = false;
    public static boolean finish = false;

    /**
     * Set in onPreExecute and read only by performGetCall; it stays null if the URL cannot be
     * built.
     */
    private URL url;

    /**
     * When true, a successful load dismisses the progress dialog and calls onBackPressed on
     * MainActivity.activity.
     */
    private boolean isUpdate;

    public GetEmployeeFreelance(boolean isUpdate) {
        super();
        this.isUpdate = isUpdate;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the url holds the from and end values as
        // they were at start.
        try {
            url = new URL("http://www.specialists-api.example/api/Employee/GetEmployeeRangByRowNumbers/?FromRowNumber=" + from + "&ToRowNumber=" + end);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }




    /**
     * Any exception leaves sresponse as "". onPostExecute then parses "": the JSONArray
     * constructor throws, getEmployeesFromJSON returns an empty list, and nothing is added to the
     * list.
     */
    protected String doInBackground(String... param) {
        String sresponse = "";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("http://www.specialists-api.example/api/Employee/GetEmployeeRangByRowNumbers/?FromRowNumber=" + from + "&ToRowNumber=" + end);

            httpGet.setHeader("Content-Type",
                    "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // The token is the hash of the current date, sent alongside the date itself
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            // Locale.ENGLISH keeps the day/month/year digits independent of the device locale. The
            // one reading of c feeds both the Token hash and the R-time header, so the two always
            // match.
            String formattedDate = df.format(c.getTime());
            String Token = UserCredntial.getInstance().MD5(formattedDate);
            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);
            // This blocks on the worker thread; a network failure jumps to the catch below.
            HttpResponse response = httpClient.execute(httpGet);

            InputStream inputStream = response.getEntity().getContent();

            // "Did not work!" is not JSON, so like an empty body it ends as an empty parsed list.
            if (inputStream != null)
                sresponse = convertInputStreamToString(inputStream);

            else
                sresponse = "Did not work!";


            Log.w("QueingSystem", sresponse);
        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * Lines are joined with no separator: a body of "[{" and "}]" on two lines becomes "[{}]",
     * which JSON parsing does not mind. Decoding uses the platform default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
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
     * Alternative fetch through performGetCall and the url built in onPreExecute; any exception
     * yields "".
     */
    protected String doInBackgroundOld(String... param) {
        String s = "";

        try {

            s = performGetCall();
        } catch (Exception e) {
        }
        return s;
    }


    /**
     * Expects a top-level JSON array. Each element is mapped by Gson, then its "Id" value is
     * copied in with setId_Employee. A JSONException partway through returns the items parsed so
     * far, unsorted. Gson's own exceptions are not JSONExceptions, so they pass up to
     * onPostExecute's catch.
     */
    private ArrayList<Employee> getEmployeesFromJSON(String json) {
        ArrayList<Employee> list = new ArrayList<>();

        try {
            JSONArray jsonObjectsArray = new JSONArray(json);

            for (int i = 0; i < jsonObjectsArray.length(); i++) {
                JSONObject jsonObject = jsonObjectsArray.getJSONObject(i);
                Gson gson = new Gson();
                Employee employee = gson.fromJson(jsonObject.toString(), Employee.class);
                employee.setId_Employee(jsonObject.getInt("Id"));
                list.add(employee);
            }

            Collections.sort(list, new Comparator<Employee>() {
                @Override
                public int compare(Employee o1, Employee o2) {
                    // Sorts in ascending rank order, for example ranks 3, 1, 2 become 1, 2, 3.
                    // Collections.sort is stable, so employees with equal ranks keep the server's
                    // order.
                    Integer rank1 = o1.getRankID();
                    Integer rank2 = o2.getRankID();

                    return rank1.compareTo(rank2); }});



        } catch (JSONException e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * On HTTP 200 the body is read as UTF-8; on any other status the error stream is read instead,
     * so the error text becomes the response. The 151000 ms connect and read timeouts are each 151
     * seconds.
     */
    private String performGetCall() {
        HttpURLConnection conn = null;
        String response = "";
        try{
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setReadTimeout(151000 /* milliseconds */);
            conn.setConnectTimeout(151000 /* milliseconds */);

            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("User-agent", "mozilla");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = new BufferedInputStream(conn.getInputStream());

                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    response = sb.toString();

                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result "
                            + e.toString());
                }


            } else {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getErrorStream()));

                String line = "";
                while ((line = br.readLine()) != null) {
                    response += line;
                }

            }


        } catch (Exception ee) {
            ee.printStackTrace();

        } finally {

            assert conn != null;
            conn.disconnect();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        cancel(true);
        String auth = "Authorization has been denied";
        // A body containing the denial text, or exactly "[]", is not parsed. With loadMore it gets
        // the cleanup in the else-if; without it, nothing changes and finish is left as it was.
        if (!response.contains(auth) && !response.equals("[]")) {
            try {


                    ArrayList<Employee> employeesAll = getEmployeesFromJSON(response);
                    ArrayList<Employee> employees = new ArrayList<>();
                    // Only freelance employees (type 2) are shown here
                    for (Employee temp: employeesAll){
                        if (temp.getEmployeeTypeID() == 2){
                            employees.add(temp);
                        }
                    }

                    if(employees.size() != 0){
                    }


                    // Set before any UI update, so finish is already true even if a later step
                    // throws into the catch.
                    finish = true;
                    if (loadMore) {
                        MainActivity.progressDialog.dismiss();
                        // Removes the last entry and reports its index, which equals the new size:
                        // with 11 items, index 10 is removed, the size becomes 10, and
                        // notifyItemRemoved(10) is called.
                        SpecialistsFragmentFreelance.employeesFree.remove(SpecialistsFragmentFreelance.employeesFree.size() - 1);
                        SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyItemRemoved(SpecialistsFragmentFreelance.employeesFree.size());
                        SpecialistsFragmentFreelance.mLoadMoreAdapter.setLoaded();
                        SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyDataSetChanged();
                    }

                    // New employees are appended in rank order after the entries already in the
                    // list.
                    SpecialistsFragmentFreelance.employeesFree.addAll(employees);
                    if (isUpdate){
                        MainActivity.progressDialog.dismiss();
                        MainActivity.activity.onBackPressed();

                    }
                    SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyDataSetChanged();




            } catch (Throwable t) {
                if (loadMore) {
                    finish = true;
                    SpecialistsFragmentFreelance.employeesFree.remove(SpecialistsFragmentFreelance.employeesFree.size() - 1);
                    SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyItemRemoved(SpecialistsFragmentFreelance.employeesFree.size());
                    SpecialistsFragmentFreelance.mLoadMoreAdapter.setLoaded();
                    SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyDataSetChanged();
                    if (MainActivity.progressDialog.isShowing())
                        MainActivity.progressDialog.dismiss();
                }if (isUpdate)
                    if (MainActivity.progressDialog.isShowing())
                        MainActivity.progressDialog.dismiss();

                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        } else if (loadMore) {
            finish = true;
            SpecialistsFragmentFreelance.employeesFree.remove(SpecialistsFragmentFreelance.employeesFree.size() - 1);
            SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyItemRemoved(SpecialistsFragmentFreelance.employeesFree.size());
            SpecialistsFragmentFreelance.mLoadMoreAdapter.setLoaded();
            SpecialistsFragmentFreelance.mLoadMoreAdapter.notifyDataSetChanged();
            if (MainActivity.progressDialog.isShowing())
                MainActivity.progressDialog.dismiss();
        }
    }
}
