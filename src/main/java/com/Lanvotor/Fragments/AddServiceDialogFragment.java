/*
 * Shows a title-less dialog where the user picks a service by name, then adds it to, or replaces
 * it on, a promotion, a specialist or a salon. Static fields set by the caller before showing
 * drive its behaviour. services fills the spinner, and type chooses between the promotion and the
 * profile. ISEdit chooses EditService over AddService, and idService names the entry being
 * replaced. The target id comes from OfferProfileTabFragment.promotion or from
 * SalonProfileTabFragment's employee or salon, depending on type and the isSpecialist flag.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.Lanvotor.Adapters.MySpinnerAdapter;
import com.Lanvotor.Listeners.AddService;
import com.Lanvotor.Listeners.EditService;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

public class AddServiceDialogFragment extends DialogFragment
{
    /**
     * Must be non-null when the view is created, since its size is read before anything else.
     */
    public static ArrayList<Service> services;
    /**
     * Shared by every instance and never reset here, so the caller has to set it before each show.
     */
    public static boolean ISEdit = false;
    /**
     * Only passed to EditService, as the id of the existing entry being edited.
     */
    public static int idService = 0;
    private Context context;
    public static String type;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.add_service_dialog, container);
        TextView cancel_action = (TextView) view.findViewById(R.id.cancel_action);
        TextView yes_action = (TextView) view.findViewById(R.id.yes_action);
        final Spinner spn_label = (Spinner) view.findViewById(R.id.spinner_label);
        ArrayList<String> items = new ArrayList<String>();
        // With an empty list the spinner gets no adapter, and confirm below just closes the
        // dialog.
        if(services.size()>0) {
            for (Service service : services
                    ) {
                items.add(service.getNameA());
            }
            MySpinnerAdapter dataAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(),
                    R.layout.row_spn, items);
            dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spn_label.setAdapter(dataAdapter);
        }



        yes_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(services.size()>0){
                String name =  spn_label.getSelectedItem().toString();
                // Stays 0 if no name matches; with duplicate names the last match wins.
                int ServiceID =0;
                    for (Service service : services
                         ) {
                        if(service.getNameA().equals(name)){
                            ServiceID = service.getId();
                        }
                    }


                    // "Promotion" targets the currently open offer; any other type targets the
                    // profile's specialist or salon.
                    if(type.equals("Promotion")){
                        if(ISEdit){
                            EditService editService = new EditService(OfferProfileTabFragment.promotion.getId() + ""
                                    , ServiceID + "", type, idService);
                            editService.execute("");
                        }else {


                            AddService addService = new AddService(OfferProfileTabFragment.promotion.getId() + ""
                                    , ServiceID + "", type);
                            addService.execute("");
                        }
                    }else{
                    // isSpecialist picks the employee id over the salon id.
                    if(SalonProfileTabFragment.isSpecialist){
                        if(ISEdit){
                            EditService editService = new EditService(SalonProfileTabFragment.employee.getId_Employee() + ""
                                    , ServiceID + "", type, idService);
                            editService.execute("");
                        }else {
                            AddService addService = new AddService(SalonProfileTabFragment.employee.getId_Employee() + ""
                                    , ServiceID + "", type);
                            addService.execute("");
                        }
                    }else {
                        if(ISEdit){
                            EditService editService = new EditService(SalonProfileTabFragment.salon.getId_Salon() + ""
                                    , ServiceID + "", type, idService);
                            editService.execute("");

                        }else {
                            AddService addService = new AddService(SalonProfileTabFragment.salon.getId_Salon() + ""
                                    , ServiceID + "", type);
                            addService.execute("");
                        }
                    }}

                }
                // Closes on every confirm, whether or not a task was started.
                getDialog().dismiss();
            }
        });
        cancel_action.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses on the first touch event; returning false leaves the event unconsumed.
                getDialog().dismiss();
                return false;
            }
        });
        return view;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No-title must be requested before the dialog's content view is set, which DialogFragment
        // does after this method returns.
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
