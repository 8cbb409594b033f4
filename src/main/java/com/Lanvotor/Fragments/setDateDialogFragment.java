/*
 * Shows a date picker dialog that writes the chosen date as year-month-day, with two-digit month
 * and day, into a date field. The static isEdit flag picks the edit-offer or the add-offer screen
 * as the target, and the dialog then closes. The dialog window is created without a title bar.
 */
package com.Lanvotor.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.Lanvotor.R;

public class setDateDialogFragment extends DialogFragment {
    /**
     * Static, so the caller sets it before showing the dialog, and it stays set for later dialogs
     * until changed.
     */
    public static boolean isEdit = false;

    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set_date_dialog, container);

        TextView yes_action = (TextView) view.findViewById(R.id.yes_action);
        TextView cancel_action = (TextView) view.findViewById(R.id.cancel_action);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date);
        yes_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Format as yyyy-MM-dd with zero-padded month and day
                int month_ = datePicker.getMonth() + 1;
                // getMonth is zero-based, so index 2 becomes 3 and is padded to "03"; a day of 7
                // likewise becomes "07".
                String month = month_ + "";
                if (month_ < 10)
                    month = "0" + month_;
                String day = datePicker.getDayOfMonth() + "";
                if (datePicker.getDayOfMonth() < 10)
                    day = "0" + datePicker.getDayOfMonth();
                final String date = datePicker.getYear() + "-" + month + "-" + day;
                // Both targets are static text views on the offer screens, so the chosen screen
                // must already have created its field.
                if (isEdit)
                    EditOfferFragment.date.setText(date);
                else
                    AddOfferFragment.date.setText(date);
                getDialog().dismiss();
                return false;
            }
        });
        cancel_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getDialog().dismiss();
                return false;
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, so it is
        // done here as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Returns only the context given to setContext, which is null until setContext is called, not
     * the host activity.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
