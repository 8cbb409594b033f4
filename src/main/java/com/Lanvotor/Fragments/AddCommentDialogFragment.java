/*
 * Shows a title-less dialog where the user types a comment and picks a star rating for the salon
 * or specialist open in SalonProfileTabFragment. On confirm it reads the static
 * SalonProfileTabFragment.isSpecialist flag to choose what is rated. It then starts an AddRate
 * task with that entity's id, the rating, the text, the signed-in user's id and a target type, and
 * closes the dialog. The profile fragment's static salon or employee must therefore be set before
 * confirm is pressed.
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
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Listeners.AddRate;
import com.Lanvotor.R;
import com.Lanvotor.Utils.UserCredntial;

public class AddCommentDialogFragment  extends DialogFragment
{

    /**
     * Stored only through setContext; getContext below returns this value instead of the host's
     * context, so it is null until set.
     */
    private Context context;
    private RatingBar ratingBar;
    private EditText editText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.add_comment_dialog, container);
        editText = (EditText) view.findViewById(R.id.comment);
        ratingBar = (RatingBar) view.findViewById(R.id.rate);
        TextView cancel_action = (TextView) view.findViewById(R.id.cancel_action);
        TextView yes_action = (TextView) view.findViewById(R.id.yes_action);
        yes_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rating is truncated to an int, so 3.5 stars is sent as "3"; the target type
                // is "Salon" here and "Employee" below.
                if(!SalonProfileTabFragment.isSpecialist){
                AddRate addRate = new AddRate(SalonProfileTabFragment.salon.getId_Salon()+"",((int)ratingBar.getRating())+"",editText.getText().toString(), UserCredntial.getInstance().getUserId(),"Salon");
                addRate.execute("");}
                if(SalonProfileTabFragment.isSpecialist){
                    AddRate addRate = new AddRate(SalonProfileTabFragment.employee.getId_Employee()+"",((int)ratingBar.getRating())+"",editText.getText().toString(), UserCredntial.getInstance().getUserId(),"Employee");
                    addRate.execute("");}
                // The dialog closes right after the task starts, without waiting for its result.
                getDialog().dismiss();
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
