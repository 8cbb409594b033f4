/*
 * Decides the first screen: a user that UserCredntial reports as signed in is sent on to
 * MainActivity, and anyone else gets the log-in layout. onCreate publishes the instance and a
 * shared non-cancelable progress dialog in statics. It then initialises the Facebook SDK and
 * stores a connectivity snapshot in UserCredntial before the sign-in check. The e-mail button
 * checks its inputs and the stored connectivity flag, clears AddUser.isFacebook and starts
 * GetUserInfo. The Facebook button starts LoginManager, and the result comes back through
 * onActivityResult into the CallbackManager. That success callback asks AuthService for the
 * account linked to the Facebook user id, and the answer leads either to ConfirmFacebookInfoDialog
 * or to GetUserInfo.
 */
package com.Lanvotor.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.Lanvotor.Base.RetrofitClientInstance;
import com.Lanvotor.Fragments.ConfirmFacebookInfoDialog;
import com.Lanvotor.Listeners.AddUser;
import com.Lanvotor.Listeners.GetUserInfo;
import com.Lanvotor.Model.UserInfo;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.service.AuthService;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: log-in with e-mail and password (GetUserInfo), with Facebook, or the way to
 * Sign_upActivity. A signed-in user goes straight on to MainActivity. It stays open under
 * Sign_upActivity, because the sign-up listeners use its statics.
 */
public class ChooseRegisterActivity extends AppCompatActivity {

    /**
     * Reassigned on every onCreate, so these statics always point at the newest instance of this
     * screen.
     */
    public static Activity activity_choose;
    public static Context context_choose;
    /**
     * Built as non-cancelable so the user can't dismiss it while the Facebook lookup runs; each
     * branch of that lookup's callback dismisses it.
     */
    public static ProgressDialog progressDialogSingUp;
    /**
     * Set by each successful Facebook login and used both for the server lookup and for the
     * confirmation dialog.
     */
    public static String idFAcebook;
    /**
     * Created only on the not-signed-in path, after the layout and buttons are set up;
     * onActivityResult hands Facebook's result to it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity_choose = this;
        context_choose = this;
        progressDialogSingUp = new ProgressDialog(this);
        progressDialogSingUp.setMessage("جاري المعالجة ..");
        progressDialogSingUp.setCancelable(false);
        FacebookSdk.sdkInitialize(getApplicationContext());
        UserCredntial.getInstance().setContext(this);
        // getActiveNetworkInfo returns null when there is no active network, hence the null check;
        // the flag is taken once here, and the log-in button reads this stored value rather than
        // the live state.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        UserCredntial.getInstance().setConnected(networkInfo != null && networkInfo.isConnected());
        // finish() removes this screen, so Back from MainActivity does not return to it; the
        // return skips all listener and Facebook setup.
        if (UserCredntial.getInstance().isSigned()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_choose_register);
        final EditText email = findViewById(R.id.email);
        final EditText password = findViewById(R.id.password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailTxt = email.getText().toString();
                String passTxt = password.getText().toString();
                // Trimming makes whitespace-only input count as empty; for example an e-mail of "
                // " shows the toast and sends nothing.
                if (emailTxt.trim().isEmpty() || passTxt.trim().isEmpty()) {
                    ToastOverride.displayCustomToast(activity_choose, "أملآ جميع الحقول ! ", "").show();
                } else if (!UserCredntial.getInstance().isConnected()) {
                    ToastOverride.displayCustomToast(activity_choose, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
                } else {
                    // Cleared so that a flag left set by an earlier Facebook sign-in doesn't make
                    // GetUserInfo treat this password log-in as a Facebook one.
                    AddUser.isFacebook = false;
                    new GetUserInfo(emailTxt, passTxt, false).execute("");
                }
            }
        });
        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseRegisterActivity.this, Sign_upActivity.class));
            }
        });
        findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Facebook login flow for the public_profile and email permissions; its
                // outcome reaches the callback registered below only through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(ChooseRegisterActivity.this, Arrays.asList("public_profile", "email"));
            }
        });

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook user id from the access token is the key the server lookup uses.
                idFAcebook = loginResult.getAccessToken().getUserId();
                progressDialogSingUp.show();
                AuthService authService = RetrofitClientInstance.getRetrofitInstance().create(AuthService.class);
                // enqueue runs the request asynchronously, and Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so the dialogs and toasts below can
                // touch the UI directly.
                authService.getUserInfoByFacebook(idFAcebook).enqueue(new Callback<UserInfo>() {
                    @Override
                    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                        UserInfo userInfo = response.body();
                        // Retrofit's body() is also null for a non-2xx response, so an error
                        // status from the server leads to the confirmation dialog as well.
                        if (userInfo == null) {
                            // Unknown Facebook id: the user confirms the details and is added
                            progressDialogSingUp.dismiss();
                            ConfirmFacebookInfoDialog dialog = new ConfirmFacebookInfoDialog();
                            dialog.facebookId = idFAcebook;
                            Profile profile = Profile.getCurrentProfile();
                            // The current Profile can still be null right after login, in which
                            // case the dialog gets an empty user name.
                            dialog.username = profile != null ? profile.getFirstName() : "";
                            // The e-mail comes from this screen's e-mail field, not from Facebook,
                            // so it is empty unless the user typed one.
                            dialog.email = email.getText().toString();
                            dialog.setContext(ChooseRegisterActivity.this);
                            dialog.show(getFragmentManager(), "dialog");
                        } else {
                            // A known Facebook user signs in through GetUserInfo, which takes the
                            // password from the answer when isFacebook is set
                            progressDialogSingUp.dismiss();
                            AddUser.isFacebook = true;
                            new GetUserInfo(userInfo.getUserInfoEmail(), "", false).execute("");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfo> call, Throwable t) {
                        progressDialogSingUp.dismiss();
                        ToastOverride.displayCustomToast(activity_choose, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
                    }
                });
            }

            @Override
            public void onCancel() {
                ToastOverride.displayCustomToast(activity_choose, "تم إلغاء الدخول عبر فيسبوك", "").show();
            }

            @Override
            public void onError(FacebookException e) {
                ToastOverride.displayCustomToast(activity_choose, "تعذر الدخول عبر فيسبوك", "").show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered FacebookCallback would never receive the login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
