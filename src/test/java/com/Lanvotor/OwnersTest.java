/*
 * Robolectric tests in which a salon owner and a specialist sign in and change their pages, offers
 * and services through the app. Each change is then checked in the test server's tables and on
 * screen. Every test first calls openSalon or openSpecialist, whose signIn sets main, the activity
 * that all other helpers search. Screens are driven by visible text: tap, shows and fab search the
 * activity's window, dialog() reaches the platform dialog tagged dialog, and save() waits for
 * MainActivity's progress dialog to close. Server rows are read as JSON objects through row(table,
 * id) and last(table), and has() compares their fields as strings.
 */
package com.Lanvotor;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.EditSalonFragment;
import com.Lanvotor.Fragments.OfferServicesFragment;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonServicesFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salon owner and the specialist edit their pages, offers and services. */
@RunWith(RobolectricTestRunner.class)
public class OwnersTest {

    /**
     * The toast texts the app shows: FILL for an empty field on a page, FILL_OFFER for an empty
     * field on an offer, and RANGE for a discount outside 1 to 100. EDIT is the title of the edit
     * button, and SALON is the salon most tests open.
     */
    private static final String SALON = "صالون لمسة جمال", EDIT = "تعديل الصفحة الشخصية", FILL = "املأ جميع الحقول",
            FILL_OFFER = "املئ جميع الحقول !", RANGE = "يجب ان تكون قيمة الخصم نسبة مئوية بين 1 ,100";

    /**
     * Set by signIn and null before it, so every helper that reads main must run after openSalon
     * or openSpecialist.
     */
    private Activity main;

    @Before
    public void setUp() {
        TestApp.backend();
    }

    // ---- edit salon / specialist ----

    @Test
    public void ownerEditsHerSalonWithAPlaceOnTheMapAndTheSalonsListShowsIt() throws Exception {
        // The owner account opens its own salon, row 1 of the Company table.
        openSalon("owner@example.com", "owner123");
        fab(EDIT);
        text(R.id.NameA, "صالون لمسة الجمال");
        text(R.id.CompanyAddressA, "الرياض، حي الملقا");
        text(R.id.companyphone, "0119998887");
        text(R.id.InstagramAddress, "صالون للعرائس والمناسبات");
        // The edit screen's map is reached through a static of EditSalonFragment. Waiting for its
        // first marker makes sure the map is set up before it is clicked.
        GoogleMap map = EditSalonFragment.mapFragment.getGoogleMap();
        TestApp.waitUntil(() -> !map.getMarkers().isEmpty());
        // A map click moves the salon's place. It is saved as "24.75,46.65", latitude then
        // longitude joined by a comma.
        map.performMapClick(new LatLng(24.75, 46.65));
        save();

        // For a salon, the field with id companyphone fills CompanyPhoneNo and the one with id
        // InstagramAddress fills CompanyDescriptionA.
        has(row("Company", 1), "NameA", "صالون لمسة الجمال", "CompanyAddressA", "الرياض، حي الملقا", "CompanyPhoneNo",
                "0119998887", "CompanyDescriptionA", "صالون للعرائس والمناسبات", "CompanyLocation", "24.75,46.65");
        back();
        // Back on the home screen, the salons list must show the new name and address.
        TestApp.waitUntil(() -> shows("صالون لمسة الجمال") && shows("الرياض، حي الملقا"));
    }

    @Test
    public void theSalonsPlaceComesFromTheDeviceOrTheAppAsksToTurnLocationOn() throws Exception {
        openSalon("owner@example.com", "owner123");
        fab(EDIT);
        LocationManager locations = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both location providers off, the current-location button must only raise an alert
        // whose message contains the words for not enabled.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap("استخدام موقعي الحالي");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("غير مفعلة"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The fine-location permission, an enabled GPS provider and a last known fix are all set
        // before the second tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.5);
        here.setLongitude(39.2);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GoogleMap map = EditSalonFragment.mapFragment.getGoogleMap();
        // Waiting for the map's first marker means the tap below moves an existing marker; marker
        // 0 must then sit at the device's fix.
        TestApp.waitUntil(() -> !map.getMarkers().isEmpty());
        tap("استخدام موقعي الحالي");
        assertEquals(new LatLng(21.5, 39.2), map.getMarkers().get(0).getPosition());
        save();
        // The fix 21.5, 39.2 is stored as "21.5,39.2".
        has(row("Company", 1), "CompanyLocation", "21.5,39.2");
    }

