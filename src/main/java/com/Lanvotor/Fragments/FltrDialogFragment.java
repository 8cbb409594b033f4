/*
 * Dialog offering three sort choices for OffersFragment: price descending, salon rating and price
 * ascending. A choice stores its key in the static OffersFragment.type, closes the dialog and
 * refreshes the offers. The price choices sort through the OffersFragment held in instance, while
 * the rating choice rebuilds the view of OffersFragment.instance. The stored key decides which
 * option shows the active circle.
 */
package com.Lanvotor.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lanvotor.R;
import com.Lanvotor.Utils.Utils;

public class FltrDialogFragment extends DialogFragment {

    /**
     * Returned by getContext in place of the attached context; null until setContext is called.
     */
    private Context context;

    /**
     * The caller must set this before a price option is clicked, since those handlers call its
     * sort methods.
     */
    OffersFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fltr_dialog, container);

        LinearLayout price_Dec = (LinearLayout) rootView.findViewById(R.id.select_spic);
        LinearLayout rate_salon = (LinearLayout) rootView.findViewById(R.id.select_salon);
        LinearLayout price_inc = (LinearLayout) rootView.findViewById(R.id.select_offer);

        ImageView circle_price_inc = (ImageView) rootView.findViewById(R.id.circle_offer);
        ImageView circle_price_Dec = (ImageView) rootView.findViewById(R.id.circle_spic);
        ImageView circle_rate_salon = (ImageView) rootView.findViewById(R.id.circle_salon);

        // Each option writes the type, dismisses the dialog and then re-sorts.
        // notifyDataSetChanged makes the shared adapterOffers redraw in the new order.
        price_Dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OffersFragment.type = "price_Dec";
                FltrDialogFragment.this.getDialog().dismiss();

                instance.sortDesc();
                OffersFragment.adapterOffers.notifyDataSetChanged();
            }
        });

        rate_salon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OffersFragment.type = "rate_salon";
                FltrDialogFragment.this.getDialog().dismiss();

                OffersFragment.adapterOffers.notifyDataSetChanged();

                // Detaching and reattaching in one transaction destroys and recreates the
                // fragment's view, so it runs onCreateView again with the new type set.
                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                fragmentTransaction.detach(OffersFragment.instance).attach(OffersFragment.instance).commit();
            }
        });

        price_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OffersFragment.type = "price_inc";
                FltrDialogFragment.this.getDialog().dismiss();
                instance.sortAsc();
                OffersFragment.adapterOffers.notifyDataSetChanged();
            }
        });

        // Marks at most one option, the one matching the stored type; an unrecognised type marks
        // none.
        if (OffersFragment.type.equals("price_inc"))
            circle_price_inc.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.active_circle));
        if (OffersFragment.type.equals("rate_salon"))
            circle_rate_salon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.active_circle));
        if (OffersFragment.type.equals("price_Dec"))
            circle_price_Dec.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.active_circle));

        return rootView;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {

        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. requestFeature has to be called before the window gets content,
        // which happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Replaces the fragment's own context with the one given to setContext.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
