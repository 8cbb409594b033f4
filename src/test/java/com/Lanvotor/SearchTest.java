/*
 * Drives the app's search screen end to end under Robolectric. Each test opens the search from the
 * title bar's icon, fills one mode's fields and taps search. It then checks either the result
 * list, the title bar and SearchResultFragment's static lists, or the toast shown instead of
 * results. The helpers chain: openSearch waits for a new SearchFragment, switchTo waits for a
 * rebuilt mode view, results waits for the result fragment, and assertResults scrolls every row
 * into view so its text reaches the screen dump. The activity main and launch() are inherited from
 * MainScreenTest; each wait idles the main looper through TestApp.waitUntil until its condition
 * holds or ten seconds pass.
 */
package com.Lanvotor;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SearchFragment;
import com.Lanvotor.Fragments.SearchResultFragment;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends MainScreenTest {

    /**
     * Toast text expected when a search finds nothing; it is compared exactly in the three toast
     * checks of aSearchThatMatchesNothingShowsTheToastAndStays.
     */
    private static final String NO_MATCH = "لا يوجد بيانات مطابقة للبحث ..";

    @Before
    public void showSalons() {
        launch();
        // Each test starts only after this salon name is drawn, so the main screen has loaded
        // before the search icon is tapped.
        TestApp.waitUntil(() -> TestApp.screen(main).contains("صالون لمسة جمال"));
    }

    @Test
    public void salonSearchListsTheMatchesAndATapOpensTheSalon() {
        View search = openSearch(R.id.select_salon);
        // While the search screen is up, the title bar's search icon is hidden; it is visible
        // again on the result screen.
        assertEquals(View.GONE, main.findViewById(R.id.app_add).getVisibility());
        assertEquals("البحث", Utils.getInstance().get_App_title().getText().toString());
        // A keyword with a space: sent encoded twice, matched after the second decoding
        ((EditText) search.findViewById(R.id.keyword)).setText("لمسة جمال");
        // pick selects by label and fails when the label is missing, so these calls pass only if
        // the spinners offer exactly these texts.
        pick(search, R.id.spinner_label, "الرياض");
        pick(search, R.id.spinner_label2, "العليا");
        pick(search, R.id.spinnet_category, "صالون نسائي");
        ((RatingBar) search.findViewById(R.id.rate)).setRating(4);
        RecyclerView list = results(search);
        // All four filters together leave a single salon.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("نتائج البحث", Utils.getInstance().get_App_title().getText().toString());
        assertTrue(TestApp.screen(main).contains("الرياض، حي العليا، شارع التحلية"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_add).getVisibility());

        // Tapping the first row opens that salon's profile; the title becomes the salon's name and
        // the static SalonProfileTabFragment.salon holds id 1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.waitUntil(() -> shown() instanceof SalonProfileTabFragment);
        assertEquals("صالون لمسة جمال", Utils.getInstance().get_App_title().getText().toString());
        assertEquals(1, SalonProfileTabFragment.salon.getId_Salon());
    }

    @Test
    public void eachSalonFilterNarrowsTheResult() {
        // Each filter is tried alone, each time on a freshly opened search screen, so choices from
        // the previous search do not carry over.
        View search = openSearch(R.id.select_salon);
        ((EditText) search.findViewById(R.id.keyword)).setText("مركز");
        assertResults(search, "مركز روز للتجميل", "مركز لؤلؤة للتجميل", "مركز جوري للتجميل");
        // openSearch waits for a SearchFragment other than the one shown, so this is a new screen
        // with default fields.
        search = openSearch(R.id.select_salon);
        pick(search, R.id.spinner_label, "جدة");
        assertResults(search, "مركز جوري للتجميل");
        search = openSearch(R.id.select_salon);
        pick(search, R.id.spinner_label2, "الملز");
        assertResults(search, "صالون الأميرة", "صالون دانة", "صالون نجمة");
        search = openSearch(R.id.select_salon);
        pick(search, R.id.spinnet_category, "سبا");
        assertResults(search, "سبا الياسمين", "سبا اللوتس");
        search = openSearch(R.id.select_salon);
        ((RatingBar) search.findViewById(R.id.rate)).setRating(5);
        assertResults(search, "مركز روز للتجميل");
    }

    @Test
    public void specialistSearchByCityServiceAndName() {
        View search = openSearch(R.id.select_spic);
        // TestApp.screen writes an empty EditText as its hint in brackets, so this checks that no
        // empty field with this hint is visible in specialist mode.
        assertFalse(TestApp.screen(main).contains("[كلمة البحث]"));
        pick(search, R.id.spinner_label, "الرياض");
        pick(search, R.id.spinner_label2, "مكياج سهرة");
        ((EditText) search.findViewById(R.id.employeename)).setText("جود العنزي");
        RecyclerView list = results(search);
        assertTrue(TestApp.screen(main).contains("جود العنزي"));
        // The list stays as found: no rows are added after a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One row after the delay means no delayed task appended rows to the adapter.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void specialistServiceCanBeTypedOrChosen() {
        View search = openSearch(R.id.select_spic);
        ((EditText) search.findViewById(R.id.servicename)).setText("مكياج");
        // Typed service text is matched against each specialist's services, giving four
        // specialists here.
        assertResults(search, "منى السبيعي", "أمل الزهراني", "جود العنزي", "أسماء التميمي");
        search = openSearch(R.id.select_spic);
        // Choosing one service from the spinner is narrower than the typed text: two of the four
        // remain.
        pick(search, R.id.spinner_label2, "مكياج عروس");
        assertResults(search, "أمل الزهراني", "أسماء التميمي");
    }

    @Test
    public void offerSearchByCityCountServiceAndType() {
        View search = openSearch(R.id.select_offer);
        // In offer mode the spinner ids swap roles: spinner_label2 carries the city and
        // spinner_label a count.
        pick(search, R.id.spinner_label2, "الرياض");
        pick(search, R.id.spinner_label, "2");
        ((EditText) search.findViewById(R.id.servicename)).setText("مكياج");
        pick(search, R.id.type, "المكياج");
        results(search);
        String screen = TestApp.screen(main);
        // The screen dump is the failure message, so a miss shows what was drawn.
        assertTrue(screen, screen.contains("تسريحة ومكياج") && screen.contains("صالون دانة"));
        // The offer list is also held in the static SearchResultFragment.promotions, and the
        // combined filters leave one entry there.
        assertEquals(1, SearchResultFragment.promotions.size());
    }

    @Test
    public void eachOfferFilterNarrowsTheResult() {
        View search = openSearch(R.id.select_offer);
        pick(search, R.id.type, "المكياج");
        assertResults(search, "خصم مكياج السهرة", "باقة العروس", "تسريحة ومكياج");
        search = openSearch(R.id.select_offer);
        pick(search, R.id.spinner_label, "3");
        assertResults(search, "باقة العروس");
        search = openSearch(R.id.select_offer);
        ((EditText) search.findViewById(R.id.servicename)).setText("تسريحة");
        assertResults(search, "باقة العروس", "تسريحة ومكياج");
        search = openSearch(R.id.select_offer);
        ((EditText) search.findViewById(R.id.keyword)).setText("روز");
        assertResults(search, "خصم الأظافر");
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheToastAndStays() {
        View search = openSearch(R.id.select_salon);
        ((EditText) search.findViewById(R.id.keyword)).setText("صالون غير موجود");
        assertEquals(NO_MATCH, toastOf(search));
        // The same search screen is switched to the other modes without reopening; each toastOf
        // waits for a toast newer than the last.
        search = switchTo(R.id.select_spic);
        pick(search, R.id.spinner_label, "جدة");
        assertEquals(NO_MATCH, toastOf(search));
        search = switchTo(R.id.select_offer);
        pick(search, R.id.spinner_label2, "جدة");
        assertEquals(NO_MATCH, toastOf(search));
        assertTrue(shown() instanceof SearchFragment);
        // No result fragment was added, so none of the three failed searches navigated away.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SearchResultFragment"));
    }

    @Test
    public void allChoicesMatchEverything() {
        // With every field at its default each mode returns all rows: 12 salons and 12
        // specialists, read from the static lists, and 12 offers, counted through the adapter.
        results(openSearch(R.id.select_salon));
        assertEquals(12, SearchResultFragment.salons.size());
        results(openSearch(R.id.select_spic));
        assertEquals(12, SearchResultFragment.employees.size());
        RecyclerView list = results(openSearch(R.id.select_offer));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void modeSwitchesShowTheFieldsOfEachMode() {
        openSearch(R.id.select_salon);
        // Starting in salon mode, this order makes all six ordered switches between the three
        // modes: salon to offer, offer to specialist, specialist to salon, salon to specialist,
        // specialist to offer and offer to salon.
        int[] order = {R.id.select_offer, R.id.select_spic, R.id.select_salon, R.id.select_spic, R.id.select_offer,
                R.id.select_salon};
        for (int mode : order) {
            View view = switchTo(mode);
            // Each mode's view holds only its own field (rate, type or employeename), so
            // findViewById returns null for the other two.
            assertEquals(mode == R.id.select_salon, view.findViewById(R.id.rate) != null);
            assertEquals(mode == R.id.select_offer, view.findViewById(R.id.type) != null);
            assertEquals(mode == R.id.select_spic, view.findViewById(R.id.employeename) != null);
        }
    }

    @Test
    public void withoutConnectionNoSearchIsMade() {
        View search = openSearch(R.id.select_salon);
        // Only the shared connection flag is cleared; the tap is expected to give the
        // no-connection toast and leave the search screen shown.
        UserCredntial.getInstance().setConnected(false);
        assertEquals("للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا", toastOf(search));
        assertTrue(shown() instanceof SearchFragment);
    }

    /** Taps the title bar's search icon and, for another mode, its switch; returns the search screen. */
    private View openSearch(int mode) {
        // The fragment shown before the tap is kept so the wait can tell the new search screen
        // from it.
        Fragment before = shown();
        main.findViewById(R.id.app_add).performClick();
        // All three conditions are needed: a changed fragment, of the search type, whose view has
        // been created.
        TestApp.waitUntil(() -> shown() != before && shown() instanceof SearchFragment && shown().getView() != null);
        // Salon mode is returned without a switch, so the search screen is taken to open in that
        // mode; the other modes tap their switch.
        return mode == R.id.select_salon ? shown().getView() : switchTo(mode);
    }

    private View switchTo(int mode) {
        // The old view is kept so the wait ends only once a different view object is shown,
        // whether the app replaces the fragment or only its view.
        View before = shown().getView();
        before.findViewById(mode).performClick();
        TestApp.waitUntil(() -> shown().getView() != null && shown().getView() != before);
        // The new view is returned; callers must use it and drop the view they held.
        return shown().getView();
    }

    private RecyclerView results(View search) {
        search.findViewById(R.id.search).performClick();
        // A search that yields a toast never satisfies this wait, so it fails after ten seconds;
        // toastOf covers that case.
        TestApp.waitUntil(() -> shown() instanceof SearchResultFragment && shown().getView() != null);
        return shown().getView().findViewById(R.id.listOfMyStd);
    }

    private void assertResults(View search, String... names) {
        RecyclerView list = results(search);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only the rows in view, so each position is scrolled to and the
            // looper idled before the screen text is appended; the dump may hold rows more than
            // once.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            seen.append(TestApp.screen(main));
        }
        String screen = seen.toString();
        for (String name : names)
            assertTrue(name + " in\n" + screen, screen.contains(name));
        // Besides each name being found, the row count must equal the number of names, so extra
        // rows also fail.
        assertEquals(screen, names.length, list.getAdapter().getItemCount());
    }

    private String toastOf(View search) {
        // Toasts are counted before the tap so that an earlier search's toast is not taken as this
        // one's.
        int shown = ShadowToast.shownToastCount();
        search.findViewById(R.id.search).performClick();
        TestApp.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pick(View view, int spinnerId, String label) {
        Spinner spinner = view.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // label.equals is false for any item that is not an equal String, so spinner items
            // must match the label exactly.
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // A missing label fails the test instead of leaving the spinner at its default and
        // searching on that.
        throw new AssertionError(label + " is not offered");
    }
}