    @Test
    public void aSalonWithAnEmptyFieldIsNotSaved() throws Exception {
        openSalon("owner@example.com", "owner123");
        fab(EDIT);
        text(R.id.InstagramAddress, "");
        // Clicked without save(): a refusal is expected, shown only by the FILL toast.
        main.findViewById(R.id.save).performClick();
        assertEquals(FILL, ShadowToast.getTextOfLatestToast());
        // The edit screen stays open, seen by its description label, and the server row keeps its
        // old description.
        assertTrue(shows("وصف الصالون :"));
        has(row("Company", 1), "CompanyDescriptionA", "صالون نسائي متكامل لقص الشعر وصبغه والمكياج بأيدي خبيرات");
    }

    @Test
    public void aSpecialistNeedsAFacebookLinkButNotTheOtherLinks() throws Exception {
        openSpecialist("reem@example.com", "reem123");
        fab(EDIT);
        // For a specialist the CompanyAddressA field is required. Emptying it is refused, and the
        // FacebookAddress on the server stays as it was.
        text(R.id.CompanyAddressA, "");
        main.findViewById(R.id.save).performClick();
        assertEquals(FILL, ShadowToast.getTextOfLatestToast());
        has(row("Employee", 1), "FacebookAddress", "http://www.facebook.example/reem.hair");
        // That field holds her Facebook link. Clearing InstagramAddress does not stop the save,
        // and the server then stores an empty string for it.
        text(R.id.CompanyAddressA, "http://www.facebook.example/reem");
        text(R.id.InstagramAddress, "");
        save();
        // the salon picker starts at her own salon
        has(row("Employee", 1), "InstagramAddress", "", "FacebookAddress", "http://www.facebook.example/reem", "CompanyID", "1");
    }

    @Test
    public void specialistEditsHerPageAndTheSpecialistsListShowsIt() throws Exception {
        openSpecialist("reem@example.com", "reem123");
        // A specialist's page shows no add-offer button.
        assertFalse(shows("اضف عرض جديد"));
        fab(EDIT);
        // The specialist's edit screen labels a description and has no current-location button.
        assertTrue(shows("وصف الاخصائية :") && !shows("استخدام موقعي الحالي"));
        text(R.id.NameA, "ريم الشهري الخبيرة");
        // On this screen, companyphone fills EmployeeDescriptionA and CompanyAddressA fills
        // FacebookAddress.
        text(R.id.companyphone, "خبيرة صبغات وقص");
        text(R.id.CompanyAddressA, "http://www.facebook.example/reem");
        text(R.id.InstagramAddress, "http://www.instagram.example/reem");
        Spinner salons = main.findViewById(R.id.select);
        // Spinner position 1 picks the second salon, which is saved as CompanyID 2.
        salons.setSelection(1);
        save();

        has(row("Employee", 1), "NameA", "ريم الشهري الخبيرة", "EmployeeDescriptionA", "خبيرة صبغات وقص", "FacebookAddress",
                "http://www.facebook.example/reem", "InstagramAddress", "http://www.instagram.example/reem", "CompanyID", "2");
        TestApp.waitUntil(() -> shows("ريم الشهري الخبيرة") && shows("خبيرة صبغات وقص"));
    }

    // ---- offers ----

