/*
 * Shows an edit form for the promotion held in OfferProfileTabFragment.promotion, prefilled from
 * it, and submits the changes through an EditPromotion task. onCreateView fills a category spinner
 * from the static services list and selects the promotion's category. It then puts the form into
 * discount mode or price mode, depending on whether the stored discount is zero. The checkbox
 * listener switches modes afterwards and keeps isDiscount in step. The date field opens
 * setDateDialogFragment, and the save button validates only the active mode's fields before
 * sending them.
 */
package com.Lanvotor.Fragments;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Lanvotor.Adapters.MySpinnerAdapter;
import com.Lanvotor.Listeners.EditPromotion;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.Utils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

public class EditOfferFragment extends Fragment {


    /**
     * Public and static, so the view can be reached without a reference to this fragment. It is
     * reassigned on each onCreateView and again on every save click.
     */
    public static TextView date;
    Spinner spn_label;
    EditText name, description,
            PromotionPrice, PromotionOldPrice, Discount;
    CheckBox cboxDiscount;
    String nameTxt, descriptionTxt,
            PromotionPriceTxt, PromotionOldPriceTxt, DiscountTxt;
    /**
     * Shared by all instances and read when the view is created, so it must be filled before
     * onCreateView. Both the spinner labels and the category lookup on save come from it, and an
     * empty list gives an empty spinner.
     */
    public static ArrayList<Service> services = new ArrayList<>();

    private View rootView;

    /**
     * True while the form is in discount mode. It is set from the stored promotion and then by the
     * checkbox listener, and save reads it to choose which fields to validate and send.
     */
    Boolean isDiscount = false;

