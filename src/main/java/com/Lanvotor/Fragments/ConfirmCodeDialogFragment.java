/*
 * Shows a title-less dialog for entering a confirmation code during sign-up. An empty field shows
 * a toast on Sign_upActivity.activity and keeps the dialog open; otherwise the dialog closes and a
 * SendCodeConfirm task starts with the typed code.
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
import com.Lanvotor.Listeners.SendCodeConfirm;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;

public class ConfirmCodeDialogFragment extends DialogFragment
{

    private Context context;
    public static String email ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_code_dialog, container);
        TextView yes_action = (TextView) view.findViewById(R.id.yes_action);
        final EditText code = (EditText) view.findViewById(R.id.code);
        yes_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Tcode = code.getText().toString();
                // Only emptiness is checked; whitespace or any other text is sent as typed.
                if(Tcode.isEmpty()){
                    ToastOverride.displayCustomToast(Sign_upActivity.activity,"أملآ جميع الحقول ! ","").show();
                }else {
                    // The dialog is dismissed before the task starts, so it is gone before the
                    // task's outcome is known.
                    getDialog().dismiss();
                    new SendCodeConfirm(Tcode).execute("");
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

    /**
     * Returns the context stored by setContext, not the host's, so it is null until set.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
