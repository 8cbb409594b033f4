/*
 * Robolectric tests for the salon, specialist and offer profile screens. Each test signs in
 * through the inherited `start`, opens a profile from a drawer list and checks its tabs, bar
 * buttons, the intents it starts and the local favourite rows. Several tests edit `BackendServer`
 * tables before `start` so the app loads the changed data. `images` swaps Picasso's static
 * singleton for one that records every requested address, and `ownPicassoEnds` clears it after
 * each test. The other helpers find the nested fragment, click bar buttons and read shared text.
 * All of them rely on the `main` and `controller` fields of `MainScreenTest`.
 */
package com.Lanvotor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Activities.ShowMapActivity;
import com.Lanvotor.Fragments.OfferProfileFragment;
import com.Lanvotor.Fragments.OfferProfileTabFragment;
import com.Lanvotor.Fragments.SalonProfileFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SalonServicesFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends MainScreenTest to reuse its navigation helpers (`start`, `drawer`, `row`, `tap`, `list`,
 * `shown`, `title`, `idle`) and its `main` and `controller` fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest extends MainScreenTest {

    @Test
    public void salonInfoTabShowsTheSalonAndItsLatestOffersWhoseCardOpensTheOffer() throws Exception {
        start();
        // The recorder is installed after sign-in but before the profile opens, so the list holds
        // the profile's image requests; the assertFalse checks that one default image address is
        // never requested.
        List<String> images = images();
        open("الصالونات", "صالون لمسة جمال");
        assertTrue(images.toString(), images.contains("http://www.salon-app.example/Images/Shops/logo1.jpg"));
        assertFalse(images.toString(), images.contains("http://salon-app.example/Images/Shops/DefaultSalonItem2.jpg"));
        assertEquals("صالون لمسة جمال", title());
        View info = info();
        // Offers arrive asynchronously, so the test waits for the second card to show before
        // reading any card text.
        TestApp.waitUntil(() -> info.findViewById(R.id.da1).isShown());
        assertEquals("صالون لمسة جمال", text(info, R.id.name));
        assertEquals("الرياض، حي العليا، شارع التحلية", text(info, R.id.location1));
        assertEquals("2 رأي الجميلات", text(info, R.id.salon_like_count));
        assertEquals("صالون نسائي متكامل لقص الشعر وصبغه والمكياج بأيدي خبيرات", text(info, R.id.fullDesc));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rate1)).getRating(), 0.01);
        assertEquals(3, ((SliderLayout) info.findViewById(R.id.slider)).getPagerIndicator().getChildCount());
        assertTrue(info.findViewById(R.id.last_offer).isShown());
        // `daa` is the card of the newest offer and `da1` the next one; clicking `daa` must open
        // the promotion with id 3.
        View newest = info.findViewById(R.id.daa), next = info.findViewById(R.id.da1);
        assertEquals("تنظيف عميق للبشرة مع ماسك مرطب", text(newest, R.id.description));
        assertEquals("33%", text(newest, R.id.lbl));
        assertEquals("200  ريال ", text(newest, R.id.lblPrice));
        assertEquals("خصم على مكياج السهرة طوال الأسبوع", text(next, R.id.description));
        assertEquals("%30", text(next, R.id.lblDiscountValue));
        // The second offer shows a discount value label while its price layout stays hidden.
        assertFalse(next.findViewById(R.id.layotPrice).isShown());
        newest.performClick();
        // Lets the fragment transaction from the click commit before `shown()` is checked.
        idle();
        assertTrue(shown() instanceof OfferProfileTabFragment);
        assertEquals(3, OfferProfileTabFragment.promotion.getId());
    }

    @Test
    public void salonInfoTabWithOneOfferOrNoneHidesTheMissingCardsImagesAndPlace() {
        start();
        drawer("الصالونات");
        // RecyclerView only binds rows near the visible range, so the list is scrolled before the
        // row is looked up.
        list("صالون لمسة جمال").scrollToPosition(5);
        idle();
        tap(row("صالون دانة"));
        View info = info();
        TestApp.waitUntil(() -> info.findViewById(R.id.daa).isShown());
        assertEquals("تسريحة شعر مع مكياج سهرة", text(info.findViewById(R.id.daa), R.id.description));
        assertFalse(info.findViewById(R.id.da1).isShown());
        assertFalse(info.findViewById(R.id.slider).isShown());
        assertFalse(info.findViewById(R.id.salon_like_count).isShown());

        main.onBackPressed();
        idle();
        RecyclerView salons = list("صالون دانة");
        salons.scrollToPosition(9);
        // Scrolling toward the end lets the list fetch further salons; the wait needs twelve
        // entries with no null among them before scrolling to the last row.
        TestApp.waitUntil(() -> SalonsFragment.list.size() == 12 && !SalonsFragment.list.contains(null));
        salons.scrollToPosition(11);
        idle();
        tap(row("مركز جوري للتجميل"));
        View none = info();
        // The offers are asked for before the services, on the same serial thread
        TestApp.waitUntil(() -> SalonServicesFragment.services.size() == 1);
        // A salon with no offers hides both the last-offer section and the first offer card.
        assertFalse(none.findViewById(R.id.last_offer).isShown() || none.findViewById(R.id.daa).isShown());
        // With no location the map button only shows a toast, and no activity is started.
        bar(R.id.map_layout);
        assertEquals("لا يوجد موقع متاح ..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void salonServicesAndReviewsTabsListThemNewestReviewFirst() {
        start();
        open("الصالونات", "صالون لمسة جمال");
        tap(find(shown().getView(), "خدمات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("تنظيف البشرة"));
        String screen = TestApp.screen(main);
        for (String service : new String[]{"قص الشعر", "صبغة الشعر", "تسريحة", "مكياج سهرة"})
            assertTrue(screen, screen.contains(service));
        tap(find(shown().getView(), "التعليقات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("المكان نظيف والأسعار مناسبة"));
        screen = TestApp.screen(main);
        // Comparing the two reviewers' positions in the screen text checks that the newer review
        // is listed above the older one.
        assertTrue(screen, screen.indexOf("سارة الدوسري") < screen.indexOf("نورة العتيبي"));
        assertTrue(screen, screen.contains("خدمة ممتازة وتعامل راقي من جميع الموظفات"));
    }

    @Test
    public void callAsksForThePermissionAndCallsOnceMainActivityHandsOnTheGrant() {
        start();
        open("الصالونات", "صالون الأميرة");
        bar(R.id.call_layout);
        // Without the permission, the call button first requests CALL_PHONE, which Robolectric
        // records as a started activity with the permission-request action; reading it consumes
        // it, so the next read is null and no call was made.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        String[] call = {Manifest.permission.CALL_PHONE};
        // Request code 2 is the one MainActivity routes to the call; a denied result gives a toast
        // and starts nothing.
        main.onRequestPermissionsResult(2, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The permission is granted on the application as well as in the result array before the
        // call intent is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(2, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:0114567802", intent.getDataString());
    }

    @Test
    public void barOpensTheSalonOnTheMapSharesItAndTogglesItsFavourite() {
        start();
        open("الصالونات", "صالون الأميرة");
        bar(R.id.map_layout);
        // The map activity is the one launched from `main` by the map button.
        Activity map = TestApp.next(main);
        assertEquals(ShowMapActivity.class, map.getClass());
        assertEquals("صالون الأميرة", map.getTitle().toString());
        GoogleMap google = ((SupportMapFragment) ((AppCompatActivity) map).getSupportFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
        // The marker is added asynchronously once the map is ready, so the test waits for exactly
        // one.
        TestApp.waitUntil(() -> google.getMarkers().size() == 1);
        assertEquals(new LatLng(24.6633, 46.7268), google.getMarkers().get(0).getPosition());
        assertEquals("صالون الأميرة", google.getMarkers().get(0).getTitle());

        bar(R.id.share_layout);
        assertTrue(shared().endsWith("/Home/Salon/2"));

        ImageView fav = shown().getView().findViewById(R.id.fav);
        // The first favourite click stores a local Salon row with id 2 and sets the filled heart
        // drawable. The second click deletes it and sets the empty drawable again.
        bar(R.id.fav_layout);
        assertEquals(2, Salon.listAll(Salon.class).get(0).getId_Salon());
        assertEquals(R.drawable.fav_fill, shadowOf(fav.getDrawable()).getCreatedFromResId());
        bar(R.id.fav_layout);
        assertEquals(0, Salon.listAll(Salon.class).size());
        assertEquals(R.drawable.favepmty, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void specialistProfileShowsHerInfoLinksServicesAndReviewsAndCallsHerSalon() {
        start();
        open("الأخصائيات", "ريم الشهري");
        assertEquals("ريم الشهري", title());
        View info = info();
        assertEquals("ريم الشهري", text(info, R.id.name));
        assertEquals("خبيرة قص وتسريح الشعر بخبرة ثماني سنوات", text(info, R.id.location1));
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.rate1)).getRating(), 0.01);
        assertEquals("reem.hair", text(info, R.id.snapchat_u));
        // The specialist's info tab hides the image slider and the last-offer section.
        assertFalse(info.findViewById(R.id.layout_slider).isShown() || info.findViewById(R.id.last_offer).isShown());
        info.findViewById(R.id.facebook).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.facebook.example/reem.hair", link.getDataString());
        // A specialist with no YouTube link gets a toast instead of a view intent.
        info.findViewById(R.id.youtube).performClick();
        assertEquals("لا يوجد رابط متاح !", ShadowToast.getTextOfLatestToast());

        tap(find(shown().getView(), "خدمات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("قص الشعر"));
        tap(find(shown().getView(), "التعليقات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("ريم مبدعة في قص الشعر"));
        assertTrue(TestApp.screen(main).contains("القصة جميلة لكنها تأخرت عن الموعد"));

        bar(R.id.fav_layout);
        // Favouriting a specialist stores an Employee row with her id, 1.
        assertEquals(1, Employee.listAll(Employee.class).get(0).getId_Employee());
        // The permission is granted before the click, so the call intent starts at once with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bar(R.id.call_layout);
        assertEquals("tel:0114567801", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void offerProfileShowsItsPricesDeadlineMapAndServicesAndOpensItsSalon() throws Exception {
        start();
        // Recording starts before the offer opens so its image requests are captured.
        List<String> images = images();
        open("العروض", "عرض القص والصبغة");
        assertTrue(images.toString(), images.contains("http://www.salon-app.example/Images/Offers/offer1.jpg"));
        assertFalse(images.toString(), images.contains("http://beauty.example/Images/Offers/DefaultPromoItem1.jpg"));
        Promotion offer = OfferProfileTabFragment.promotion;
        assertEquals(1, offer.getId());
        // A long offer title is cut to its first 18 characters followed by " ..".
        assertEquals("قص الشعر مع صبغة كاملة بلون واحد".substring(0, 18) + " ..", title());
        View info = child(OfferProfileFragment.class).getView();
        assertEquals("قص الشعر مع صبغة كاملة بلون واحد", text(info, R.id.name));
        assertEquals("40%", text(info, R.id.rate));
        assertEquals("150 ", text(info, R.id.new_price));
        assertEquals("250", text(info, R.id.old_price));
        assertEquals(1, ((SliderLayout) info.findViewById(R.id.slider)).getPagerIndicator().getChildCount());
        // The expected deadline text is built from the promotion's own day count, so the check
        // holds on any run date as long as the count is positive.
        assertTrue(offer.getPromotionDeadlineDay() > 0);
        assertEquals("ينتهي بعد " + offer.getPromotionDeadlineDay() + " يوم", text(info, R.id.lblEndOn));
        // The offer's map lives in the child fragment manager of OfferProfileFragment, not in the
        // activity's.
        GoogleMap map = ((SupportMapFragment) child(OfferProfileFragment.class).getChildFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
        TestApp.waitUntil(() -> map.getMarkers().size() == 1);
        Marker salon = map.getMarkers().get(0);
        assertEquals(new LatLng(24.6905, 46.6853), salon.getPosition());
        assertEquals("صالون لمسة جمال", salon.getTitle());

        info.findViewById(R.id.share).performClick();
        assertTrue(shared().endsWith("/Home/Promo/1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.calling).performClick();
        assertEquals("tel:0114567801", shadowOf(main).getNextStartedActivity().getDataString());

        tap(find(shown().getView(), "خدمات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("صبغة الشعر"));
        assertTrue(TestApp.screen(main).contains("قص الشعر"));
        tap(find(shown().getView(), "معلومات"));
        // Tapping the salon's name in the offer's info tab opens that salon's profile.
        tap(find(info, "صالون لمسة جمال"));
        assertTrue(shown() instanceof SalonProfileTabFragment);
        assertEquals("صالون لمسة جمال", title());
    }

    @Test
    public void offerProfileOfADiscountWithoutDeadlineOrImagesShowsOnlyWhatItHas() {
        start();
        open("العروض", "خصم مكياج السهرة");
        View info = child(OfferProfileFragment.class).getView();
        assertEquals("30%", text(info, R.id.rate));
        // A percentage-only discount hides the price layout but shows the deadline card; the next
        // offer has prices but no deadline card and no slider.
        assertFalse(info.findViewById(R.id.layoutPrices).isShown());
        assertTrue(info.findViewById(R.id.DeadLineCard).isShown());
        main.onBackPressed();
        idle();
        tap(row("جلسة تنظيف البشرة"));
        info = child(OfferProfileFragment.class).getView();
        assertEquals("33%", text(info, R.id.rate));
        assertTrue(info.findViewById(R.id.layoutPrices).isShown());
        assertFalse(info.findViewById(R.id.DeadLineCard).isShown());
        assertFalse(info.findViewById(R.id.slider).isShown());
    }

    @Test
    public void anOfferShownWhenTheProcessWasStoppedIsShownAgainOnReturn() {
        start();
        open("العروض", "عرض القص والصبغة");
        Bundle state = new Bundle();
        // Runs the whole lifecycle down to destroy so that the bundle holds what the activity
        // saved.
        controller.pause().stop().saveInstanceState(state).destroy();
        // Clearing the static promotion forces the restored screen to rebuild the offer from the
        // saved bundle rather than from the field left over in memory.
        OfferProfileTabFragment.promotion = null;
        // Both fields are replaced so the inherited helpers and teardown work on the restored
        // activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        main = controller.get();
        idle();
        assertTrue(shown() instanceof OfferProfileTabFragment);
        assertEquals("قص الشعر مع صبغة كاملة بلون واحد", text(child(OfferProfileFragment.class).getView(), R.id.name));
    }

    @Test
    public void specialistFacebookAddressThatIsNoLinkSaysSo() {
        // The first Employee row gets a Facebook address with no scheme before the app loads it.
        BackendServer.table("Employee").get(0).getAsJsonObject().addProperty("FacebookAddress", "facebook.example/reem.hair");
        start();
        open("الأخصائيات", "ريم الشهري");
        info().findViewById(R.id.facebook).performClick();
        assertEquals("لا يوجد رابط متاح !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRatingWithoutTextShowsNoTextOfTheReviewItsRowShowedBefore() {
        JsonArray rates = BackendServer.table("CompanyRate");
        // Adds nine ratings of 4 stars for salon 1 with ids 100 to 108. The first one (i = -1, id
        // 100) has no comment text; the other eight carry numbered comments 0 to 7.
        for (int i = -1; i < 8; i++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("Id", 101 + i);
            rate.addProperty("CompanyID", 1);
            rate.addProperty("UserInfoID", 5);
            rate.addProperty("CompanyRateResult", 4);
            if (i >= 0)
                rate.addProperty("CompanyRateComments", "تعليق " + i);
            rates.add(rate);
        }
        start();
        open("الصالونات", "صالون لمسة جمال");
        tap(find(shown().getView(), "التعليقات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains("تعليق 7"));
        RecyclerView reviews = list("تعليق 7");
        // Scrolling one position at a time recycles row views, so the textless rating is bound
        // into a holder that last showed a comment.
        for (int i = 1; i <= 10; i++) {
            reviews.scrollToPosition(i);
            idle();
        }
        // newest first: the eight with text, then the one without
        View silent = reviews.findViewHolderForAdapterPosition(8).itemView;
        assertEquals(4f, ((RatingBar) silent.findViewById(R.id.rate)).getRating(), 0);
        // The reused row must show an empty comment, not the previous review's text.
        assertEquals("", text(silent, R.id.descriptxt));
    }

    // ---- a signed-in user on the main screen, and what she taps ----

    // Every address that Picasso is asked to load from now on
    private static List<String> images() throws Exception {
        // Installs a new Picasso as the static singleton. Its request transformer appends each
        // request's URI and returns the request unchanged. The returned list keeps filling as
        // images load.
        List<String> loaded = new ArrayList<>();
        picasso().set(null, new Picasso.Builder(RuntimeEnvironment.getApplication()).requestTransformer(request -> {
            loaded.add(String.valueOf(request.uri));
            return request;
        }).build());
        return loaded;
    }

    /**
     * `singleton` is Picasso's private static instance field, so it is opened through reflection;
     * `set(null, …)` writes the static field.
     */
    private static Field picasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        return singleton;
    }

    @After
    public void ownPicassoEnds() throws Exception {
        // Clears the recording instance after each test so a later test does not keep using it.
        picasso().set(null, null);
    }

    // Opens a screen of the drawer, then the row that shows the text
    private void open(String screen, String text) {
        drawer(screen);
        tap(row(text));
    }

    private Fragment child(Class<? extends Fragment> type) {
        // Waits until a fragment of the given type is among the shown fragment's children and has
        // a view. The second loop then returns it, so callers can use `getView()` directly.
        TestApp.waitUntil(() -> {
            for (Fragment f : shown().getChildFragmentManager().getFragments())
                if (type.isInstance(f))
                    return f.getView() != null;
            return false;
        });
        for (Fragment f : shown().getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    // The info tab of the salon or specialist profile shown
    private View info() {
        // Salon and specialist profiles both use SalonProfileFragment as their info tab.
        return child(SalonProfileFragment.class).getView();
    }

    private static String text(View in, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    // A button of the profile's bar: call, share, favourite, map
    private void bar(int id) {
        shown().getView().findViewById(id).performClick();
        // Lets the work posted by the click run before the caller checks its effects.
        idle();
    }

    // The text that the last share chooser offers
    private String shared() {
        // Reads and consumes the next started activity, which must be a chooser; the shared text
        // is the EXTRA_TEXT of the intent wrapped in the chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

}