    @Test
    public void ownerAddsAnOfferByPriceWithACategoryAndADeadline() throws Exception {
        openSalon("owner@example.com", "owner123");
        fab("اضف عرض جديد");
        TestApp.waitUntil(() -> shows("إضافة العرض"));
        // The category chosen here is saved as ServiceCategoryID 2.
        select(R.id.type, "المكياج");
        text(R.id.name, "عرض العيد");
        text(R.id.description, "مكياج وتسريحة للعيد");
        text(R.id.PromotionOldPrice, "400");
        text(R.id.PromotionPrice, "299.5");
        // touch() sends only a down event, and the date field must open the picker dialog on it.
        touch(main.findViewById(R.id.date));
        View picker = dialog().getView();
        ((DatePicker) picker.findViewById(R.id.date)).updateDate(2030, 4, 7);
        touch(picker.findViewById(R.id.yes_action));
        // DatePicker months count from 0, so updateDate(2030, 4, 7) means 7 May 2030, shown as
        // 2030-05-07.
        assertEquals("2030-05-07", ((TextView) main.findViewById(R.id.date)).getText().toString());
        save();

        // The old price typed as 400 comes back from the server as 400.0. Discount is 0 for an
        // offer given by price.
        has(last("Promotion"), "NameA", "عرض العيد", "CompanyID", "1", "ServiceCategoryID", "2", "PromotionPrice", "299.5",
                "PromotionOldPrice", "400.0", "Discount", "0", "PromotionDeadline", "2030-05-07");
        // back on the salon's page, its latest offers start with the new one
        TestApp.waitUntil(() -> shows("مكياج وتسريحة للعيد"));
        back();
        // On the home screen the offers list first holds 10 of the 13 offers now on the server.
        openOffersTab();
        RecyclerView list = list(OffersFragment.adapterOffers);
        // Scrolling to row 9 asks for the next page. The wait ends once 13 offers are loaded and
        // the last is not null, and the new offer is expected at row 12, the end.
        list.scrollToPosition(9);
        TestApp.waitUntil(() -> OffersFragment.list.size() == 13 && OffersFragment.list.get(12) != null);
        list.scrollToPosition(12);
        TestApp.waitUntil(() -> shows("عرض العيد"));
    }

    @Test
    public void ownerAddsAnOfferByDiscountWithoutADeadline() throws Exception {
        openSalon("owner@example.com", "owner123");
        fab("اضف عرض جديد");
        TestApp.waitUntil(() -> shows("إضافة العرض"));
        ((CheckBox) main.findViewById(R.id.cboxDiscount)).setChecked(true);
        // With the discount box checked, both prices stay empty and only the percentage is filled.
        text(R.id.name, "خصم الأظافر");
        text(R.id.description, "خصم على أظافر الجل");
        text(R.id.lblDiscount, "15");
        save();

        // The category spinner is left alone and saves ServiceCategoryID 1. No chosen date saves
        // an empty PromotionDeadline.
        has(last("Promotion"), "Discount", "15", "ServiceCategoryID", "1", "PromotionDeadline", "");
        // On the salon's page the new offer shows its discount as %15.
        TestApp.waitUntil(() -> shows("خصم على أظافر الجل") && shows("%15"));
    }

    @Test
    public void anOfferWithAnEmptyFieldOrADiscountOutOfRangeIsNotSaved() throws Exception {
        openSalon("owner@example.com", "owner123");
        fab("اضف عرض جديد");
        TestApp.waitUntil(() -> shows("إضافة العرض"));
        text(R.id.name, "عرض");
        text(R.id.description, "وصف");
        text(R.id.PromotionOldPrice, "400");
        // Only the new price is missing, which must give the FILL_OFFER toast.
        main.findViewById(R.id.save).performClick();
        assertEquals(FILL_OFFER, ShadowToast.getTextOfLatestToast());
        ((CheckBox) main.findViewById(R.id.cboxDiscount)).setChecked(true);
        // 0 and 101 lie just outside 1 to 100, and 99999999999 is beyond the int range. Each must
        // give the RANGE toast.
        for (String discount : new String[]{"0", "101", "99999999999"}) {
            text(R.id.lblDiscount, discount);
            main.findViewById(R.id.save).performClick();
            assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        }
        // Still 12 Promotion rows, so none of these attempts reached the server.
        assertEquals(12, BackendServer.table("Promotion").size());

        back();
        openOffer("تنظيف عميق للبشرة مع ماسك مرطب");
        fab(EDIT);
        TestApp.waitUntil(() -> shows("تعديل العرض "));
        text(R.id.PromotionPrice, "");
        main.findViewById(R.id.save).performClick();
        assertEquals(FILL_OFFER, ShadowToast.getTextOfLatestToast());
        ((CheckBox) main.findViewById(R.id.cboxDiscount)).setChecked(true);
        // The edit screen is tried with 101 and the overflowing value; 0 is tried only on the add
        // screen above.
        for (String discount : new String[]{"101", "99999999999"}) {
            text(R.id.lblDiscount, discount);
            main.findViewById(R.id.save).performClick();
            assertEquals(RANGE, ShadowToast.getTextOfLatestToast());
        }
        // Offer 3 keeps its price of 200.0 and no discount.
        has(row("Promotion", 3), "PromotionPrice", "200.0", "Discount", "0");
    }

