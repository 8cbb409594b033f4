/*
 * Robolectric tests of what a signed-in public user sees while browsing the main screen: the
 * drawer's screens and titles, the paged salon and offer lists, the salon and specialist maps,
 * favourites, notifications and the offline case. Each test builds on MainScreenTest. start()
 * waits until the home lists hold their first pages, drawer() taps a side-menu row, and shown()
 * and title() read the fragment in the container and the app title. Results are checked on the
 * fragments' static lists, the static paging fields of GetSalons and GetPromotions, map markers,
 * the local favourite tables and the visible screen text. The private helpers at the end reach the
 * nested map fragments and the offers' filter dialog.
 */
package com.Lanvotor;

import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.Lanvotor.Fragments.FavTabFragment;
import com.Lanvotor.Fragments.MainTabFragment;
import com.Lanvotor.Fragments.MapFragment;
import com.Lanvotor.Fragments.MapSpicFragment;
import com.Lanvotor.Fragments.NotificationsFragment;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SalonTabFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Fragments.SpecialistsFragmentFreelance;
import com.Lanvotor.Fragments.SpicilistTabFragment;
import com.Lanvotor.Listeners.GetPromotions;
import com.Lanvotor.Listeners.GetSalons;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Promotion;
import com.Lanvotor.Model.Salon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends MainScreenTest {

    @Test
    public void drawerOpensEachScreenWithItsTitleAndNotTheShownOneAgain() {
        start();
        Fragment home = shown();
        // Tapping the entry of the screen already shown must leave the very same fragment in
        // place, not build a new one.
        drawer("الرئيسية");
        assertSame(home, shown());
        Class<?>[] screens = {FavTabFragment.class, SalonTabFragment.class, SpicilistTabFragment.class,
                OffersFragment.class, NotificationsFragment.class, MainTabFragment.class};
        String[] titles = {"المفضلة", "الصالونات", "الأخصائيات", "العروض", "الاشعارات", "دليل الصالونات"};
        for (int i = 0; i < screens.length; i++) {
            // (i + 1) % DRAWER.size() walks the drawer from its second entry and wraps round. i =
            // 0 picks the favourites entry, and i = 5 gives 6 % 6 = 0, so the last step returns
            // home and expects MainTabFragment with its own title.
            drawer(DRAWER.get((i + 1) % DRAWER.size()));
            assertEquals(screens[i], shown().getClass());
            assertEquals(titles[i], title());
        }
        // The back stack count is taken after the loop has come home, so the final tap on home
        // must neither replace the screen nor push an entry.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        Fragment shown = shown();
        drawer("الرئيسية");
        assertSame(shown, shown());
        assertEquals(entries, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void salonsListLoadsTheNextPageAtItsEndUntilTheServerHasNoMore() {
        start();
        drawer("الصالونات");
        assertTrue(TestApp.screen(main).contains("صالون لمسة جمال"));
        // list() climbs from the row showing this name to the RecyclerView that holds it, here the
        // list on the salons screen.
        RecyclerView list = list("صالون لمسة جمال");
        // Position 9 is the last row of the first page of 10. Reaching it makes the list ask for
        // the next page, and the wait ends only once 12 salons have arrived and no null entry is
        // left.
        list.scrollToPosition(9);
        TestApp.waitUntil(() -> SalonsFragment.list.size() == 12 && !SalonsFragment.list.contains(null));
        // After the second page, from is 11 and end is 20: the range asked for after the first 10,
        // of which the server had only 2.
        assertEquals(11, GetSalons.from);
        assertEquals(20, GetSalons.end);
        assertEquals("مركز جوري للتجميل", SalonsFragment.list.get(11).getNameA());
        list.scrollToPosition(11);
        // Scrolling to the new end, position 11, must not ask again: from stays 11 and the list
        // stays at 12 salons.
        idle();
        assertTrue(TestApp.screen(main).contains("مركز جوري للتجميل"));
        assertEquals(11, GetSalons.from);
        assertEquals(12, SalonsFragment.list.size());
    }

    @Test
    public void salonsMapMarksEachSalonWithALocationAndItsInfoWindowOpensTheSalon() {
        start();
        // The list is paged to 12 salons on the home screen first, so the map has all of them to
        // mark.
        list("صالون لمسة جمال").scrollToPosition(9);
        TestApp.waitUntil(() -> SalonsFragment.list.size() == 12 && !SalonsFragment.list.contains(null));
        drawer("الصالونات");
        tap(shown().getView(), "الخريطة");
        GoogleMap map = map(MapFragment.class);
        // 12 salons are loaded but only 11 markers are expected; the check below shows that the
        // one left out is the twelfth salon, index 11 of the list.
        TestApp.waitUntil(() -> map.getMarkers().size() == 11);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            titles.add(marker.getTitle());
        assertFalse(titles.contains("مركز جوري للتجميل"));
        // Markers are looked up by title because their order is not asserted here.
        Marker amira = map.getMarkers().get(titles.indexOf("صالون الأميرة"));
        assertEquals(new LatLng(24.6633, 46.7268), amira.getPosition());
        // A marker click must show its info window before the info window click opens the salon's
        // profile.
        map.performMarkerClick(amira);
        assertTrue(amira.isInfoWindowShown());
        map.performInfoWindowClick(amira);
        idle();
        assertEquals(SalonProfileTabFragment.class, shown().getClass());
        assertEquals("صالون الأميرة", title());
        TestApp.waitUntil(() -> TestApp.screen(main).contains("الرياض، حي الملز، شارع الجامعة"));

        // back on the map, its new view gets the markers again
        main.onBackPressed();
        idle();
        // The earlier GoogleMap is not reused; map() looks the child map up again in the fragment
        // now shown.
        GoogleMap again = map(MapFragment.class);
        TestApp.waitUntil(() -> again.getMarkers().size() == 11);
    }

    @Test
    public void withNoSalonsOnTheServerTheListAndMapStayEmptyAndAskForNoMore() {
        // Emptying the Company table leaves the server with no salons. launch() is used instead of
        // start(), which would wait for 10 of them.
        while (BackendServer.table("Company").size() > 0)
            BackendServer.table("Company").remove(0);
        launch();
        // GetSalons.finish is awaited so the checks below run after the empty answer has been
        // handled.
        TestApp.waitUntil(() -> GetSalons.finish);
        drawer("الصالونات");
        tap(shown().getView(), "الخريطة");
        GoogleMap map = map(MapFragment.class);
        idle();
        assertEquals(0, map.getMarkers().size());
        assertEquals(0, SalonsFragment.list.size());
        // from stays 1, the start of the first page, so no further page was asked for.
        assertEquals(1, GetSalons.from);
        assertFalse(TestApp.screen(main).contains("صالون لمسة جمال"));
    }

    @Test
    public void leavingTheSpecialistsBeforeTheirTabsAreSetUpKeepsTheTabChosenBefore() {
        start();
        drawer("الأخصائيات");
        // Choosing the freelance tab here is the choice that must survive.
        tap(shown().getView(), "أخصائية حرة");
        drawer("العروض");
        RecyclerView nav = main.findViewById(R.id.nav_list);
        // The two drawer taps run back to back with no idle() between. The specialists screen is
        // therefore left before the looper runs anything in between.
        nav.findViewHolderForAdapterPosition(DRAWER.indexOf("الأخصائيات") + 1).itemView.performClick();
        nav.findViewHolderForAdapterPosition(DRAWER.indexOf("الصالونات") + 1).itemView.performClick();
        idle();
        assertEquals(SalonTabFragment.class, shown().getClass());
        drawer("الأخصائيات");
        // Tab position 1 is the freelance tab chosen above, not the 0 that firstTabs() sets.
        assertEquals(1, ((TabLayout) shown().getView().findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void specialistsShowStaffAndFreelanceInTheirTabs() {
        start();
        drawer("الأخصائيات");
        // Staff and freelance specialists come back in two separate static lists, in this order, 7
        // and 3 as start() awaits.
        assertEquals(Arrays.asList("ريم الشهري", "منى السبيعي", "هند المطيري", "عبير الغامدي", "شهد القرني", "رهف البقمي", "لينا الجهني"),
                names(SpecialistsFragment.employees));
        assertEquals(Arrays.asList("أمل الزهراني", "جود العنزي", "وعد الشمري"), names(SpecialistsFragmentFreelance.employeesFree));
        String screen = TestApp.screen(main);
        // The staff row must show both the specialist and her salon's name. The screen text is the
        // failure message.
        assertTrue(screen, screen.contains("ريم الشهري") && screen.contains("صالون لمسة جمال"));
        tap(shown().getView(), "أخصائية حرة");
        assertTrue(TestApp.screen(main).contains("أمل الزهراني"));
    }

    @Test
    public void specialistsMapMarksTheStaffAndItsInfoWindowOpensTheSpecialist() {
        start();
        drawer("الأخصائيات");
        tap(shown().getView(), "الخريطة");
        GoogleMap map = map(MapSpicFragment.class);
        // 7 markers, matching the 7 staff specialists of the list checked in the test above.
        TestApp.waitUntil(() -> map.getMarkers().size() == 7);
        // Marker 2 is expected to be the third staff specialist, in the same order as the list.
        Marker hind = map.getMarkers().get(2);
        assertEquals("هند المطيري", hind.getTitle());
        assertEquals(new LatLng(24.6633, 46.7268), hind.getPosition());
        map.performInfoWindowClick(hind);
        idle();
        assertEquals(SalonProfileTabFragment.class, shown().getClass());
        // The same profile screen serves salons and specialists, and isSpecialist must be set for
        // this one.
        assertTrue(SalonProfileTabFragment.isSpecialist);
        assertEquals("هند المطيري", title());
    }

    @Test
    public void offersLoadTheNextPageAndTheFilterDialogReordersThem() {
        start();
        drawer("العروض");
        // Scrolling to row 9 pages the offers from 10 to 12, after which GetPromotions.finish must
        // be true.
        list("عرض القص والصبغة").scrollToPosition(9);
        TestApp.waitUntil(() -> OffersFragment.list.size() == 12 && !OffersFragment.list.contains(null));
        assertTrue(GetPromotions.finish);
        // Each filter() call lists the offer ids in the order the choice must give. Ascending
        // price starts with id 2 and ends with id 4, while descending price starts with 4 and then
        // 8.
        filter("السعر من الأقل إلى الأعلى", 2, 5, 9, 12, 11, 1, 7, 3, 10, 6, 8, 4);
        filter("السعر من الأعلى إلى الأقل", 4, 8, 6, 10, 3, 7, 1, 11, 2, 5, 9, 12);
        filter("تقييم الصالون", 5, 3, 1, 2, 7, 4, 8, 6, 10, 11, 9, 12);
        // Leaving and coming back resets the chosen order: type returns to no_filter and the ids
        // run 1 through 12 again.
        drawer("الرئيسية");
        drawer("العروض");
        assertEquals("no_filter", OffersFragment.type);
        assertOrder(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
    }

    @Test
    public void favouritesListTheSalonsAndSpecialistsMarkedInTheLists() {
        start();
        // Clicking a row's favourite button stores that salon or specialist in the local table
        // that listAll reads.
        row("صالون الأميرة").findViewById(R.id.salonFav).performClick();
        row("منى السبيعي").findViewById(R.id.fav).performClick();
        // The marked salon and specialist both have id 2, and each is the first stored row.
        assertEquals(2, Salon.listAll(Salon.class).get(0).getId_Salon());
        assertEquals(2, Employee.listAll(Employee.class).get(0).getId_Employee());
        drawer("المفضلة");
        String screen = TestApp.screen(main);
        assertTrue(screen, screen.contains("صالون الأميرة") && screen.contains("منى السبيعي"));
        // The other salon's address and the other specialist's name must be absent, because only
        // marked items are listed.
        assertFalse(screen, screen.contains("الرياض، حي العليا، شارع التحلية") || screen.contains("ريم الشهري"));
        row("صالون الأميرة").findViewById(R.id.salonFav).performClick();
        idle();
        assertFalse(TestApp.screen(main).contains("صالون الأميرة"));
        // Unmarking from the favourites screen removes the salon from the screen and from the
        // local table.
        assertEquals(0, Salon.listAll(Salon.class).size());
    }

    @Test
    public void notificationsShowTheServersNewestFirstWithTheirDays() {
        start();
        drawer("الاشعارات");
        // 4 notifications arrive, but only 3 titles with their dates are checked below.
        TestApp.waitUntil(() -> NotificationsFragment.notifies.size() == 4);
        idle();
        String screen = TestApp.screen(main);
        String[] expected = {"مرحباً بك", "2025-12-05", "تحديث الملف الشخصي", "2025-12-01", "تقييم جديد", "2025-11-25"};
        // at is where the previous text was found. indexOf from there returns -1 for a missing
        // text and fails the >= check, so each text must appear at or after the one before, newest
        // first.
        int at = 0;
        for (String text : expected) {
            assertTrue(screen, screen.indexOf(text, at) >= at);
            at = screen.indexOf(text, at);
        }
        // Dates are shown without their time part.
        assertFalse(screen, screen.contains("T10:15"));
    }

    @Test
    public void withoutAConnectionTappingASalonSpecialistOrOfferOnlySaysSo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each tap below must only show the offline toast.
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        Fragment home = shown();
        String offline = "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا";
        for (String row : new String[]{"صالون لمسة جمال", "ريم الشهري", "عرض القص والصبغة"}) {
            // Offers sit under another tab of the home screen, so the tab is switched before that
            // row is searched. The salon and specialist rows come first, while the first tab is
            // shown.
            if (row.equals("عرض القص والصبغة"))
                tap(home.getView().findViewById(R.id.tabs), "العروض");
            // The toast shadow is reset so each check sees only the toast of its own tap.
            ShadowToast.reset();
            row(row).performClick();
            idle();
            assertEquals(row, offline, ShadowToast.getTextOfLatestToast());
            // No screen is opened: the home fragment stays shown.
            assertSame(home, shown());
        }
    }

    // ---- a signed-in user on the main screen, and what she taps ----

    // The map of the given map screen inside the screen shown
    private GoogleMap map(Class<? extends Fragment> type) {
        // The map screen is a child fragment of the shown screen and may be added later. This
        // waits for it before reading the SupportMapFragment with id map inside it.
        TestApp.waitUntil(() -> child(shown(), type) != null);
        return ((SupportMapFragment) child(shown(), type).getChildFragmentManager().findFragmentById(R.id.map)).getGoogleMap();
    }

    /**
     * Returns the first child fragment of the given type, or null while there is none.
     */
    private static Fragment child(Fragment parent, Class<? extends Fragment> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    // Chooses an order in the offers' filter dialog and checks the list and its first row
    private void filter(String choice, int... ids) {
        // The filter dialog is a platform DialogFragment tagged dialog, so it is found through the
        // activity's platform fragment manager, not the support one.
        OffersFragment.instance.getView().findViewById(R.id.btn_edit).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        // The choice is tapped inside the dialog's own window, which a search of the activity's
        // content does not reach.
        tap(dialog.getDialog().getWindow().getDecorView(), choice);
        assertOrder(ids);
    }

    private void assertOrder(int... ids) {
        List<Integer> order = new ArrayList<>();
        for (Promotion promotion : OffersFragment.list)
            order.add(promotion.getId());
        List<Integer> expected = new ArrayList<>();
        for (int id : ids)
            expected.add(id);
        assertEquals(expected, order);
        // Besides the static list's order, the first drawn row must show the first offer's name,
        // so what is drawn follows the reordered list.
        RecyclerView list = OffersFragment.instance.getView().findViewById(R.id.listOfMyStd);
        list.scrollToPosition(0);
        idle();
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.offerName);
        assertEquals(OffersFragment.list.get(0).getNameA(), first.getText().toString());
    }

    /**
     * Keeps the employees' order, so the lists can be compared as a whole.
     */
    private static List<String> names(List<Employee> employees) {
        List<String> names = new ArrayList<>();
        for (Employee employee : employees)
            names.add(employee.getNameA());
        return names;
    }

}
