/*
 * Builds the profile page for either one salon or one specialist, reading everything from the
 * static fields salon, employee and isSpecialist of SalonProfileTabFragment, which must be set
 * before this fragment creates its view. onCreateView fills the header and, for a specialist,
 * wires the social buttons. It also builds a floating edit menu that only the profile's owner
 * keeps visible, starts the offer lookup for a salon, and fills an image slider. The menu buttons
 * are added on each view creation and removed again in onDestroyView, and onDestroy stops the
 * slider's auto cycle.
 */
package com.Lanvotor.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Listeners.GetOffersOfSalon;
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
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Registers itself with its own slider, both as the click listener of every slide and as the page
 * change listener; of these callbacks only onPageSelected acts, and it only logs.
 */
public class SalonProfileFragment extends Fragment implements
        BaseSliderView.OnSliderClickListener,ViewPagerEx.OnPageChangeListener   {
    /**
     * Kept as a field so onDestroy can stop the same slider that onCreateView filled.
     */
    private SliderLayout imageSlider;
    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls re-bind and
     * return the same view; this is why onDestroyView must take back the menu buttons it added.
     */
    private View rootView;
    /**
     * Public static so code outside this class can reach the two offer cards and the last-offer
     * label; this class itself only hides them on each view creation.
     */
    public static CardView firstOfferCard;
    public static CardView secondOfferCard;
         public static  TextView last_offer ;

    /**
     * Created anew in every onCreateView call and kept as fields so onDestroyView removes exactly
     * the instances that were added to fabMenu.
     */
    private FloatingActionButton addOfferAction, editAction;
    private FloatingActionsMenu fabMenu;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates; attachToRoot is false, so the view is returned for the
        // system to attach rather than being added to container here.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_salon_profile, container, false);

        RelativeLayout slider_lay = (RelativeLayout) rootView.findViewById(R.id.layout_slider);
        TextView last_img = (TextView) rootView.findViewById(R.id.last_img);
        last_img.setVisibility(View.GONE);

        TextView fullDesc = (TextView)rootView.findViewById(R.id.fullDesc);
        // The description always comes from salon, even in specialist mode, so salon must be set
        // in both modes.
        fullDesc.setText( SalonProfileTabFragment.salon.getCompanyDescriptionA());

        TextView likeCount = (TextView)rootView.findViewById(R.id.salon_like_count);
        // The count is shown only when positive: 3 gives "3" followed by the label text, while 0
        // hides the label entirely.
        if(SalonProfileTabFragment.salon.getCompanyLikeCount()>0)
            likeCount.setText(SalonProfileTabFragment.salon.getCompanyLikeCount()+" رأي الجميلات");
        else
            likeCount.setVisibility(View.GONE);



        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rate1);
        CircleImageView logo = (CircleImageView) rootView.findViewById(R.id.logo);
        TextView name_salon = (TextView) rootView.findViewById(R.id.name);
        TextView location = (TextView) rootView.findViewById(R.id.location1);
        last_offer = (TextView) rootView.findViewById(R.id.last_offer);
        
        // Specialist mode shows the social bar and the employee's name, description and rate, and
        // hides the slider layout.
        if (SalonProfileTabFragment.isSpecialist) {

            LinearLayout barSocial = (LinearLayout) rootView.findViewById(R.id.socialIcon);
            LinearLayout snaap = (LinearLayout) rootView.findViewById(R.id.snaap);
            TextView snap_u = (TextView) rootView.findViewById(R.id.snapchat_u);

            String snapchatAddress = SalonProfileTabFragment.employee.getSnapchatAddress();
            // When the address is null or empty, the label keeps whatever text the layout gives
            // it.
            if(snapchatAddress!=null && !snapchatAddress.isEmpty()) {
                snap_u.setText(snapchatAddress);
            }


            snaap.setVisibility(View.VISIBLE);
            barSocial.setVisibility(View.VISIBLE);
            name_salon.setText(SalonProfileTabFragment.employee.getNameA());
            // Hiding the whole slider layout means slides built further down from the employer
            // salon's images are not shown in this mode.
            slider_lay.setVisibility(View.GONE);
            location.setText(SalonProfileTabFragment.employee.getEmployeeDescriptionA());
            ratingBar.setRating(SalonProfileTabFragment.employee.getEmployeeRate());

            ImageView facebook = (ImageView) rootView.findViewById(R.id.facebook);
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String facebookAddress = SalonProfileTabFragment.employee.getFacebookAddress() ;
                    // A null address does nothing on tap. An empty one, or one without "http",
                    // shows the "no link" toast.
                    if(facebookAddress!=null){
                        if (facebookAddress.isEmpty()) {
                            ToastOverride.displayCustomToast(MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();
                        } else if (facebookAddress.contains("http")) {
                            // getFacebookIntent may turn the link into one handled by the
                            // installed app instead of the browser.
                            Intent i = getFacebookIntent(facebookAddress);
                            startActivity(i);
                        } else {
                            ToastOverride.displayCustomToast(MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();
                        }
                    }
                }
            });


            ImageView twitter = (ImageView) rootView.findViewById(R.id.twitter);
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the same rules as the Facebook button. "http" may appear anywhere in
                    // the string, so an https address passes as well.
                    String twitter = SalonProfileTabFragment.employee.getTwitterAddress();
                    if(twitter!=null){
                        if(twitter.isEmpty())
                            ToastOverride.displayCustomToast( MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();
                        else if(twitter.contains("http")) {
                            Intent i = new Intent(Intent.ACTION_VIEW );
                            i.setData(Uri.parse(twitter));
                            startActivity(i);
                        }
                        else {
                            ToastOverride.displayCustomToast( MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();

                        }
                    }
                }
            });


            ImageView snapchat = (ImageView) rootView.findViewById(R.id.snapchat);
            snapchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            ImageView youtube= (ImageView) rootView.findViewById(R.id.youtube);
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same null, empty and "http" checks as the Twitter button.
                    String Youtube= SalonProfileTabFragment.employee.getYoutubeAddress();
                    if(Youtube!=null){
                        if(Youtube.isEmpty())
                            ToastOverride.displayCustomToast( MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();
                        else if(Youtube.contains("http")) {
                            Intent i = new Intent(Intent.ACTION_VIEW );
                            i.setData(Uri.parse(Youtube));
                            startActivity(i);
                        }
                        else {
                            ToastOverride.displayCustomToast( MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();

                        }
                    }
                }
            });
            ImageView instagram = (ImageView) rootView.findViewById(R.id.instagram);
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same null, empty and "http" checks as the Twitter button.
                    String instagram = SalonProfileTabFragment.employee.getInstagramAddress();
                    if(instagram!=null){
                        if(instagram.isEmpty())
                            ToastOverride.displayCustomToast( MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();

                        else if(instagram.contains("http")) {
                            Intent i = new Intent(Intent.ACTION_VIEW );
                            i.setData(Uri.parse(instagram));
                            startActivity(i);
                        }
                        else{
                            ToastOverride.displayCustomToast(MainActivity.context,
                                    "لا يوجد رابط متاح !", "").show();

                        }
                    }
                }
            });


            // getEmployeeImage1 must not be null; a non-empty value is treated as a path relative
            // to the site's base address, and the local default drawable shows while loading and
            // on failure.
            if (!SalonProfileTabFragment.employee.getEmployeeImage1().isEmpty()) {
                Picasso.with(MainActivity.context).load("http://www.salon-app.example/" + SalonProfileTabFragment.employee
                        .getEmployeeImage1()).placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(logo);
            } else
                Picasso.with(MainActivity.context)
                        .load("http://salon-app.example/Images/Specialist/DefaultSpecialist.jpg")
                        .placeholder(R.drawable.defaultspecialist).error(R.drawable.defaultspecialist).into(logo);

        } else {
            name_salon.setText(SalonProfileTabFragment.salon.getNameA());
            location.setText(SalonProfileTabFragment.salon.getCompanyAddressA());
            ratingBar.setRating(SalonProfileTabFragment.salon.getCompanyRate());
            // The salon logo is null-checked and loaded as stored, without the base prefix the
            // specialist image gets.
            if (SalonProfileTabFragment.salon.getCompanyLogo() != null &&
                    !SalonProfileTabFragment.salon.getCompanyLogo().isEmpty())
                Picasso.with(MainActivity.context).
                        load(SalonProfileTabFragment.salon.getCompanyLogo()).placeholder(R.drawable.default_salon_item2).error(R.drawable.default_salon_item2).into(logo);
            else
                Picasso.with(MainActivity.context).
                        load("http://salon-app.example/Images/Shops/DefaultSalonItem2.jpg").placeholder(R.drawable.default_salon_item2).error(R.drawable.default_salon_item2).into(logo);
        }
        // getActivity is non-null while onCreateView runs, so the colors can be resolved here.
        int color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int colorPress = ContextCompat.getColor(getActivity(), R.color.colorAccent);
        // Built in code rather than the layout so the salon-only offer button can be added
        // conditionally below.
        editAction = new FloatingActionButton(getActivity());
        editAction.setTitle("تعديل الصفحة الشخصية");
        editAction.setSize(FloatingActionButton.SIZE_MINI);
        editAction.setColorNormal(color);
        editAction.setColorPressed(colorPress);
        editAction.setIcon(R.drawable.edit);
        addOfferAction = new FloatingActionButton(getActivity());
        addOfferAction.setTitle("اضف عرض جديد");
        addOfferAction.setSize(FloatingActionButton.SIZE_MINI);
        addOfferAction.setColorNormal(color);
        addOfferAction.setColorPressed(colorPress);
        addOfferAction.setIcon(R.drawable.whiteadd);

        editAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing first fires onMenuCollapsed, restoring the content's alpha before
                // this fragment is replaced.
                fabMenu.collapse();
                Fragment fragment = new EditSalonFragment();
                // The transaction is added to the back stack so back returns here, and
                // executePendingTransactions applies it immediately instead of on a later pass.
                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment, "EditSalonFragment");
                fragmentTransaction.addToBackStack("EditSalonFragment").commit();
                Utils.getInstance().getFragmentManager().executePendingTransactions();
            }
        });

        addOfferAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                // The type field tells GetPromotionCategory that its result is for adding an
                // offer.
                GetPromotionCategory t = new GetPromotionCategory();
                t.type = "add_offer";
                t.execute("");
            }
        });

        // Assigned after the click listeners above are created, but before any click can happen,
        // so fabMenu is set whenever those listeners run.
        fabMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions);
        fabMenu.addButton(editAction);
        // Only a salon gets the add-offer button; onDestroyView checks the same flag when removing
        // it.
        if(!SalonProfileTabFragment.isSpecialist)
            fabMenu.addButton(addOfferAction);

        // Captured before any expansion, so collapsing restores the content to the view's alpha at
        // creation rather than to 1.
        final Float alpha = rootView.getAlpha();
        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.man);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so a tap outside the open menu both
                // closes it and still reaches the content.
                if (fabMenu.isExpanded())
                    fabMenu.collapse();
                return false;
            }
        });
        // Dim the content while the menu is open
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

        // Menu visibility depends on the logged-in user's id being the id stored on the shown
        // salon or specialist.
        String idUser = UserCredntial.getInstance().getUserId();

        // Only the owner of the profile sees the edit menu
        if (!SalonProfileTabFragment.isSpecialist){

            int idUserSalon = SalonProfileTabFragment.salon.getUserInfoID() ;
            // The int is turned into text before comparing: a user id "42" and getUserInfoID 42
            // give "42" on both sides, so the menu stays; any other value hides it.
            if( !idUser.equals(idUserSalon+"") ) {
                fabMenu.setVisibility(View.GONE);
            }}else {
            int idUserSalon = SalonProfileTabFragment.employee.getUserInfoID() ;
            if( !idUser.equals(idUserSalon+"") ) {
                fabMenu.setVisibility(View.GONE);
            }

        }


        // The cards and label are hidden on every view creation, including re-binds of a kept
        // rootView.
        firstOfferCard = (CardView)rootView.findViewById(R.id.daa) ;
        secondOfferCard = (CardView)rootView.findViewById(R.id.da1) ;
        last_offer.setVisibility(View.GONE);
        firstOfferCard.setVisibility(View.GONE);
        secondOfferCard.setVisibility(View.GONE);

        // Offers are fetched only for a salon, keyed by its id as text.
        if (!SalonProfileTabFragment.isSpecialist) {

            GetOffersOfSalon getOffersOfSalon = new GetOffersOfSalon(SalonProfileTabFragment.salon.getId_Salon()+"");
            getOffersOfSalon.execute("");
        }

        imageSlider = (SliderLayout) rootView.findViewById(R.id.slider);

        // Maps each slide label to its image address; every image slot uses a distinct label, so
        // no slot overwrites another.
        HashMap<String, String> file_maps = new HashMap<>();

        // Clears slides left from an earlier call on the reused rootView so they do not pile up.
        imageSlider.removeAllSliders();
        if(!SalonProfileTabFragment.isSpecialist) {

            // Each getCompanyImageN must return non-null; images 1 to 13 are used exactly as
            // stored, while 14 to 20 are prefixed with the site's base address.
            if (!SalonProfileTabFragment.salon.getCompanyImage1().isEmpty()) {
                file_maps.put("افضل العروض", SalonProfileTabFragment.salon.getCompanyImage1());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage2().isEmpty()) {
                file_maps.put("احدث 1", SalonProfileTabFragment.salon.getCompanyImage2());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage3().isEmpty()) {
                file_maps.put("احدث 2", SalonProfileTabFragment.salon.getCompanyImage3());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage4().isEmpty()) {
                file_maps.put("احدث 3", SalonProfileTabFragment.salon.getCompanyImage4());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage5().isEmpty()) {
                file_maps.put("احدث 4", SalonProfileTabFragment.salon.getCompanyImage5());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage6().isEmpty()) {
                file_maps.put("احدث 5", SalonProfileTabFragment.salon.getCompanyImage6());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage7().isEmpty()) {
                file_maps.put("احدث 6", SalonProfileTabFragment.salon.getCompanyImage7());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage8().isEmpty()) {
                file_maps.put("احدث 7", SalonProfileTabFragment.salon.getCompanyImage8());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage9().isEmpty()) {
                file_maps.put("احدث 8", SalonProfileTabFragment.salon.getCompanyImage9());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage10().isEmpty()) {
                file_maps.put("احدث 9", SalonProfileTabFragment.salon.getCompanyImage10());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage11().isEmpty()) {
                file_maps.put("احدث 10", SalonProfileTabFragment.salon.getCompanyImage11());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage12().isEmpty()) {
                file_maps.put("احدث 11", SalonProfileTabFragment.salon.getCompanyImage12());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage13().isEmpty()) {
                file_maps.put("احدث 12", SalonProfileTabFragment.salon.getCompanyImage13());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage14().isEmpty()) {
                // From this slot on, the stored value is a relative path and gets the base prefix.
                file_maps.put("احدث 13", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage14());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage15().isEmpty()) {
                file_maps.put("احدث 14", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage15());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage16().isEmpty()) {
                file_maps.put("احدث 15", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage16());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage17().isEmpty()) {
                file_maps.put("احدث 16", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage17());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage18().isEmpty()) {
                file_maps.put("احدث 17", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage18());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage19().isEmpty()) {
                file_maps.put("احدث 18", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage19());
            }
            if (!SalonProfileTabFragment.salon.getCompanyImage20().isEmpty()) {
                file_maps.put("احدث 19", "http://www.salon-app.example/" + SalonProfileTabFragment.salon.getCompanyImage20());
            }
        }else {

            Salon salon1 = null;
            // Linear search over the loaded salon list; if several salons match, the last one
            // wins, and if none matches, no slides are added and the slider is hidden below.
            for (Salon salon :SalonsFragment.list){
                if(SalonProfileTabFragment.employee.getCompanyID() == salon.getId_Salon()){
                    salon1 = salon;
                }
            }
            if(salon1!=null){


                // For the employer salon, both images are treated as relative paths and get the
                // base prefix.
                if (!salon1.getCompanyImage1().isEmpty()) {
                    file_maps.put("افضل العروض", "http://www.salon-app.example/" + salon1.getCompanyImage1());
                }
                if (!salon1.getCompanyImage2().isEmpty()) {
                    file_maps.put("احدث القصات", "http://www.salon-app.example/" + salon1.getCompanyImage2());
                }
            }

        }
        // With no images the slider is hidden; in specialist mode its surrounding layout is
        // already hidden as well.
        if(file_maps.size()==0)
            imageSlider.setVisibility(View.GONE);
        else {
            // Slides follow the HashMap's key iteration order. Each slide has an empty
            // description, fits its image, and carries its label in its bundle under "extra".
            for (String name : file_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .description("")
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);
                imageSlider.addSlider(textSliderView);
            }
        }
        // Presets apply even when the slider is hidden; setDuration sets five seconds per slide
        // for auto cycling.
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        imageSlider.setDuration(5000);
        // This fragment receives page changes; onPageSelected logs the new index.
        imageSlider.addOnPageChangeListener(this);


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops auto cycling before teardown so the slider does not keep advancing for a destroyed
        // fragment.
        imageSlider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the buttons lets the next onCreateView on the kept rootView add fresh ones. The
        // isSpecialist check mirrors the one used when adding, so the flag must not change while
        // the view exists.
        fabMenu.removeButton(editAction);
        if(!SalonProfileTabFragment.isSpecialist)
            fabMenu.removeButton(addOfferAction);
        super.onDestroyView();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Logs each newly selected page index at error level under a fixed tag.
        Log.e("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Opens the link in the Facebook app when it is installed and enabled, otherwise as a plain link
    public Intent getFacebookIntent(String url) {

        // MainActivity.context supplies the package manager, so this works without the fragment
        // being attached.
        PackageManager pm = MainActivity.context.getPackageManager();
        Uri uri = Uri.parse(url);
        try {
            // getApplicationInfo throws NameNotFoundException when the app is not installed; the
            // catch then leaves uri as the plain link, and an installed but disabled app keeps it
            // plain too.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                // The original url is appended as the href parameter of the app's own scheme
                // without encoding.
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // ACTION_VIEW lets the system choose which installed app handles the resulting uri.
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