    @Test
    public void ownerEditsAnOfferAndTheOffersListShowsIt() throws Exception {
        openSalon("owner@example.com", "owner123");
        openOffer("تنظيف عميق للبشرة مع ماسك مرطب");
        fab(EDIT);
        TestApp.waitUntil(() -> shows("تعديل العرض "));
        // The offer has no deadline, so the date field shows its placeholder, and the category
        // spinner starts at the offer's own category.
        assertEquals("اضغط لاختيار التاريخ", ((TextView) main.findViewById(R.id.date)).getText().toString());
        assertEquals("العناية بالبشرة", ((Spinner) main.findViewById(R.id.type)).getSelectedItem());
        text(R.id.name, "جلسة البشرة الذهبية");
        ((CheckBox) main.findViewById(R.id.cboxDiscount)).setChecked(true);
        text(R.id.lblDiscount, "35");
        main.findViewById(R.id.save).performClick();
        // The wait ends only when the offer page is back with its services tab and the server row
        // already holds the discount 35.
        TestApp.waitUntil(() -> shows("خدمات") && row("Promotion", 3).get("Discount").getAsInt() == 35);

        // ServiceCategoryID stays 3, the category the spinner started at, and the deadline stays
        // empty.
        has(row("Promotion", 3), "NameA", "جلسة البشرة الذهبية", "ServiceCategoryID", "3", "PromotionDeadline", "");
        back();
        // Two back presses leave the offer page and then the salon page for the home screen.
        back();
        openOffersTab();
        // The home offers list shows the discount as 35%.
        TestApp.waitUntil(() -> shows("جلسة البشرة الذهبية") && shows("35%"));
    }

    @Test
    public void ownerDeletesAnOfferAndItLeavesTheLists() throws Exception {
        openSalon("owner@example.com", "owner123");
        openOffer("تنظيف عميق للبشرة مع ماسك مرطب");
        // The delete button's title ends in a space, and fab() compares titles exactly.
        fab("حذف العرض ");
        // After deleting, the app is back on the salon page, found by its latest-offers heading.
        TestApp.waitUntil(() -> shows("آخر العروض") && !MainActivity.progressDialog.isShowing());
        assertNull(row("Promotion", 3));
        assertFalse(shows("تنظيف عميق للبشرة مع ماسك مرطب"));
        assertTrue(shows("قص الشعر مع صبغة كاملة بلون واحد"));
        back();
        openOffersTab();
        // The home offers list holds its first page of 10 again, without the deleted offer.
        TestApp.waitUntil(() -> OffersFragment.list.size() == 10 && shows("عرض القص والصبغة"));
        assertFalse(shows("جلسة تنظيف البشرة"));
    }

    // ---- services ----