    public EditOfferFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if the fragment's view is created again, so the
        // widgets and their state survive. The lookups and listeners below are still reapplied
        // each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_offer_edit_profile, container, false);
        }

        Utils.getInstance().get_App_title().setText("تعديل العرض ");


        // Labels are added in the same order as services, so spinner position i corresponds to
        // services.get(i).
        ArrayList<String> items = new ArrayList<>();
        if (services.size() > 0) {
            for (Service s : services) {
                items.add(s.getServiceCategoryNameA());
            }
        }
        MySpinnerAdapter adapter = new MySpinnerAdapter(FacebookSdk.getApplicationContext(), R.layout.row_spn, items);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spn_label = rootView.findViewById(R.id.type);
        spn_label.setAdapter(adapter);

        // Selects the position whose category ID matches the promotion's. For example, services
        // with IDs 4, 7 and 9 and a promotion in 7 select position 1. With no match, the spinner
        // keeps its default selection.
        int i = 0;
        for (Service s : services) {
            if (s.getServiceCategoryID() == OfferProfileTabFragment.promotion.getServiceCategoryID()) {
                spn_label.setSelection(i);
                break;
            }
            i++;
        }
        name = rootView.findViewById(R.id.name);
        description = rootView.findViewById(R.id.description);
        PromotionPrice = rootView.findViewById(R.id.PromotionPrice);
        PromotionOldPrice = rootView.findViewById(R.id.PromotionOldPrice);
        Discount = rootView.findViewById(R.id.lblDiscount);

        cboxDiscount = rootView.findViewById(R.id.cboxDiscount);

        final LinearLayout discountLayout = rootView.findViewById(R.id.discountLayout);
        final LinearLayout oldPriceLayout = rootView.findViewById(R.id.oldPriceLayout);
        final LinearLayout priceLayout = rootView.findViewById(R.id.priceLayout);

        name.setText(OfferProfileTabFragment.promotion.getNameA());
        description.setText(OfferProfileTabFragment.promotion.getDescriptionA());
        // The numeric prices become text by concatenation with an empty string.
        PromotionOldPrice.setText(OfferProfileTabFragment.promotion.getPromotionOldPrice() + "");
        PromotionPrice.setText(OfferProfileTabFragment.promotion.getPromotionPrice() + "");
        DiscountTxt = OfferProfileTabFragment.promotion.getDiscount().toString();

        // A discount of exactly zero means a price-based promotion, so the price fields are shown
        // and the discount field is hidden. Any other value shows only the discount field and
        // blanks both price fields.
        if (OfferProfileTabFragment.promotion.getDiscount() == 0) {
            isDiscount = false;
            cboxDiscount.setChecked(false);
            discountLayout.setVisibility(View.GONE);
            oldPriceLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            Discount.setText("");
        } else {
            isDiscount = true;
            cboxDiscount.setChecked(true);
            discountLayout.setVisibility(View.VISIBLE);
            oldPriceLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            PromotionPrice.setText("");
            PromotionOldPrice.setText("");
        }
        Discount.setText(DiscountTxt + "");

        // Each toggle hides the inactive mode's fields and clears their text, so save never sends
        // values from both modes.
        cboxDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    discountLayout.setVisibility(View.VISIBLE);
                    oldPriceLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                    PromotionPrice.setText("");
                    PromotionOldPrice.setText("");
                    isDiscount = true;
                } else {
                    discountLayout.setVisibility(View.GONE);
                    oldPriceLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    Discount.setText("");
                    isDiscount = false;
                }
            }
        });

        date = rootView.findViewById(R.id.date);
        // An empty deadline shows the click_date prompt instead. Save treats that exact text as
        // meaning no date.
        if (OfferProfileTabFragment.promotion.getPromotionDeadline().isEmpty())
            date.setText(getString(R.string.click_date));
        else
            date.setText(OfferProfileTabFragment.promotion.getPromotionDeadline());

        // Sets the static isEdit flag before creating the dialog, so the new dialog sees edit
        // mode. Returning false leaves the touch event to the view's other handling.
        date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                setDateDialogFragment.isEdit = true;
                setDateDialogFragment dialogFragment = new setDateDialogFragment();
                dialogFragment.setContext(getActivity());
                dialogFragment.show(fragmentManager, "dialog");
                return false;
            }
        });

        Button save = rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                date = rootView.findViewById(R.id.date);


                // The category ID is recovered by matching the selected label text against service
                // names. If no name matches, -1 is sent. The loop does not break, so with
                // duplicate names the last match wins.
                String spinnerItem = spn_label.getSelectedItem().toString();
                int categoryID = -1;
                for (Service s : services) {
                    if (s.getServiceCategoryNameA().equals(spinnerItem)) {
                        categoryID = s.getServiceCategoryID();
                    }
                }

                // The prompt text is turned back into an empty date string before sending.
                String Date = "";
                if (date.getText().toString().equals(getString(R.string.click_date)))
                    Date = "";
                else
                    Date = date.getText().toString();

                if (isDiscount) {
                    if (name.getText().toString().trim().length() >= 1 &&
                            description.getText().toString().trim().length() >= 1 &&
                            Discount.getText().toString().trim().length() >= 1) {
                        // Only text of one to three digits is parsed; anything else, such as
                        // "12.5" or "-5", becomes 0 and fails the range check below. For example,
                        // "150" parses to 150 and is rejected, while "25" passes.
                        Integer discount = Discount.getText().toString().matches("\\d{1,3}") ? Integer.parseInt(Discount.getText().toString()) : 0;

                        if (discount <= 100 & discount > 0) {
                            // In discount mode both price arguments go empty and the raw discount
                            // text is sent. The promotion's id, company id and image are carried
                            // over unchanged.
                            EditPromotion editPromotion = new EditPromotion(OfferProfileTabFragment.promotion.getId(), description.getText().toString(), name.getText().toString(), ""
                                    , "", OfferProfileTabFragment.promotion.getCompanyID() + "", Date, OfferProfileTabFragment.promotion.getPromotionImage(), Discount.getText().toString(), categoryID + "");
                            editPromotion.execute("");
                        } else {
                            ToastOverride.displayCustomToast(getActivity(), "يجب ان تكون قيمة الخصم نسبة مئوية بين 1 ,100", "").show();
                        }
                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "املئ جميع الحقول !", "").show();
                    }

                } else {
                    if (name.getText().toString().trim().length() >= 1 &&
                            description.getText().toString().trim().length() >= 1 &&
                            PromotionOldPrice.getText().toString().trim().length() >= 1 &&
                            PromotionPrice.getText().toString().trim().length() >= 1) {

                        // In price mode the prices are sent as typed, with no numeric check, and
                        // the discount argument is empty.
                        PromotionPriceTxt = PromotionPrice.getText().toString();
                        PromotionOldPriceTxt = PromotionOldPrice.getText().toString();

                        EditPromotion editPromotion = new EditPromotion(OfferProfileTabFragment.promotion.getId(), description.getText().toString(), name.getText().toString(),
                                PromotionPriceTxt, PromotionOldPriceTxt, OfferProfileTabFragment.promotion.getCompanyID() + "", Date, OfferProfileTabFragment.promotion.getPromotionImage(), "", categoryID + "");

                        editPromotion.execute("");
                    } else {
                        ToastOverride.displayCustomToast(getActivity(), "املئ جميع الحقول !", "").show();
                    }
                }

            }
        });

        return rootView;
    }
}
