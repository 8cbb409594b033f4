/*
 * Shows one promotion's details: its name, description, image, prices with a computed discount
 * rate, deadline, extra images in a slider, the matching salon's rating and like count, and a map
 * marker at the company location. All of these are read from the static
 * OfferProfileTabFragment.promotion, which must be set before onCreateView runs. onCreateView also
 * finds the promotion's salon in SalonsFragment.list and keeps it in salonPromotion, which the
 * call, rating, like-count and navigation handlers use later. The map is filled in asynchronously
 * by onMapReady, using the position and name that onCreateView sets before requesting it. Phone
 * calls go through a CALL_PHONE runtime permission check, and a granted result is handled in
 * onRequestPermissionsResult under request code CALL.
 */
package com.Lanvotor.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Listeners.DeletePromotionOfSalon;
import com.Lanvotor.Listeners.GetPromotionCategory;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.R;
import com.Lanvotor.Utils.ToastOverride;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class OfferProfileFragment extends Fragment implements OnMapReadyCallback, BaseSliderView.OnSliderClickListener {

    /**
     * Stays null until onMapReady delivers the map; onCreateView only requests the map while it is
     * still null.
     */
    private GoogleMap mMap;
    private FloatingActionsMenu fabMenu;
    private FloatingActionButton editAction;
    private FloatingActionButton deleteAction;
    /**
     * Request code passed to the Play Services error dialog so its result can be told apart from
     * other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private LatLng position;
    private String name;
    /**
     * Inflated once and reused when the fragment's view is recreated, so the fields and menu
     * buttons below belong to the same view across recreations.
     */
    private View rootView;
    /**
     * Salon whose id matches the promotion's company id; if none matches, it stays a freshly
     * constructed Salon.
     */
    private Salon salonPromotion;
    private static final int PERMISSIONS_REQUEST_PHONE_CALL = 100;
    /**
     * Permission request code; its value 2 is the case that onRequestPermissionsResult acts on.
     */
    private static final Integer CALL = 0x2;

    /**
     * Returns true only when Play Services reports SUCCESS; otherwise it returns false and, for
     * user-recoverable errors, first shows the platform's resolution dialog.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }

        return true;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default map position, kept when the promotion has no usable "lat,lng" location.
        double lat = 24.633333;
        double lng = 46.716667;

        name = OfferProfileTabFragment.promotion.getCompanyNameA();
        position = new LatLng(lat, lng);
        // An empty or "undefined" location shows a toast and keeps the default; a value without a
        // comma keeps the default silently.
        if (!OfferProfileTabFragment.promotion.getCompanyLocation().isEmpty() && !OfferProfileTabFragment.promotion.getCompanyLocation().equals("undefined")) {

            // location is stored as "lat,lng"
            if (OfferProfileTabFragment.promotion.getCompanyLocation().contains(",")) {
                // Splits at the first comma, so for example "21.5,39.2" gives lat 21.5 and lng
                // 39.2.
                lat = Double.valueOf(OfferProfileTabFragment.promotion.getCompanyLocation().substring(0, OfferProfileTabFragment.promotion.getCompanyLocation().indexOf(",")));
                lng = Double.valueOf(OfferProfileTabFragment.promotion.getCompanyLocation().substring(OfferProfileTabFragment.promotion.getCompanyLocation().indexOf(",") + 1, OfferProfileTabFragment.promotion.getCompanyLocation().length()));
                position = new LatLng(lat, lng);

            }
        } else
            ToastOverride.displayCustomToast(MainActivity.context, "لا يوجد موقع متاح ..", "").show();


        // Inflate the layout for this fragment
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_offer_profile, container, false);
        final TextView name_salon = (TextView) rootView.findViewById(R.id.name_salon);
        name_salon.setText(OfferProfileTabFragment.promotion.getCompanyNameA());

        TextView description = (TextView) rootView.findViewById(R.id.name);
        description.setText(OfferProfileTabFragment.promotion.getDescriptionA());

        final ImageView image_offer = (ImageView) rootView.findViewById(R.id.image_offer);

        LinearLayout layoutPrices = (LinearLayout) rootView.findViewById(R.id.layoutPrices);
        TextView price = (TextView) rootView.findViewById(R.id.new_price);
        TextView rateText = (TextView) rootView.findViewById(R.id.rate);
        TextView old_price = (TextView) rootView.findViewById(R.id.old_price);
        TextView oldPriceTitle = (TextView) rootView.findViewById(R.id.lblOldPriceTItle);
        TextView currentPriceTitle = (TextView) rootView.findViewById(R.id.lblCurrentPRiceTitle);


        checkPlayServices();
        // An empty image string or the literal text "null" counts as no image and loads the fixed
        // default URL instead; both paths fall back to the bundled drawable while loading and on
        // error.
        if (!OfferProfileTabFragment.promotion.getPromotionImage().isEmpty() && !OfferProfileTabFragment.promotion.getPromotionImage().equals("null")) {

            Picasso.with(MainActivity.context)
                    .load(OfferProfileTabFragment.promotion.getPromotionImage())
                    .placeholder(R.drawable.default_promoitem1)
                    .error(R.drawable.default_promoitem1)
                    .into(image_offer);

        } else {
            Picasso.with(MainActivity.context)
                    .load("http://beauty.example/Images/Offers/DefaultPromoItem1.jpg")
                    .placeholder(R.drawable.default_promoitem1)
                    .error(R.drawable.default_promoitem1)
                    .into(image_offer);
        }

        salonPromotion = new Salon();
        // Linear scan with no break, so if several salons share the id the last one wins.
        for (Salon salon : SalonsFragment.list) {
            if (salon.getId_Salon() == OfferProfileTabFragment.promotion.getCompanyID())
                salonPromotion = salon;
        }

        // Tapping the salon name opens its profile by setting SalonProfileTabFragment's static
        // fields first, since that fragment reads them rather than taking arguments.
        name_salon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalonProfileTabFragment.isFav = false;
                SalonProfileTabFragment.isSpecialist = false;

                SalonProfileTabFragment.salon = salonPromotion;

                Fragment fragment = new SalonProfileTabFragment();

                final FragmentTransaction ft = Utils.getInstance().getFragmentManager().beginTransaction();
                ft.replace(R.id.containerView, fragment, "SalonProfileTabFragment");
                ft.addToBackStack("SalonProfileTabFragment").commit();

                // Runs the queued replace at once instead of on the next main-loop pass.
                Utils.getInstance().getFragmentManager().executePendingTransactions();
            }
        });
        ImageView share = (ImageView) rootView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share text is the promo page path with the promotion id appended.
                String shareBody = "تابع موقع جمالي ";
                shareBody += "http://www.beauty.example/Home/Promo/";
                shareBody += OfferProfileTabFragment.promotion.getId();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "مشاركة العرض ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "مشاركة العرض "));

            }
        });


        // The map is requested only once per fragment instance; onMapReady then places the marker.
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment)
                    getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        int colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int colorAccent = ContextCompat.getColor(getActivity(), R.color.colorAccent);

        // edit
        editAction = new FloatingActionButton(getActivity());
        editAction.setTitle("تعديل الصفحة الشخصية");
        editAction.setSize(FloatingActionButton.SIZE_MINI);
        editAction.setColorNormal(colorPrimary);
        editAction.setColorPressed(colorAccent);
        editAction.setIcon(R.drawable.edit);

        // delete
        deleteAction = new FloatingActionButton(getActivity());
        deleteAction.setTitle("حذف العرض ");
        deleteAction.setSize(FloatingActionButton.SIZE_MINI);
        deleteAction.setColorNormal(colorPrimary);
        deleteAction.setColorPressed(colorAccent);
        deleteAction.setIcon(R.drawable.whiteadd);

        // edit
        editAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();

                // Loads promotion categories in the background in "edit_offer" mode; what happens
                // next is left to GetPromotionCategory.
                GetPromotionCategory t = new GetPromotionCategory();
                t.type = "edit_offer";
                t.execute("");

            }
        });

        deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                // Deletes by the promotion id passed as a string.
                DeletePromotionOfSalon Delete = new DeletePromotionOfSalon("" + OfferProfileTabFragment.promotion.getId());
                Delete.execute("");
            }
        });

        // fabMenu is assigned here, after the click listeners above; those listeners use it only
        // when clicked, by which time it is set.
        fabMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions);
        fabMenu.addButton(editAction);
        fabMenu.addButton(deleteAction);

        ImageView phone = (ImageView) rootView.findViewById(R.id.calling);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the phone of the matched salon, not a field of the promotion.
                if (!salonPromotion.getCompanyPhoneNo().isEmpty()) {
                    call_phone(salonPromotion.getCompanyPhoneNo());
                } else {
                    ToastOverride.displayCustomToast(getActivity(), "لا يوجد رقم هاتف متاح", "").show();
                }
            }
        });
        // Original alpha of the root, used to undo the dimming when the menu collapses.
        final Float alpha = rootView.getAlpha();

        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.activity);
        // Any touch on the content collapses an open menu; returning false lets the touch still
        // reach the views underneath.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fabMenu.isExpanded()) {
                    fabMenu.collapse();
                }
                return false;
            }
        });

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                linearLayout.setAlpha(0.2f);
            }

            @Override
            public void onMenuCollapsed() {
                linearLayout.setAlpha(alpha);
            }
        });

        // The edit and delete menu is shown only when the logged-in user's id equals the salon's
        // user id, compared as strings.
        if (!(UserCredntial.getInstance().getUserId().equals("" + salonPromotion.getUserInfoID())))
            fabMenu.setVisibility(View.GONE);
        TextView newPrice = (TextView) rootView.findViewById(R.id.lblNewPrice);
        TextView oldPrice = (TextView) rootView.findViewById(R.id.lblOldPrice);
        TextView endon = (TextView) rootView.findViewById(R.id.lblEndOn);
        LinearLayout remeanView = (LinearLayout) rootView.findViewById(R.id.DeadLineCard);

        newPrice.setText("" + OfferProfileTabFragment.promotion.getPromotionPrice());
        oldPrice.setText("" + OfferProfileTabFragment.promotion.getPromotionOldPrice());

        endon.setText("ينتهي بعد " + OfferProfileTabFragment.promotion.getPromotionDeadlineDay() + " يوم");
        // A deadline of 0 days hides both the deadline text and its card.
        if (OfferProfileTabFragment.promotion.getPromotionDeadlineDay() == 0) {
            endon.setVisibility(View.GONE);
            remeanView.setVisibility(View.GONE);
        }
        double discount = OfferProfileTabFragment.promotion.getPromotionOldPrice() - OfferProfileTabFragment.promotion.getPromotionPrice();
        // A stored percentage discount is shown as is and the price row is hidden; otherwise the
        // rate is computed from the two prices.
        if (OfferProfileTabFragment.promotion.getDiscount() != 0) {
            layoutPrices.setVisibility(View.GONE);
            rateText.setText("" + OfferProfileTabFragment.promotion.getDiscount() + "%");
        } else {
            // For example old 200 and new 150 give (200 - 150) / 200 * 100 = 25, shown as "25%"; a
            // new price of 0 or less shows 100%, and a new price above the old one is clamped to
            // 0%.
            if (OfferProfileTabFragment.promotion.getPromotionPrice() > 0)
                discount = discount / OfferProfileTabFragment.promotion.getPromotionOldPrice() * 100;
            else
                discount = 100;
            if (discount < 0)
                discount = 0;
            rateText.setText((int) (discount) + "%");

            price.setText((int) (OfferProfileTabFragment.promotion.getPromotionPrice()) + " ");
            old_price.setText("" + (int) (OfferProfileTabFragment.promotion.getPromotionOldPrice()));

            layoutPrices.setVisibility(View.VISIBLE);
        }
        SliderLayout imageSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        HashMap<String, String> file_maps = new HashMap<String, String>();
        imageSlider.removeAllSliders();

        // The main image joins the slider only when there is no stored discount; images 2 to 5 are
        // added whenever non-empty. Keys are distinct so no entry overwrites another.
        if (OfferProfileTabFragment.promotion.getDiscount() == 0)
            if (!OfferProfileTabFragment.promotion.getPromotionImage().isEmpty())
                file_maps.put("افضل الع5روض", OfferProfileTabFragment.promotion.getPromotionImage());
        if (!OfferProfileTabFragment.promotion.getPromotionImage2().isEmpty())
            file_maps.put("افضل الع4روض", OfferProfileTabFragment.promotion.getPromotionImage2());
        if (!OfferProfileTabFragment.promotion.getPromotionImage3().isEmpty())
            file_maps.put("افضل الع3روض", OfferProfileTabFragment.promotion.getPromotionImage3());
        if (!OfferProfileTabFragment.promotion.getPromotionImage4().isEmpty())
            file_maps.put("افضل ال2عروض", OfferProfileTabFragment.promotion.getPromotionImage4());
        if (!OfferProfileTabFragment.promotion.getPromotionImage5().isEmpty())
            file_maps.put("افضل الع1روض", OfferProfileTabFragment.promotion.getPromotionImage5());

        // Slides are added in HashMap iteration order, which is not the insertion order above.
        if (file_maps.size() == 0)
            imageSlider.setVisibility(View.GONE);
        else
            for (String imageName : file_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .description("")
                        .image(file_maps.get(imageName))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // Each slide carries its map key under "extra" in its bundle.
                textSliderView.getBundle()
                        .putString("extra", imageName);

                imageSlider.addSlider(textSliderView);
            }
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Slider pages change every 5000 ms.
        imageSlider.setDuration(5000);


        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rate1);
        // Rating and like count come from the matched salon.
        ratingBar.setRating( salonPromotion.getCompanyRate());

        TextView likeCount = (TextView) rootView.findViewById(R.id.salon_like_count);
        // With no likes the counter is hidden; otherwise tapping it opens the salon profile like
        // the name does, with showComment set so that profile shows its comments.
        if ( salonPromotion.getCompanyLikeCount() > 0) {
            likeCount.setText( salonPromotion.getCompanyLikeCount() + " رأي الجميلات");
            likeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SalonProfileTabFragment.isFav = false;
                    SalonProfileTabFragment.isSpecialist = false;

                    SalonProfileTabFragment.salon = salonPromotion;

                    Fragment fragment = new SalonProfileTabFragment();
                    ((SalonProfileTabFragment) fragment).showComment = true;

                    final FragmentTransaction ft = Utils.getInstance().getFragmentManager().beginTransaction();
                    ft.replace(R.id.containerView, fragment, "SalonProfileTabFragment");
                    ft.addToBackStack("SalonProfileTabFragment").commit();

                    Utils.getInstance().getFragmentManager().executePendingTransactions();
                }
            });
        } else
            likeCount.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Without CALL_PHONE the permission is requested and no call is made now; with it, the call
     * starts at once from MainActivity.activity in a new task.
     */
    private void call_phone(String number) {

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            askForPermission(Manifest.permission.CALL_PHONE, CALL);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MainActivity.activity.startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        // Centres on the position computed in onCreateView, then animates to zoom level 14 over
        // 2000 ms.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.getUiSettings().setZoomControlsEnabled(true);

        mMap.addMarker(new MarkerOptions().position(position).title(name)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        mMap.moveCamera(CameraUpdateFactory.newLatLng(position));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);


    }

    @Override
    public void onDestroyView() {
        // Takes back the buttons added in onCreateView so the next onCreateView can add fresh ones
        // to the same reused menu.
        fabMenu.removeButton(editAction);
        fabMenu.removeButton(deleteAction);
        super.onDestroyView();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the current permission state for the first requested permission instead of
        // reading grantResults, then places the call to the salon's phone for request code 2.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, permissions[0])
                == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 2:
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + salonPromotion.getCompanyPhoneNo()));
                    if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                    break;
            }
        } else
            Toast.makeText(MainActivity.context, "Permission denied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the permission through MainActivity.activity in both branches; when it is already
     * granted it only shows a toast.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(MainActivity.activity, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.activity, permission)) {

                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(MainActivity.context, permission + " is already granted.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Slides have no click action.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