    @Test
    public void ownerDeletesAServiceOfHerSalonAndAddsOneFromTheRestOfTheCatalogue() throws Exception {
        openSalon("owner@example.com", "owner123");
        // Opens the services tab of the owner's salon.
        tap("خدمات");
        TestApp.waitUntil(() -> shows("صبغة الشعر"));
        View page = page(SalonServicesFragment.adapterService);
        View row = row(page, "صبغة الشعر");
        // A salon's service row has a delete button but no edit button.
        assertFalse(row.findViewById(R.id.edit).isShown());
        row.findViewById(R.id.delete).performClick();
        TestApp.waitUntil(() -> !shows("صبغة الشعر") && !MainActivity.progressDialog.isShowing());
        // The deleted service was row 2 of CompanyService.
        assertNull(row("CompanyService", 2));

        page.findViewById(R.id.btn_edit).performClick();
        Spinner catalogue = dialog().getView().findViewById(R.id.spinner_label);
        // The catalogue leaves out the salon's remaining services, such as the two checked at the
        // end, and lists the one just deleted again.
        assertEquals("[صبغة الشعر, بروتين الشعر, مكياج عروس, حمام مغربي, مناكير وباديكير, أظافر جل]", items(catalogue));
        // Position 2 is saved as ServiceID 6 in a new CompanyService row for salon 1.
        catalogue.setSelection(2);
        dialog().getView().findViewById(R.id.yes_action).performClick();
        TestApp.waitUntil(() -> shows("مكياج عروس") && !MainActivity.progressDialog.isShowing());
        has(last("CompanyService"), "CompanyID", "1", "ServiceID", "6");
        assertTrue(shows("قص الشعر") && shows("تنظيف البشرة"));
    }

    @Test
    public void specialistKeepsOneServiceThatSheChangesOrDeletes() throws Exception {
        openSpecialist("reem@example.com", "reem123");
        tap("خدمات");
        // The static services list is awaited too, so its size of 1 is checked after the load.
        TestApp.waitUntil(() -> shows("قص الشعر") && SalonServicesFragment.services.size() == 1);
        View page = page(SalonServicesFragment.adapterService);
        page.findViewById(R.id.btn_edit).performClick();
        // A specialist who already has a service may not add another, and the add button only
        // shows a toast.
        assertEquals("لا يمكن اضافة خدمة اخرى", ShadowToast.getTextOfLatestToast());

        row(page, "قص الشعر").findViewById(R.id.edit).performClick();
        Spinner catalogue = dialog().getView().findViewById(R.id.spinner_label);
        // The catalogue has 9 entries while she keeps one service.
        assertEquals(9, catalogue.getCount());
        select(catalogue, "تسريحة");
        dialog().getView().findViewById(R.id.yes_action).performClick();
        TestApp.waitUntil(() -> shows("تسريحة") && !shows("قص الشعر") && !MainActivity.progressDialog.isShowing());
        // Changing the service updates her existing EmployeeService row 1 to ServiceID 3 instead
        // of adding a row.
        has(row("EmployeeService", 1), "ServiceID", "3");

        row(page, "تسريحة").findViewById(R.id.delete).performClick();
        TestApp.waitUntil(() -> !shows("تسريحة") && !MainActivity.progressDialog.isShowing());
        assertNull(row("EmployeeService", 1));
        page.findViewById(R.id.btn_edit).performClick();
        // With no service left, the add button opens the dialog, and its catalogue has 10 entries
        // instead of 9.
        assertEquals(10, ((Spinner) dialog().getView().findViewById(R.id.spinner_label)).getCount());
    }

    @Test
    public void ownerAddsAndDeletesTheServicesOfAnOffer() throws Exception {
        openSalon("owner@example.com", "owner123");
        openOffer("تنظيف عميق للبشرة مع ماسك مرطب");
        tap("خدمات");
        View page = page(OfferServicesFragment.adapterService);
        TestApp.waitUntil(() -> shows("تنظيف البشرة"));
        page.findViewById(R.id.btn_edit).performClick();
        Spinner catalogue = dialog().getView().findViewById(R.id.spinner_label);
        // Nine services can be added to this offer.
        assertEquals(9, catalogue.getCount());
        select(catalogue, "حمام مغربي");
        dialog().getView().findViewById(R.id.yes_action).performClick();
        TestApp.waitUntil(() -> shows("حمام مغربي") && !MainActivity.progressDialog.isShowing());
        // The new PromotionService row links offer 3 with service 8.
        has(last("PromotionService"), "PromotionID", "3", "ServiceID", "8");

        View row = row(page, "تنظيف البشرة");
        // Offer service rows, like a salon's, have no edit button.
        assertFalse(row.findViewById(R.id.edit).isShown());
        row.findViewById(R.id.delete).performClick();
        TestApp.waitUntil(() -> !shows("تنظيف البشرة") && !MainActivity.progressDialog.isShowing());
        // The deleted offer service was row 4 of PromotionService.
        assertNull(row("PromotionService", 4));
    }

