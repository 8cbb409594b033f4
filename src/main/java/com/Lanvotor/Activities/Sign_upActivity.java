/*
 * Drives a sign-up screen. A button handler checks the form fields and connectivity, then sends
 * them through a Retrofit AuthService registration call. For a new account it copies the returned
 * UserInfo into the UserCredntial singleton, subscribes to Firebase topics by role and opens
 * MainActivity. A separate Facebook login path registers a LoginManager callback, and that result
 * only arrives if onActivityResult forwards it to the CallbackManager. On success the Facebook id,
 * a first name and the typed email are handed to GetPassOfFaceDialogFragment through static fields
 * before the dialog is shown.
 */
package com.Lanvotor.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Lanvotor.Base.RetrofitClientInstance;
import com.Lanvotor.Fragments.GetPassOfFaceDialogFragment;
import com.Lanvotor.Model.UserInfo;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.service.AuthService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sign_upActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the newest instance; the asynchronous Retrofit callbacks show toasts and
     * navigate through it, so they act on whichever instance last ran onCreate.
     */
    public static Activity activity;
    /**
     * Created in onCreate and fed by onActivityResult, so a Facebook result can only be routed
     * after onCreate has run.
     */
    private CallbackManager callbackManager;
    /**
     * Shown while a registration request is in flight and dismissed in both onResponse and
     * onFailure; it is made non-cancelable so the user cannot dismiss it before a reply.
     */
    private  ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before the layout is set and before LoginManager and
        // AccessToken are used further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_sign_up);
        activity = Sign_upActivity.this;
        Button login  = findViewById(R.id.login);
        final EditText email = (EditText) findViewById(R.id.user);
        final EditText pass = (EditText) findViewById(R.id.pass);
        final EditText username = (EditText) findViewById(R.id.username);
        final EditText pass_confirm = (EditText) findViewById(R.id.pass_confirm);
        final EditText phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email, username and password must be non-blank after trimming, while the
                // confirmation and phone number need only be non-empty, so a phone entry of a
                // single space passes.
                String userTxt = email.getText().toString() ;
                String passTxt  = pass.getText().toString() ;
                String pass_confirm_txt  = pass_confirm.getText().toString() ;
                String usernameTxt = username.getText().toString() ;
                /*no empty field */
                if(userTxt.trim().length() > 0 && usernameTxt.trim().length()> 0
                        && passTxt.trim().length() >0 &&!pass_confirm_txt.isEmpty()
                        && !phoneNumber.getText().toString().isEmpty()){
                     // The match is exact and untrimmed, so "abc" against "abc " is rejected.
                     if(pass_confirm_txt.equals(passTxt)){
                         // A request is built only when UserCredntial reports a connection;
                         // otherwise an offline toast is shown and nothing is sent.
                         if(UserCredntial.getInstance().isConnected()) {
                             AuthService authService = RetrofitClientInstance.getRetrofitInstance().create(AuthService.class);
                             // Argument order is email, password, phone number, username.
                             Call<List<UserInfo>> registerCall = authService.registerNewuser( userTxt , passTxt  ,phoneNumber.getText().toString() , usernameTxt);
                             // The dialog is shown before enqueue, so it is already up when either
                             // callback dismisses it.
                             progressDialog  = ProgressDialog.show(activity,"يرجى الانتظار", "جاري المعالجة ..");
                             progressDialog.setCancelable(false);
                             registerCall.enqueue(new Callback<List<UserInfo>>() {
                                 @Override
                                 public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                                     progressDialog.dismiss();
                                     // A null or empty body is treated like a server error;
                                     // otherwise only the first UserInfo in the list is used.
                                     if (response.body() != null && response.body().size() > 0) {
                                         UserInfo userInfo = response.body().get(0);
                                         // The server signals a duplicate account with this exact
                                         // result message; then nothing is stored and the user
                                         // stays on this screen to correct the fields.
                                         if(userInfo.getResultMessage().equals("Existed User")){
                                             ToastOverride.
                                                     displayCustomToast(Sign_upActivity.activity, "الرجاء التأكد من المعلومات المدخلة, لانها موجودة مسبقا", "").show();
                                         }else{
                                             // Session data is written to the singleton before
                                             // MainActivity starts. Id and password are converted
                                             // by concatenating with an empty string, so a null
                                             // value would be stored as the text "null".
                                             UserCredntial.getInstance().setIsSigned(true);
                                             UserCredntial.getInstance().setUserId(""+userInfo.getId());
                                             UserCredntial.getInstance().setUserPass(""+userInfo.getUserInfoPassword());
                                             UserCredntial.getInstance().setUserEmail(userInfo.getUserInfoEmail());
                                             UserCredntial.getInstance().setUserName(userInfo.getNameA());
                                             UserCredntial.getInstance().setPhoneNumber(userInfo.getUserInfoMobile());
                                             // The Facebook id is written only when present;
                                             // otherwise the singleton's value is left unchanged.
                                             if(userInfo.getUserFaceBookID()!=null) {
                                                 UserCredntial.getInstance().setFacebookId(userInfo.getUserFaceBookID() + "");
                                             }
                                             // The four role checks are independent. Each true
                                             // flag adds its topics and overwrites the type, so a
                                             // user flagged both admin and PublicUser ends with
                                             // type PublicUser and subscribeToTopic("all_users")
                                             // called twice.
                                             if(userInfo.isAdmin()){
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                                                 UserCredntial.getInstance().setType("admin");
                                                 UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());
                                             }

                                             if(userInfo.isOwnerCompany()){
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_salons");
                                                 UserCredntial.getInstance().setType("OwnerCompany");
                                                 UserCredntial.getInstance().setCompanyID(userInfo.getCompanyID());
                                             }
                                             if(userInfo.isSpecialist()){
                                                 UserCredntial.getInstance().setType("Specialist");
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_specialists");
                                                 UserCredntial.getInstance().setEmployeeID(userInfo.getEmployeeID());
                                             }
                                             if(userInfo.isPublicUser()){
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                                                 FirebaseMessaging.getInstance().subscribeToTopic("all_customers");
                                                 UserCredntial.getInstance().setType("PublicUser");
                                                 UserCredntial.getInstance().setCustomerID(userInfo.getCustomerID());
                                             }
                                             Intent intent = new Intent(Sign_upActivity.activity,
                                                     MainActivity.class);
                                             Sign_upActivity.activity.startActivity(intent);
                                             // Finishing removes the sign-up screen from the back
                                             // stack, so pressing back in MainActivity does not
                                             // return here.
                                             Sign_upActivity.activity.finish();
                                         }

                                     } else {
                                         ToastOverride.
                                                 displayCustomToast(Sign_upActivity.activity, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
                                     }
                                 }

                                 @Override
                                 public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                                     // Network and response-conversion failures end here; the
                                     // dialog is dismissed first so the form is usable again.
                                     progressDialog.dismiss();
                                     ToastOverride.
                                             displayCustomToast(Sign_upActivity.activity, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
                                 }
                             });

                         }else{
                             ToastOverride.
                                     displayCustomToast(Sign_upActivity.activity, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();

                         }


                     }else {
                         ToastOverride.
                                 displayCustomToast(Sign_upActivity.activity, "عذرا, كلمة السر غير مطابقة مع تاكيد كلمة السر !", "").show();
                     }
                }
                else {
                    ToastOverride.
                            displayCustomToast(Sign_upActivity.activity, "أملآ جميع الحقول ! ", "").show();

                }

            }
        });
        // Created before registerCallback so the callback is attached to the same manager that
        // onActivityResult forwards to.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Toast.makeText(getApplicationContext(),"Login successful!  "+loginResult.getAccessToken().getUserId(), Toast.LENGTH_LONG).show();
                        // One chained assignment writes the Facebook user id into static fields of
                        // both ChooseRegisterActivity and the dialog fragment.
                        ChooseRegisterActivity.idFAcebook = GetPassOfFaceDialogFragment.id = loginResult.getAccessToken().getUserId();
                        // If no Profile is loaded yet, the username typed on this screen is used
                        // as the first name; the email always comes from the email field.
                        GetPassOfFaceDialogFragment.first_name = Profile.getCurrentProfile() != null ? Profile.getCurrentProfile().getFirstName() : username.getText().toString();
                        GetPassOfFaceDialogFragment.email = email.getText().toString();
                        GetPassOfFaceDialogFragment getPassOfFaceDialogFragment = new GetPassOfFaceDialogFragment();
                        // The context is set before show so the fragment has it when the dialog
                        // appears.
                        getPassOfFaceDialogFragment.setContext(Sign_upActivity.this);
                        getPassOfFaceDialogFragment.show(getFragmentManager(), "dialog");
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(Sign_upActivity.this,"Login Cancel !", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Toast.makeText(Sign_upActivity.this,"Login unsuccessful!", Toast.LENGTH_LONG).show();
                    }
                });

        // An existing token only produces a toast; it neither skips sign-up nor opens the dialog.
        AccessToken accessToken =AccessToken.getCurrentAccessToken();
        if(accessToken!=null){
            Toast.makeText(getApplicationContext(),"You Login successful  "+AccessToken.getCurrentAccessToken().getUserId(), Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent i)
    {
        super.onActivityResult(reqCode, resCode, i);

        // Without this forwarding the Facebook SDK never finishes its login flow, so onSuccess,
        // onCancel and onError never run.
        callbackManager.onActivityResult(reqCode, resCode, i);
    }
}
