/*
 * Sends the user's edited name, password, email and phone to the backend as a PUT and applies them
 * locally when the reply mentions Success. The constructor builds the JSON body once, deriving
 * role flags from the type held by the UserCredntial singleton. doInBackground PUTs that body to
 * the UserInfo resource for the stored user id, with the date-derived Token and R-time headers.
 * onPostExecute updates UserCredntial, refreshes the drawer and profile text views through static
 * references and steps back, or shows a toast when the update fails.
 */
package com.Lanvotor.Listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Adapters.NavigationDrawerAdapter;
import com.Lanvotor.Fragments.ProfileCustomerFragment;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUser extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    /**
     * Filled at the end of the constructor and read on the worker thread in doInBackground.
     */
    String json=null;
    /**
     * The raw values are kept so onPostExecute can apply them locally only after the server
     * reports success.
     */
    private String NameA;
    private String UserInfoPassword;
    private String UserInfoEmail;
    private String PhoneNumber;
    public UpdateUser(String nameA,String password,String email,String phone)
    {
        UserInfoEmail=email;
        NameA=nameA;
        UserInfoPassword=password;
        PhoneNumber=phone;
        JSONObject jsonObject=new JSONObject();
        try {
            // Code, NameE, CreatedBy and IsConfirmed carry the same fixed values on every update.
            jsonObject.accumulate("Code", "102");
            jsonObject.accumulate("NameA", nameA);
            jsonObject.accumulate("NameE", "");
            jsonObject.accumulate("UserInfoPassword", password);
            jsonObject.accumulate("UserInfoEmail", email);
            jsonObject.accumulate("UserInfoMobile", phone);
            // getType() must be non-null here, since a NullPointerException is not a JSONException
            // and would escape the constructor. Each role becomes a 1 or 0 flag; type Specialist,
            // for instance, gives IsAdmin 0, IsPublicUser 0, IsSpecialist 1 and IsOwnerCompany 0.
            jsonObject.accumulate("IsAdmin", UserCredntial.getInstance().getType().equals("admin") ? 1 : 0);
            if(UserCredntial.getInstance().getType().equals("PublicUser")) {
                jsonObject.accumulate("IsPublicUser", 1);
                }
            else
            {
                jsonObject.accumulate("IsPublicUser", 0);

            }

            if(UserCredntial.getInstance().getType().equals("Specialist")) {
                jsonObject.accumulate("IsSpecialist", 1);
            }
            else
            {
                jsonObject.accumulate("IsSpecialist", 0);

            }
            if(UserCredntial.getInstance().getType().equals("OwnerCompany")) {
                jsonObject.accumulate("IsOwnerCompany", 1);
            }
            else
            {
                jsonObject.accumulate("IsOwnerCompany", 0);

            }

            jsonObject.accumulate("UserFaceBookID", UserCredntial.getInstance().getFacebookId());

            jsonObject.accumulate("CreatedBy", "Admin");
            jsonObject.accumulate("IsConfirmed", 0);


        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        // Serialized even after a JSONException, in which case the body holds only the keys added
        // before it.
        json = jsonObject.toString();
    }
    protected void onPreExecute() {


        // Relies on MainActivity.context being a live activity; the non-cancelable dialog stays up
        // until onPostExecute.
        progressDialog= ProgressDialog.show(MainActivity.context, "يرجى الانتظار", "جاري التحميل");
        progressDialog.setCancelable(false);


    }
    @Override
    protected String doInBackground(String... params) {



         // Making HTTP Request
         String sresponse="";
         try {
             // Creating HTTP client
             HttpClient httpClient = new DefaultHttpClient();
             // The user id is read from the singleton when the task runs, not when it is
             // constructed.
             HttpPut httpPut = new HttpPut("http://www.appbackend.example/api/UserInfo/"+ UserCredntial.getInstance().getUserId());

             // UTF-8 keeps non-ASCII names intact in the body.
             httpPut.setEntity(new StringEntity(json, "UTF-8"));
             httpPut.setHeader("Content-Type", "application/json ; charset=UTF-8");
             httpPut.setHeader("Accept", "application/json");
             Calendar c = Calendar.getInstance();
             System.out.println("Current time => "+ c.getTime());
             SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
             // Same date format and hashing as GetUserInfoAfterConfirm, so on the same day both
             // requests send identical Token and R-time values.
             String formattedDate = df.format(c.getTime());
             // The request token is the MD5 of the current date
             String Token=  UserCredntial.getInstance().MD5(formattedDate);
             httpPut.addHeader("Token", Token);
             httpPut.addHeader("R-time", formattedDate);

             HttpResponse response = httpClient.execute(httpPut);


             InputStream inputStream = response.getEntity().getContent();

             if(inputStream != null) {
                 sresponse = convertInputStreamToString(inputStream);

             } else {
                 sresponse = "Did not work!";
             }


             Log.w("QueingSystem",sresponse );
         } catch (Exception e) {
             // log exception
             Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
         }


return sresponse;
    }
   @Override
    protected void onPostExecute(String strFromDoInBg) {
       progressDialog.dismiss();
       // Success is judged by the substring appearing anywhere in the body; the empty string left
       // by a failed request falls through to the toast.
       if(strFromDoInBg.contains("Success")) {
            try {



            UserCredntial.getInstance().setUserEmail(UserInfoEmail);
            UserCredntial.getInstance().setUserName(NameA);
            UserCredntial.getInstance().setPhoneNumber(PhoneNumber);
           UserCredntial.getInstance().setUserPass(UserInfoPassword);

            // These static views must already exist; an exception here is caught below and logged,
            // but only after the credentials above have been updated.
            NavigationDrawerAdapter.ViewHolder.Name.setText(NameA);
            ProfileCustomerFragment.email.setText(UserInfoEmail);
            ProfileCustomerFragment.name.setText(NameA);

            // Leaves the edit screen once the new values are shown.
            MainActivity.activity.onBackPressed();
                Log.d("My App", strFromDoInBg );
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + strFromDoInBg + "\"");
            }
        } else {
           ToastOverride.displayCustomToast(MainActivity.context, "لم يتم تعديل معلوماتك ", "").show();
       }

    }


    /**
     * Joins lines with no separator using the default charset, and closes the stream after the
     * last line.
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

}