    @Test
    public void onlyTheOwnerSeesTheControlsThatChangeAPage() throws Exception {
        // This account does not own the salon, so no control that changes the page may be shown.
        openSalon("noura@example.com", "noura123");
        TestApp.waitUntil(() -> shows("قص الشعر"));
        assertFalse(shows(EDIT));
        View page = page(SalonServicesFragment.adapterService);
        assertFalse(page.findViewById(R.id.btn_edit).isShown());
        assertFalse(row(page, "قص الشعر").findViewById(R.id.delete).isShown());

        openOffer("تنظيف عميق للبشرة مع ماسك مرطب");
        assertFalse(shows(EDIT) || shows("حذف العرض "));
        View offerPage = page(OfferServicesFragment.adapterService);
        // The offer's services are awaited before their row is searched.
        TestApp.waitUntil(() -> shows("تنظيف البشرة"));
        assertFalse(offerPage.findViewById(R.id.btn_edit).isShown());
        assertFalse(row(offerPage, "تنظيف البشرة").findViewById(R.id.delete).isShown());

        // Two back presses return to the home screen, where the specialist is opened from the
        // list.
        back();
        back();
        TestApp.waitUntil(() -> shows("ريم الشهري"));
        tap("ريم الشهري");
        TestApp.waitUntil(() -> shows("معلومات") && shows("قص الشعر"));
        assertFalse(shows(EDIT));
        View specialistPage = page(SalonServicesFragment.adapterService);
        assertFalse(specialistPage.findViewById(R.id.btn_edit).isShown());
        View row = row(specialistPage, "قص الشعر");
        // The specialist's service row hides both edit and delete for this user.
        assertFalse(row.findViewById(R.id.edit).isShown() || row.findViewById(R.id.delete).isShown());
    }

    // ---- helpers ----

    private void signIn(String email, String password) throws Exception {
        // TestApp.signIn returns the activity shown after signing in. The home lists are awaited
        // so that taps can find the salon and specialist rows.
        main = TestApp.signIn(email, password);
        TestApp.waitUntil(() -> shows(SALON) && shows("ريم الشهري"));
    }

    private void openSalon(String email, String password) throws Exception {
        signIn(email, password);
        tap(SALON);
        // The latest-offers heading appearing shows that the salon page has loaded.
        TestApp.waitUntil(() -> shows("آخر العروض"));
    }

    private void openSpecialist(String email, String password) throws Exception {
        signIn(email, password);
        tap("ريم الشهري");
        // The information tab appearing shows that the specialist's page has loaded.
        TestApp.waitUntil(() -> shows("معلومات"));
    }

    private void openOffer(String description) {
        TestApp.waitUntil(() -> shows(description));
        tap(description);
        TestApp.waitUntil(() -> shows("خدمات") && shows("معلومات"));
    }

    private void openOffersTab() {
        TestApp.waitUntil(() -> shows("العروض"));
        tap("العروض");
        // adapterOffers is awaited as well, because list() matches the RecyclerView by this very
        // adapter object.
        TestApp.waitUntil(() -> OffersFragment.adapterOffers != null && shows("عرض القص والصبغة"));
    }

    private void back() {
        main.onBackPressed();
        TestApp.waitUntil(() -> true);
    }

    private void save() {
        main.findViewById(R.id.save).performClick();
        // Returns once MainActivity's progress dialog is closed. Tests that expect a refusal click
        // save directly instead.
        TestApp.waitUntil(() -> !MainActivity.progressDialog.isShowing());
    }

