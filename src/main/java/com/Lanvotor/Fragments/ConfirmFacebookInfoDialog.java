/*
 * Completes a Facebook sign-up: the user confirms name and email, supplies a phone number, and the
 * account is registered through AuthService.addUserFacebook. The caller sets email, username and
 * facebookId before the view is created; the first two prefill the fields and the third is sent
 * with the request. The request runs asynchronously through Retrofit. On success the returned user
 * is stored in the UserCredntial singleton and MainActivity replaces ChooseRegisterActivity; on
 * failure or an empty body the Facebook session is logged out and an error toast is shown. Both
 * paths dismiss ChooseRegisterActivity's static progress dialog, so that dialog must exist before
 * confirm.
 */
package com.Lanvotor.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.Lanvotor.Activities.ChooseRegisterActivity;
import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Base.RetrofitClientInstance;
import com.Lanvotor.Model.UserInfo;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.service.AuthService;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmFacebookInfoDialog extends DialogFragment {
    public EditText tboxEmail;
    public EditText tboxUsername;
    public EditText tboxPhone;

    public String email;
    public String facebookId;
    public String username;
    private Context context;

    /**
     * An empty public constructor lets the framework recreate the fragment; it leaves email,
     * username and facebookId null.
     */
    public ConfirmFacebookInfoDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so back or an outside tap cannot close it without going through the
        // confirm button.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_confirm_facebook_info_dialog, container);
        Button yes_action = (Button) view.findViewById(R.id.btnApprove);
        EditText code = (EditText) view.findViewById(R.id.code);
        tboxUsername = (EditText) view.findViewById(R.id.tboxUsername);
        tboxEmail = (EditText) view.findViewById(R.id.tboxEmail);
        tboxPhone = (EditText) view.findViewById(R.id.tboxPhone);
        tboxEmail.setText(email);
        tboxUsername.setText(username);
        yes_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is required; an empty name or email is still sent.
                if (ConfirmFacebookInfoDialog.this.tboxPhone.getText().toString().equals("")) {
                    ToastOverride.displayCustomToast(ChooseRegisterActivity.activity_choose, "الرجاء اضافة رقم الجوال", "").show();

                } else {
                    // The dialog closes before the request is sent, so the result is reported
                    // through ChooseRegisterActivity rather than here.
                    getDialog().dismiss();
                    Map<String, String> params = new HashMap<String, String>();
                    // The new user is flagged as a confirmed public user, not a specialist or
                    // company owner, with an empty password and the same name in both NameA and
                    // NameE.
                    params.put("Code", "102");
                    params.put("NameA", tboxUsername.getText().toString());
                    params.put("NameE", tboxUsername.getText().toString());
                    params.put("UserInfoPassword", "");
                    params.put("IsAdmin", "1");
                    params.put("IsPublicUser", "1");
                    params.put("IsSpecialist", "0");
                    params.put("IsOwnerCompany", "0");
                    params.put("UserFaceBookID", facebookId);
                    params.put("CreatedBy", "admin");
                    params.put("UserInfoMobile", tboxPhone.getText().toString());
                    params.put("IsConfirmed", "1");
                    params.put("UserInfoEmail", tboxEmail.getText().toString() + "");

                    AuthService service = RetrofitClientInstance.getRetrofitInstance().create(AuthService.class);

                    Call<UserInfo> call = service.addUserFacebook(params);
                    // enqueue runs the call off the main thread and delivers the callbacks on it,
                    // so the UI work below is allowed.
                    call.enqueue(new Callback<UserInfo>() {
                        @Override
                        public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                            // A response with no body, such as a non-2xx status, is handled like a
                            // network failure.
                            if (response.body() == null) {
                                if(LoginManager.getInstance() != null) {
                                    LoginManager.getInstance().logOut();
                                }
                                Log.i("addFacebookUser->Nabil", "is null");
                                ChooseRegisterActivity.progressDialogSingUp.dismiss();
                                ToastOverride.displayCustomToast(ChooseRegisterActivity.activity_choose, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();
                            } else {
                                // The credentials are stored before MainActivity starts, so they
                                // are in place when it opens.
                                UserCredntial.getInstance().setIsSigned(true);
                                UserCredntial.getInstance().setPhoneNumber(response.body().getUserInfoMobile() + "");
                                UserCredntial.getInstance().setUserId(response.body().getId() + "");
                                UserCredntial.getInstance().setUserPass(response.body().getUserInfoPassword() + "");
                                UserCredntial.getInstance().setUserEmail(response.body().getUserInfoEmail());
                                UserCredntial.getInstance().setUserName(response.body().getNameA());

                                ChooseRegisterActivity.context_choose.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                                UserCredntial.getInstance().getUserId();
                                // Subscribing to both topics lets this device receive messages
                                // sent to all users and to all customers.
                                FirebaseMessaging.getInstance().subscribeToTopic("all_users");
                                FirebaseMessaging.getInstance().subscribeToTopic("all_customers");

                                UserCredntial.getInstance().setType("PublicUser");
                                UserCredntial.getInstance().setCustomerID(response.body().getCustomerID());

                                Intent i = new Intent(ChooseRegisterActivity.context_choose, MainActivity.class);
                                ChooseRegisterActivity.context_choose.startActivity(i);
                                // Finishing the choose activity removes it from the back stack, so
                                // back from MainActivity does not return to sign-up.
                                ChooseRegisterActivity.activity_choose.finish();
                                ChooseRegisterActivity.progressDialogSingUp.dismiss();

                                Log.i("addFacebookUser->Nabil", response.body().getId() + "");
                            }

                        }

                        @Override
                        public void onFailure(Call<UserInfo> call, Throwable t) {
                            // Same handling as the empty-body branch above: log out of Facebook,
                            // close the progress dialog and show the same error toast.
                            if(LoginManager.getInstance() != null) {
                                LoginManager.getInstance().logOut();
                            }
                            Log.i("addFacebookUser->Nabil", String.valueOf(t.getMessage()));
                            ChooseRegisterActivity.progressDialogSingUp.dismiss();
                            ToastOverride.displayCustomToast(ChooseRegisterActivity.activity_choose, "يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", "").show();

                        }
                    });

                }

            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
