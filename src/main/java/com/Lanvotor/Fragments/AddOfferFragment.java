/*
 * Builds the screen for creating a salon promotion, either with an old and a new price or as a
 * percentage discount. The category spinner is filled from the static services list, and the date
 * field opens a date dialog. A checkbox swaps the price fields for the discount field and sets
 * isDiscount. On save the form is checked according to that flag and the chosen category name is
 * mapped back to a service category id. An AddPromotion task is then started with the salon id
 * from SalonProfileTabFragment.salon.
 */
package com.Lanvotor.Fragments;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Lanvotor.Adapters.MySpinnerAdapter;
import com.Lanvotor.Listeners.AddPromotion;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.Utils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

public class AddOfferFragment extends Fragment {

    /**
     * Kept across calls, so the layout is inflated only once per fragment instance; later
     * onCreateView calls reuse it and attach the listeners again.
     */
    private View rootView;
    /**
     * Static, so it is reachable without this instance; on save its text becomes the deadline
     * unless it still shows the click_date placeholder.
     */
    public static TextView date;
    Spinner spn_label;
    /**
     * Shared static list of service categories that must be filled before the view is created,
     * because the spinner items come from it and save looks ids up in it.
     */
    public static ArrayList<Service> services = new ArrayList<>();
    Boolean isDiscount = false;
    String nameTxt;
    String descriptionTxt;
    String PromotionPriceTxt;
    String PromotionOldPriceTxt;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_salon_add_offer,container,false);
        Utils.getInstance().get_App_title().setText("اضافة عرض ");


        ArrayList<String> items = new ArrayList<String>();
        // With no services the spinner gets a single fixed label, which then matches no category
        // on save, so serviceId stays -1.
        if(services.size()>0) {

            for (Service service : services
                    ) {
                items.add(service.getServiceCategoryNameA());
            }
        }else{
            items.add("الجميع");
        }
        MySpinnerAdapter dataAdapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(),
                R.layout.row_spn, items);
        dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);


        spn_label = (Spinner) rootView.findViewById(R.id.type);
        spn_label.setAdapter(dataAdapter);
        spn_label.setSelection(0);

        final ImageView image = (ImageView) rootView.findViewById(R.id.image);
        final EditText name = (EditText) rootView.findViewById(R.id.name);
        final EditText description = (EditText) rootView.findViewById(R.id.description);
        final EditText PromotionPrice = (EditText) rootView.findViewById(R.id.PromotionPrice);
        final EditText PromotionOldPrice = (EditText) rootView.findViewById(R.id.PromotionOldPrice);
        final EditText Discount = (EditText) rootView.findViewById(R.id.lblDiscount);
        final CheckBox cboxDiscount = (CheckBox)rootView.findViewById(R.id.cboxDiscount);
        // Only one pricing mode is visible at a time; isDiscount records which one save must check
        // and send.
        cboxDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked) {
                   PromotionOldPrice.setVisibility(View.GONE);
                   PromotionPrice.setVisibility(View.GONE);
                   Discount.setVisibility(View.VISIBLE);
                   isDiscount= true;
               }
               else {
                   PromotionOldPrice.setVisibility(View.VISIBLE);
                   PromotionPrice.setVisibility(View.VISIBLE);
                   Discount.setVisibility(View.GONE);
                   isDiscount =false;
               }
           }
       });
        date = (TextView) rootView.findViewById(R.id.date);
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // The date dialog's static isEdit flag is cleared before each show, because the
                // flag is shared by every instance of that dialog.
                setDateDialogFragment.isEdit=false;
                setDateDialogFragment setDateDialogFragment = new setDateDialogFragment();
                setDateDialogFragment.setContext(getActivity());
                setDateDialogFragment.show(fragmentManager, "dialog");
                // Returning false leaves the touch unconsumed; the dialog opens on the first touch
                // event rather than on a completed click.
                return false;
            }
        });


        Button save = (Button) rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameTxt = name.getText().toString();
                descriptionTxt = description.getText().toString();
                PromotionPriceTxt = PromotionPrice.getText().toString();
                PromotionOldPriceTxt = PromotionOldPrice.getText().toString();
                String categoryName = spn_label.getSelectedItem().toString();
                Log.d("nabil",categoryName);
                // -1 is sent when no category name matches; with duplicate names the last matching
                // service wins.
                int serviceId =-1;
                for (Service service : services
                     ) {
                    if(service.getServiceCategoryNameA().equals(categoryName)){
                        serviceId = service.getServiceCategoryID();
                        Log.d("nabil_iiiid",serviceId+"");
                    }
                }

                if(isDiscount){

                    if (!(nameTxt.trim().length() < 1 || descriptionTxt.trim().length() < 1 ||
                            Discount.getText().toString().trim().length() < 1 )) {
                        String deadline ="";
                        // The placeholder text means no date was picked, so the deadline stays an
                        // empty string.
                        if(date.getText().toString().equals(getString(R.string.click_date))){

                        }else{
                            deadline = date.getText().toString();
                        }
                        // The whole text must be one to three digits, so "50" gives 50 while
                        // "1000" or "5%" give 0; the range check below then rejects 0 and values
                        // such as 150.
                        Integer discount = Discount.getText().toString().matches("\\d{1,3}") ? Integer.parseInt(Discount.getText().toString()) : 0;
                        if( discount > 0
                                && discount<=100) {

                            // In discount mode both price arguments are empty strings and the raw
                            // discount text is sent.
                            AddPromotion addPromotion = new AddPromotion(descriptionTxt , nameTxt, SalonProfileTabFragment.salon.getId_Salon()+"", "","",deadline,Discount.getText().toString(),serviceId+"");
                            addPromotion.execute("");
                        } else {
                            ToastOverride.displayCustomToast(getActivity(), "يجب ان تكون قيمة الخصم نسبة مئوية بين 1 ,100", "").show();
                        }

                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "املئ جميع الحقول !", "").show();
                    }
                }else {

                    if (!(nameTxt.trim().length() < 1 || descriptionTxt.trim().length() < 1 ||
                            PromotionPriceTxt.trim().length() < 1 || PromotionOldPriceTxt.trim().length() < 1)) {
                        String deadline ="";
                        if(date.getText().toString().equals(getString(R.string.click_date))){

                        }else{
                            deadline = date.getText().toString();
                        }

                        // Passing the text through a float changes its form, so "120" is sent as
                        // "120.0".
                        float price = Float.valueOf(PromotionPriceTxt);
                        PromotionPriceTxt =price +"" ;

                        float Oldprice = Float.valueOf(PromotionOldPriceTxt);
                        PromotionOldPriceTxt =Oldprice+"";
                        // In price mode the discount argument is empty.
                        AddPromotion addPromotion = new AddPromotion(descriptionTxt , nameTxt, SalonProfileTabFragment.salon.getId_Salon()+"", PromotionPriceTxt,PromotionOldPriceTxt,deadline,"",serviceId+"");
                        addPromotion.execute("");
                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "املئ جميع الحقول !", "").show();
                    }

                }
            }
        });
        return rootView;
    }
}