    private boolean shows(String text) {
        // find skips views that are not shown, so this is true only for a visible text equal to
        // the whole string. Dialogs, having their own windows, are not searched.
        return MainScreenTest.find(main.getWindow().getDecorView(), text) != null;
    }

    private void text(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private void select(int id, String item) {
        select((Spinner) main.findViewById(id), item);
    }

    /**
     * Every position whose item equals the text is selected in turn, so the last match wins. The
     * assertion fails when nothing matches.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Clicks the nearest clickable view around the shown text, as a finger on it would. */
    private void tap(String text) {
        View view = MainScreenTest.find(main.getWindow().getDecorView(), text);
        // On failure the message prints the screen's text, to show what was there instead.
        assertTrue(text + " is not on screen:\n" + TestApp.screen(main), view != null);
        // Climbs to the nearest clickable ancestor, so a label inside a row or tab triggers that
        // row's or tab's click.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        TestApp.waitUntil(() -> true);
    }

    private static void touch(View view) {
        // A single ACTION_DOWN at 0,0 with no up event; the touched views must act on the down
        // event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestApp.waitUntil(() -> true);
    }

    private void fab(String title) {
        // The last shown FloatingActionsMenu in tree order is used. If none is shown, menu stays
        // null and the loop below throws a NullPointerException.
        FloatingActionsMenu menu = null;
        for (View v : all(main.getWindow().getDecorView()))
            if (v instanceof FloatingActionsMenu && v.isShown())
                menu = (FloatingActionsMenu) v;
        // Buttons are matched by exact title. A title that no button has ends in the
        // AssertionError below.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && title.equals(((FloatingActionButton) menu.getChildAt(i)).getTitle())) {
                menu.getChildAt(i).performClick();
                TestApp.waitUntil(() -> true);
                return;
            }
        throw new AssertionError("no button " + title);
    }

    private static String items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            items.add(spinner.getItemAtPosition(i));
        // List.toString gives the "[a, b]" form that the catalogue check compares with.
        return items.toString();
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // Lists are matched by adapter identity, so a fragment's static adapter must be the one
        // bound to the shown list.
        for (View v : all(main.getWindow().getDecorView()))
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() == adapter)
                return (RecyclerView) v;
        throw new AssertionError("no list of " + adapter);
    }

    /** The page (list and add button) whose list shows the adapter's rows. */
    private View page(RecyclerView.Adapter<?> adapter) {
        // The page is the list's parent view, which also holds the btn_edit add button.
        return (View) list(adapter).getParent();
    }

    private static View row(View page, String name) {
        View text = MainScreenTest.find(page, name);
        assertTrue(name + " is not listed", text != null);
        // The row is taken as the name's direct parent, so its edit and delete buttons must be
        // found within that parent.
        return (View) text.getParent();
    }

    private DialogFragment dialog() {
        // The dialogs are platform DialogFragments tagged dialog, found through the activity's
        // platform fragment manager.
        TestApp.waitUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") != null);
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        // A pre-order walk: each view comes before its children.
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
        return views;
    }

    private static JsonObject row(String table, int id) {
        // Rows are matched on their Id field. A null result means no such row, which the deletion
        // tests assert.
        for (JsonElement e : BackendServer.table(table))
            if (e.getAsJsonObject().get("Id").getAsInt() == id)
                return e.getAsJsonObject();
        return null;
    }

    /** Checks the fields of a server row, given as name, value pairs (numbers as the server holds them). */
    private static void has(JsonObject row, String... pairs) {
        // The pairs alternate field name and expected value, and the field name is the failure
        // message. A missing field makes get return null, so the call fails.
        for (int i = 0; i < pairs.length; i += 2)
            assertEquals(pairs[i], pairs[i + 1], row.get(pairs[i]).getAsString());
    }

    private static JsonObject last(String table) {
        // The newest row is taken to be the last in the table; an empty table throws.
        return BackendServer.table(table).get(BackendServer.table(table).size() - 1).getAsJsonObject();
    }
}
