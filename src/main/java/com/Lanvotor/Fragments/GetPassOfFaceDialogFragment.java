/*
 * Collects a password in a title-less dialog. On the confirm tap it either shows a toast for an
 * empty field, or dismisses the dialog and starts an AddUser task built from the password and the
 * static first_name, email and id fields. Those static fields are read at tap time, so the caller
 * sets them before the user confirms. All toasts are shown through Sign_upActivity.activity.
 */
package com.Lanvotor.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Listeners.AddUser;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;

public class GetPassOfFaceDialogFragment extends DialogFragment
{
    private Context context;
    /**
     * Shared by every instance of this dialog and read only inside the click handler, never when
     * the dialog is built.
     */
    public static String first_name, id, email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_password_dialog, container);
        TextView yes_action = (TextView) view.findViewById(R.id.yes_action);
        final EditText pass = (EditText) view.findViewById(R.id.code);


        yes_action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                String Tpass = pass.getText().toString();
                // An empty field leaves the dialog open so the user can type again.
                if (Tpass.isEmpty()) {
                    ToastOverride.displayCustomToast(Sign_upActivity.activity, "أملآ كلمة السر ! ", "").show();
                }else {
                    // The dialog closes before the connection check, so with no connection the
                    // user sees only the toast and has to reopen the dialog to retry.
                    getDialog().dismiss();
                    if (UserCredntial.getInstance().isConnected()) {
                        AddUser addUser = new AddUser(first_name, Tpass, email , id  , "");
                        addUser.execute("");
                    } else {
                        ToastOverride.displayCustomToast(Sign_upActivity.activity, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", "").show();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here because a window feature has to be set before the
        // dialog's content view is installed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Returns only what setContext stored, in place of the host's context, so it is null until
     * setContext is called.
     */
    @Override
    public Context getContext()
    {
        return context;
    }
}
