/*
 * Fetches the full service list with an authenticated GET and routes the parsed result by type.
 * type, isEdit and idSer are fixed at construction. doInBackground returns the raw body, or an
 * empty string on any exception, and onPostExecute parses it through getServicesFromJSON unless it
 * contains the authorization-denied text. For any type other than all, the list is filtered
 * against services already held by the offer or salon fragments, stored with the edit flags in
 * AddServiceDialogFragment's statics, and that dialog is shown. For all, the unfiltered list goes
 * to SearchFragment and a GetDistrict task starts.
 */
package com.Lanvotor.Listeners;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.AddServiceDialogFragment;
import com.Lanvotor.Fragments.OfferServicesFragment;
import com.Lanvotor.Fragments.SalonServicesFragment;
import com.Lanvotor.Fragments.SearchFragment;
import com.Lanvotor.Model.Service;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllServices extends AsyncTask<String, Void, String> {
    /**
     * Public and static, so each new task overwrites it, and onPostExecute dismisses whichever
     * dialog it holds at that point.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set in onPreExecute and read only by performGetCall; doInBackground builds its own HttpGet
     * instead.
     */
    private URL url;
    /**
     * Promotion filters against the offer services, all filters nothing, and any other value
     * filters against the salon services. It must be non-null because equals is called on it.
     */
    private String type;
    private int idSer;
    private boolean isEdit;

    public GetAllServices(String type, boolean isEdit, int idSer) {
        this.type = type;
        this.isEdit = isEdit;
        this.idSer = idSer;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري التحميل");
        progressDialog.setCancelable(false);
        try {
            // A MalformedURLException only prints a trace and leaves url null.
            url = new URL("http://www.salonbooking.example/api/service");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs performGetCall and turns any exception into an empty string instead of throwing.
     */
    protected String doInBackgroundOld(String... param) {
        String s = "";
        try {
            s = performGetCall();
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    protected String doInBackground(String... param) {
        String sresponse = "";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            // This is the same endpoint as url, requested through the Apache client with the Token
            // and R-time scheme the edit tasks use.
            HttpGet httpGet = new HttpGet("http://www.salonbooking.example/api/service");
            httpGet.setHeader("Content-Type", "application/json ; charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // English locale digits keep the hashed day string independent of the device language.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());

            String Token = UserCredntial.getInstance().MD5(formattedDate);
            httpGet.addHeader("Token", Token);
            httpGet.addHeader("R-time", formattedDate);

            HttpResponse response = httpClient.execute(httpGet);
            InputStream inputStream = response.getEntity().getContent();
            // The fallback text contains neither a JSON array nor the denied phrase, so parsing it
            // yields an empty list.
            if (inputStream != null)
                sresponse = convertInputStreamToString(inputStream);
            else
                sresponse = "Did not work!";
            Log.w("QueingSystem", sresponse);
        } catch (Exception e) {
            // An exception leaves the response empty. onPostExecute then still parses it, because
            // an empty string lacks the denied phrase, and the JSONArray constructor fails, giving
            // an empty list.
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return sresponse;
    }

    /**
     * Lines are joined without separators using the platform default charset, so line breaks
     * inside the JSON disappear, which does not change its meaning.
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

    /**
     * Each array element is converted to a Service with Gson through its JSON text. A service is
     * kept only if its NameA matches no service name, by exact case-sensitive equals, in the
     * fragment list that type selects.
     */
    private ArrayList<Service> getServicesFromJSON(String json) {
        ArrayList<Service> list = new ArrayList<>();
        try {
            JSONArray jsonObjectsArray = new JSONArray(json);
            for (int i = 0; i < jsonObjectsArray.length(); i++) {
                JSONObject jsonObject = jsonObjectsArray.getJSONObject(i);
                Gson gson = new Gson();
                Service service = gson.fromJson(jsonObject.toString(), Service.class);
                boolean isexist = false;
                // With type Promotion and OfferServicesFragment.services holding a service named
                // Cut, a fetched service whose NameA is Cut is dropped and the rest are kept. The
                // loop keeps scanning after a match, which only sets the same flag again.
                if (type.equals("Promotion")) {
                    for (Service service1 : OfferServicesFragment.services) {
                        if (service.getNameA().equals(service1.getServiceName())) {
                            isexist = true;
                        }
                    }
                } else if (type.equals("all")) {
                    // all keeps every parsed service, duplicates included.
                    isexist = false;
                } else {
                    for (Service service1 : SalonServicesFragment.services) {
                        if (service.getNameA().equals(service1.getServiceName())) {
                            isexist = true;
                        }
                    }
                }
                if (!isexist)
                    list.add(service);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Plain HttpURLConnection GET on url, sent without the Token headers, so url must already be
     * set by onPreExecute. A 200 response is read from the input stream and any other code from
     * the error stream, so the returned text can be a server error body.
     */
    private String performGetCall() {

        HttpURLConnection conn = null;
        String response = "";
        try {

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setReadTimeout(151000);
            conn.setConnectTimeout(151000);
            conn.setRequestProperty("Cache-Control", "no-cache");


            conn.setRequestProperty("User-agent", "mozilla");

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                try {
                    // read the response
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

            } else {
                // Non-200 bodies are joined line by line exactly like successful ones, decoded
                // with the default charset rather than UTF-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            assert conn != null;
            conn.disconnect();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        cancel(true);

        // Only this exact phrase suppresses handling, and no message is shown in that case; every
        // other body, empty included, is parsed.
        String auth = "Authorization has been denied";

        progressDialog.dismiss();
        if (!response.contains(auth)) {

            try {
                // The statics are assigned before the dialog is created and shown, so it opens
                // with this task's list, type, edit flag and service id already in place.
                if (!type.equals("all")) {
                    AddServiceDialogFragment.services = getServicesFromJSON(response);
                    AddServiceDialogFragment.type = type;
                    AddServiceDialogFragment.ISEdit = isEdit;
                    AddServiceDialogFragment.idService = idSer;
                    FragmentManager fragmentManager = MainActivity.activity.getFragmentManager();
                    AddServiceDialogFragment addServiceDialogFragment = new AddServiceDialogFragment();
                    // The dialog receives MainActivity.activity as its context and is shown
                    // through that activity's fragment manager under the tag dialog.
                    addServiceDialogFragment.setContext(MainActivity.activity);
                    addServiceDialogFragment.show(fragmentManager, "dialog");
                } else {
                    // District loading starts only after SearchFragment.services has been
                    // assigned.
                    SearchFragment.services = getServicesFromJSON(response);
                    new GetDistrict().execute("");
                }

            } catch (Throwable t) {
                // Any throwable from filtering or showing the dialog is logged with the raw
                // response and swallowed.
                Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
            }
        }


    }
}
