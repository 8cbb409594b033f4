/*
 * Robolectric tests for writing and listing reviews from a profile's reviews tab. Each test signs
 * in through `TestApp.signIn`, opens a salon or specialist row, then opens the review dialog and
 * taps its buttons. It checks the rows stored in `BackendServer` tables, and in some tests a fresh
 * MainActivity that shows the reloaded averages. Views are located by walking the shown view tree
 * with `find`, matching an id and text. Dialog buttons get a real down/up touch pair instead of
 * `performClick`.
 */
package com.Lanvotor;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SalonCommentsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    @Before
    public void setUp() {
        // Called before every test to set up the backend that the sign-ins and loads use.
        TestApp.backend();
    }

    @Test
    public void publicUserReviewsASalonAndTheNextLoadShowsTheNewAverageAndCount() throws Exception {
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        openProfile(main, R.id.salonName, "صالون الأميرة");
        // Before the review the salon shows one review in its count.
        assertTrue(TestApp.screen(main).contains("1 رأي الجميلات"));
        openReviews(main, "جيد لكن وقت الانتظار طويل");

        send(main, 5, "تسريحة رائعة وخدمة سريعة");
        assertReview(main, "تسريحة رائعة وخدمة سريعة", "نورة العتيبي", 5);
        // One row is added to the five CompanyRate rows that existed before (the cancel test
        // asserts five).
        assertEquals(6, BackendServer.table("CompanyRate").size());
        JsonObject row = last(BackendServer.table("CompanyRate"));
        // The new row links salon 2 to the signed-in user 2 with the 5 stars chosen.
        assertEquals(2, row.get("CompanyID").getAsInt());
        assertEquals(2, row.get("UserInfoID").getAsInt());
        assertEquals(5, row.get("CompanyRateResult").getAsInt());

        // A new MainActivity reloads the lists. The salon's average becomes (3 + 5) / 2 = 4, from
        // the earlier 3-star review and the new 5, and its count becomes 2.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View salonRow = waitForRow(again, R.id.salonName, "صالون الأميرة");
        assertEquals(4f, ((RatingBar) salonRow.findViewById(R.id.salonRate)).getRating(), 0);
        openProfile(again, R.id.salonName, "صالون الأميرة");
        assertTrue(TestApp.screen(again).contains("2 رأي الجميلات"));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rate1)).getRating(), 0);
    }

    @Test
    public void publicUserReviewsASpecialistAndTheNextLoadShowsHerNewRating() throws Exception {
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        openProfile(main, R.id.name_spic, "ريم الشهري");
        assertEquals(4f, ((RatingBar) main.findViewById(R.id.rate1)).getRating(), 0);
        openReviews(main, "ريم مبدعة في قص الشعر");

        send(main, 1, "تأخرت ساعة عن موعدي");
        assertReview(main, "تأخرت ساعة عن موعدي", "نورة العتيبي", 1);
        // The new EmployeeRate row holds specialist 1, user 2 and 1 star; after reloading, her
        // shown rating drops from 4 to 3.
        assertEquals(4, BackendServer.table("EmployeeRate").size());
        JsonObject row = last(BackendServer.table("EmployeeRate"));
        assertEquals(1, row.get("EmployeeID").getAsInt());
        assertEquals(2, row.get("UserInfoID").getAsInt());
        assertEquals(1, row.get("EmployeeRateResult").getAsInt());

        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row1 = waitForRow(again, R.id.name_spic, "ريم الشهري");
        assertEquals(3f, ((RatingBar) row1.findViewById(R.id.rate)).getRating(), 0);
        openProfile(again, R.id.name_spic, "ريم الشهري");
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.rate1)).getRating(), 0);
    }

    @Test
    public void salonOwnerSeesTheReviewsButNoAddButton() throws Exception {
        Activity main = TestApp.signIn("owner@example.com", "owner123");
        openProfile(main, R.id.salonName, "صالون لمسة جمال");
        openReviews(main, "المكان نظيف والأسعار مناسبة");
        // The reviews still load for a salon owner, but the add button is not shown.
        assertFalse(addButton(main).isShown());
    }

    @Test
    public void cancelSendsNothingAndAFailedSendKeepsTheListAndSaysSo() throws Exception {
        Activity main = TestApp.signIn("sara@example.com", "sara123");
        openProfile(main, R.id.salonName, "صالون الأميرة");
        openReviews(main, "جيد لكن وقت الانتظار طويل");

        View dialog = openDialog(main);
        ((EditText) dialog.findViewById(R.id.comment)).setText("لن أرسل هذا");
        tap(dialog.findViewById(R.id.cancel_action));
        // Cancel closes the dialog, and the CompanyRate table keeps its five rows.
        TestApp.waitUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(5, BackendServer.table("CompanyRate").size());

        // The salon is gone from the server when the review arrives
        JsonArray salons = BackendServer.table("Company");
        // Removes the Company row with id 2 so the server rejects the review that follows.
        for (int i = 0; i < salons.size(); i++)
            if (salons.get(i).getAsJsonObject().get("Id").getAsInt() == 2)
                salons.remove(i);
        send(main, 4, "تجربة ثانية");
        TestApp.waitUntil(() -> "لم تتم اضافة تقييمك".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed, no row is added and the earlier review
        // is still listed.
        assertFalse(MainActivity.progressDialog.isShowing());
        assertEquals(5, BackendServer.table("CompanyRate").size());
        assertReview(main, "جيد لكن وقت الانتظار طويل", "نورة العتيبي", 3);
    }

    @Test
    public void reviewsTabListsOnlyTheOpenProfilesReviewsAndNamesAReviewerWithoutName() throws Exception {
        // Blanks the name of the fifth UserInfo row, so its review row shows the default user-name
        // text instead.
        BackendServer.table("UserInfo").get(4).getAsJsonObject().addProperty("NameA", "");
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        openProfile(main, R.id.salonName, "صالون لمسة جمال");
        openReviews(main, "المكان نظيف والأسعار مناسبة");
        assertReview(main, "المكان نظيف والأسعار مناسبة", "اسم المستخدم", 4);
        assertReview(main, "خدمة ممتازة وتعامل راقي من جميع الموظفات", "نورة العتيبي", 5);

        main.onBackPressed();
        openProfile(main, R.id.name_spic, "منى السبيعي");
        MainScreenTest.tap(find(main.getWindow().getDecorView(), 0, "التعليقات"));
        // For a specialist with no reviews, the static comment list is empty and the salon's
        // review is gone from the screen.
        TestApp.waitUntil(() -> SalonCommentsFragment.comments.isEmpty()
                && !TestApp.screen(main).contains("المكان نظيف والأسعار مناسبة"));
    }

    // ---- what a user does and sees ----

    /** Clicks the row of the list whose text view (by id) shows the name. */
    private static void openProfile(Activity main, int id, String name) {
        // Taps the row and waits until the profile's reviews tab label is shown.
        MainScreenTest.tap(waitForRow(main, id, name));
        TestApp.waitUntil(() -> find(main.getWindow().getDecorView(), 0, "التعليقات") != null);
    }

    /** Clicks the reviews tab of the profile and waits for one review it must list. */
    private static void openReviews(Activity main, String review) {
        MainScreenTest.tap(find(main.getWindow().getDecorView(), 0, "التعليقات"));
        TestApp.waitUntil(() -> TestApp.screen(main).contains(review));
    }

    /** Taps the add button of the reviews tab, rates and comments in the dialog, and taps send. */
    private static void send(Activity main, int stars, String comment) {
        // The dialog must be open before its rating bar and comment field are filled.
        View dialog = openDialog(main);
        ((RatingBar) dialog.findViewById(R.id.rate)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        tap(dialog.findViewById(R.id.yes_action));
    }

    private static View openDialog(Activity main) {
        assertTrue(addButton(main).isShown());
        addButton(main).performClick();
        // The review dialog is a framework DialogFragment tagged "dialog", so it is looked up in
        // `getFragmentManager`, not the support one.
        TestApp.waitUntil(() -> main.getFragmentManager().findFragmentByTag("dialog") != null);
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** A finger's tap on the dialog's button: down, then up at the same place. */
    private static void tap(View view) {
        // Both events hit the view's centre, with the up event 50 ms after the down, so the view's
        // own touch handling turns them into a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Waits for the review's row in the reviews tab and checks its name and stars. */
    private static void assertReview(Activity main, String comment, String name, int stars) {
        TestApp.waitUntil(() -> find(main.getWindow().getDecorView(), R.id.descriptxt, comment) != null);
        // The comment's parent view is the review row that also holds the reviewer's name and
        // rating bar.
        View row = (View) find(main.getWindow().getDecorView(), R.id.descriptxt, comment).getParent();
        assertEquals(name, ((TextView) row.findViewById(R.id.name_user)).getText().toString());
        assertEquals(stars, ((RatingBar) row.findViewById(R.id.rate)).getRating(), 0);
    }

    private static View addButton(Activity main) {
        // The profile is the support fragment tagged "SalonProfileTabFragment". Its reviews page
        // is a SalonCommentsFragment among its child fragments, and `btn_edit` there is the add
        // button.
        Fragment profile = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SalonProfileTabFragment");
        for (Fragment page : profile.getChildFragmentManager().getFragments())
            if (page instanceof SalonCommentsFragment)
                return page.getView().findViewById(R.id.btn_edit);
        throw new AssertionError("no reviews tab");
    }

    private static View waitForRow(Activity main, int id, String name) {
        TestApp.waitUntil(() -> find(main.getWindow().getDecorView(), id, name) != null);
        View row = find(main.getWindow().getDecorView(), id, name);
        // The matched text view is not clickable itself, so the loop climbs to the nearest
        // clickable ancestor, which is the list row.
        while (!row.isClickable())
            row = (View) row.getParent();
        return row;
    }

    /** The first shown text view with that id (0: any) and text. */
    private static View find(View view, int id, String text) {
        // Hidden views are skipped together with their whole subtree. The search is depth-first
        // and returns the first match in child order.
        if (!view.isShown())
            return null;
        if (view instanceof TextView && (id == 0 || view.getId() == id) && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static JsonObject last(JsonArray table) {
        // New rows are appended, so the last element is the one just added.
        return table.get(table.size() - 1).getAsJsonObject();
    }
}
