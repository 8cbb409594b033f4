/*
 * Robolectric tests that drive the real sign-up, log-in, Facebook, confirmation-code, profile and
 * log-out screens against the in-process BackendServer. They then check three things: the rows in
 * its tables, the UserCredntial singleton and the Firebase topics. Server work runs in background
 * tasks, so each step that waits on a reply polls with TestApp.waitUntil. Checks made straight
 * after a click cover only validation that refuses input before any request is sent. setUp resets
 * the topics and the Facebook login, so each test's topic and token assertions see only what that
 * test caused.
 */
package com.Lanvotor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Lanvotor.Activities.ChooseRegisterActivity;
import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Activities.Sign_upActivity;
import com.Lanvotor.Fragments.ConfirmCodeDialogFragment;
import com.Lanvotor.Fragments.ConfirmFacebookInfoDialog;
import com.Lanvotor.Fragments.GetPassOfFaceDialogFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Model.Employee;
import com.Lanvotor.Model.Salon;
import com.Lanvotor.Utils.UserCredntial;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.FacebookAnswer;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: sign-up with e-mail, log-in, Facebook, confirmation code, profile and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Toast text shown by the sign-up, log-in and confirmation-code screens for an empty field;
     * the profile editor uses a different text, so its test spells its own out.
     */
    private static final String FULL = "أملآ جميع الحقول ! ";

    @Before
    public void setUp() {
        // Called before any topic or Facebook reset, so each test begins from a fresh
        // TestApp.backend() call.
        TestApp.backend();
        // Removes topics left by an earlier test, so the exact-set assertions compare only topics
        // this test subscribed.
        for (String topic : FirebaseMessaging.getInstance().getTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        // Guarded because LoginManager can only be used once the Facebook SDK is initialized;
        // otherwise a token left by an earlier test could carry over.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    // ---- sign-up with e-mail

    @Test
    public void emailSignUpStoresTheNewAccountAndOpensMain() throws Exception {
        // Sign-up with e-mail: the new account opens MainActivity and the sign-up screen finishes.
        Activity signUp = signUpScreen();
        fillSignUp(signUp, "هند", "hind@example.com", "0509998877", "hind123", "hind123");
        // On the sign-up screen the submit button has the id login.
        signUp.findViewById(R.id.login).performClick();
        // peek rather than get, so TestApp.next can still take the started activity afterwards.
        TestApp.waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        Activity main = TestApp.next(signUp);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("هند", ((TextView) header(main).findViewById(R.id.name_std)).getText().toString());
        assertTrue(signUp.isFinishing());
        JsonObject user = user("hind@example.com");
        assertEquals("hind123", user.get("UserInfoPassword").getAsString());
        assertEquals("0509998877", user.get("UserInfoMobile").getAsString());
        // The new UserInfo row must have a Customer row pointing to it through UserInfoID; that
        // row's Id is what the app stores as the customer id.
        String customer = row("Customer", "UserInfoID", user.get("Id").getAsString()).get("Id").getAsString();
        assertAccount(user.get("Id").getAsString(), "hind@example.com", "هند", "0509998877", "PublicUser");
        assertEquals(customer, UserCredntial.getInstance().getCustomerID());
        assertEquals(new HashSet<>(Arrays.asList("all_users", "all_customers")), FirebaseMessaging.getInstance().getTopics());
    }

    @Test
    public void signUpRefusesEmptyFieldsDifferentPasswordsATakenEmailAndNoConnection() throws Exception {
        // Row count taken first, so each refusal below can be shown to have added no user.
        int users = BackendServer.table("UserInfo").size();
        Activity signUp = signUpScreen();
        // The empty phone is caught before any request, so the toast is checked at once without
        // waiting.
        fillSignUp(signUp, "هند", "hind@example.com", "", "hind123", "hind123");
        assertSignUpRefused(signUp, FULL);
        fillSignUp(signUp, "هند", "hind@example.com", "0509998877", "hind123", "hind124");
        assertSignUpRefused(signUp, "عذرا, كلمة السر غير مطابقة مع تاكيد كلمة السر !");
        // This e-mail belongs to an account the backend already holds; the server refuses it, so
        // the test has to wait for the reply's toast.
        fillSignUp(signUp, "نورة", "noura@example.com", "0509998877", "x1", "x1");
        signUp.findViewById(R.id.login).performClick();
        TestApp.waitUntil(() -> "الرجاء التأكد من المعلومات المدخلة, لانها موجودة مسبقا".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(UserCredntial.getInstance().isSigned());
        assertEquals(users, BackendServer.table("UserInfo").size());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline; the new screen is
        // opened after the change, and the refusal comes without any request.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity offline = signUpScreen();
        fillSignUp(offline, "هند", "hind@example.com", "0509998877", "hind123", "hind123");
        assertSignUpRefused(offline, "للاسف , لا يوجد اتصال بالانترنت اعد المحاولة لاحقا");
        assertEquals(users, BackendServer.table("UserInfo").size());
    }

    // ---- log-in with e-mail

    @Test
    public void ownerLogsInWithCompanyTopicsAndPushToken() throws Exception {
        // An owner account: its role id comes back as the company id and it subscribes to the
        // salons topic.
        Activity login = TestApp.logIn("owner@example.com", "owner123");
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, TestApp.next(login).getClass());
        assertAccount("3", "owner@example.com", "هيفاء القحطاني", "0502345678", "OwnerCompany");
        assertEquals("1", UserCredntial.getInstance().getCompanyID());
        assertEquals(new HashSet<>(Arrays.asList("all_users", "all_salons")), FirebaseMessaging.getInstance().getTopics());
        // The push token is uploaded after MainActivity has started, so its row is waited for
        // separately; it must belong to user 3.
        TestApp.waitUntil(() -> BackendServer.table("UserToken").size() == 1);
        assertEquals(3, BackendServer.table("UserToken").get(0).getAsJsonObject().get("UserInfoID").getAsInt());

        // Launching again while signed in forwards straight to MainActivity and finishes the
        // launch screen.
        Activity again = TestApp.launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class, TestApp.next(again).getClass());
    }

    @Test
    public void specialistAndPublicUserStoreTheirRoleIds() throws Exception {
        Activity login = TestApp.logIn("reem@example.com", "reem123");
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertAccount("4", "reem@example.com", "ريم الشهري", "0503456789", "Specialist");
        assertEquals("1", UserCredntial.getInstance().getEmployeeID());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all_specialists"));
        // getNextStartedActivity consumes the intent that peek only looked at, and names
        // MainActivity by its class.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Marks the session signed out so the next launch shows the log-in screen instead of
        // forwarding to MainActivity.
        UserCredntial.getInstance().setIsSigned(false);
        Activity again = TestApp.logIn("noura@example.com", "noura123");
        TestApp.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertAccount("2", "noura@example.com", "نورة العتيبي", "0501234567", "PublicUser");
        assertEquals("1", UserCredntial.getInstance().getCustomerID());
        // contains rather than equality, because setUp does not run between the two log-ins and
        // the specialist's topic is still subscribed.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all_customers"));
    }

    @Test
    public void emptyFieldWrongPasswordAndUnknownEmailShowTheirToastAndStay() throws Exception {
        // A password of a single space is refused as empty at once, so blanks count as an empty
        // field.
        Activity login = TestApp.logIn("noura@example.com", " ");
        assertEquals(FULL, ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password and an unknown e-mail each need the server's answer, so their toasts
        // are waited for.
        TestApp.waitUntil(() -> "عذرا قد ادخلت كلمة سر خاطئة".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.email)).setText("nobody@example.com");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitUntil(() -> "عذرا قد ادخلت ايميل خاطئ".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserCredntial.getInstance().isSigned());
        // No push-token row is written for any failed log-in.
        assertEquals(0, BackendServer.table("UserToken").size());
    }

    // ---- Facebook

    @Test
    public void knownFacebookIdSignsIn() throws Exception {
        Activity login = TestApp.launch();
        // This Facebook id already belongs to account 5, so the login signs in without asking for
        // details.
        facebook(login, login.findViewById(R.id.btn_facebook), "100200300400500", "سارة");
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, TestApp.next(login).getClass());
        assertAccount("5", "sara@example.com", "سارة الدوسري", "0504567890", "PublicUser");
        assertEquals("100200300400500", UserCredntial.getInstance().getFacebookId());
        // The Facebook account is a public user, so its customer id (2) is stored as well.
        assertEquals("2", UserCredntial.getInstance().getCustomerID());
        TestApp.waitUntil(() -> BackendServer.table("UserToken").size() == 1);
    }

    @Test
    public void cancelledFacebookLoginShowsItsToastAndStays() throws Exception {
        Activity login = TestApp.launch();
        login.findViewById(R.id.btn_facebook).performClick();
        // Answers the login's own started intent with RESULT_CANCELED and no data, the way a
        // dismissed Facebook screen returns; the toast follows at once.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("تم إلغاء الدخول عبر فيسبوك", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserCredntial.getInstance().isSigned());
    }

    @Test
    public void newFacebookIdConfirmsItsDetailsAndIsAdded() throws Exception {
        Activity login = TestApp.launch();
        ((EditText) login.findViewById(R.id.email)).setText("dana@example.com");
        // An id no account holds, so the app opens ConfirmFacebookInfoDialog instead of signing
        // in.
        facebook(login, login.findViewById(R.id.btn_facebook), "900800700600500", "دانة");
        TestApp.waitUntil(() -> dialog(login) instanceof ConfirmFacebookInfoDialog);
        View form = dialog(login).getView();
        // The dialog is prefilled with the Facebook first name and the e-mail typed on the log-in
        // screen.
        assertEquals("دانة", ((EditText) form.findViewById(R.id.tboxUsername)).getText().toString());
        assertEquals("dana@example.com", ((EditText) form.findViewById(R.id.tboxEmail)).getText().toString());

        form.findViewById(R.id.btnApprove).performClick();
        // Approving without a phone number is refused locally and the dialog stays open for
        // correction.
        assertEquals("الرجاء اضافة رقم الجوال", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog(login).getDialog().isShowing());
        ((EditText) form.findViewById(R.id.tboxUsername)).setText("دانة العمري");
        ((EditText) form.findViewById(R.id.tboxPhone)).setText("0507776655");
        form.findViewById(R.id.btnApprove).performClick();
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, TestApp.next(login).getClass());
        JsonObject user = user("dana@example.com");
        // The new row keeps the Facebook id and the name as edited in the dialog, not the Facebook
        // first name.
        assertEquals("900800700600500", user.get("UserFaceBookID").getAsString());
        assertEquals("دانة العمري", user.get("NameA").getAsString());
        assertNotNull(row("Customer", "UserInfoID", user.get("Id").getAsString()));
        assertAccount(user.get("Id").getAsString(), "dana@example.com", "دانة العمري", "0507776655", "PublicUser");
    }

    @Test
    public void facebookDetailsSentToAnUnreachableServerEndTheWaitAndSaySo() throws Exception {
        Activity login = TestApp.launch();
        facebook(login, login.findViewById(R.id.btn_facebook), "900800700600500", "دانة");
        TestApp.waitUntil(() -> dialog(login) instanceof ConfirmFacebookInfoDialog);
        View form = dialog(login).getView();
        ((EditText) form.findViewById(R.id.tboxPhone)).setText("0507776655");
        // Stopping the server makes the details request fail; the test then checks that the
        // failure toast appears and that the wait dialog is closed.
        BackendServer.stop();
        form.findViewById(R.id.btnApprove).performClick();
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("يوجد مشكلة في المخدم الرجاء المحاولة لاحقا", ShadowToast.getTextOfLatestToast());
        // The wait dialog is the static progressDialogSingUp of ChooseRegisterActivity, so it is
        // read from there.
        assertFalse(ChooseRegisterActivity.progressDialogSingUp.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserCredntial.getInstance().isSigned());
    }

    @Test
    public void facebookSignUpWithPasswordCreatesUserAndCustomerAndTheCodeConfirmsIt() throws Exception {
        Activity signUp = toConfirmCode();
        JsonObject user = user("huda+salon@example.com");
        assertEquals("huda123", user.get("UserInfoPassword").getAsString());
        assertEquals("هدى", user.get("NameA").getAsString());
        // A Facebook sign-up with a password creates an unconfirmed user; the Facebook id is kept
        // on the Customer row.
        assertFalse(user.get("IsConfirmed").getAsBoolean());
        assertEquals("700600500400300", row("Customer", "UserInfoID", user.get("Id").getAsString()).get("UserFaceBookID").getAsString());

        // Uses the code the server recorded for this e-mail, so the test needs no fixed code.
        confirm(signUp, BackendServer.codeSentTo("huda+salon@example.com"));
        TestApp.waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, TestApp.next(signUp).getClass());
        assertTrue(user("huda+salon@example.com").get("IsConfirmed").getAsBoolean());
        // This path never asks for a phone, so the stored phone number is empty.
        assertAccount(user.get("Id").getAsString(), "huda+salon@example.com", "هدى", "", "PublicUser");
        assertTrue(signUp.isFinishing());
    }

    // ---- confirmation code

    @Test
    public void wrongOrEmptyConfirmationCodeIsRefused() throws Exception {
        Activity signUp = toConfirmCode();
        DialogFragment first = dialog(signUp);
        // Submitting the code dialog empty is refused locally with the empty-field toast.
        first.getView().findViewById(R.id.yes_action).performClick();
        assertEquals(FULL, ShadowToast.getTextOfLatestToast());

        String code = BackendServer.codeSentTo("huda+salon@example.com");
        // Picks a code sure to differ from the real one: "1000", unless the real code is "1000",
        // in which case "1001".
        confirm(signUp, code.equals("1000") ? "1001" : "1000");
        // On a wrong code SendCodeConfirm shows a new ConfirmCodeDialogFragment, so the wait looks
        // for a dialog instance other than the first one under the same tag.
        TestApp.waitUntil(() -> dialog(signUp) != first && dialog(signUp) instanceof ConfirmCodeDialogFragment);
        assertEquals("الكود غير صحيح", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(user("huda+salon@example.com").get("IsConfirmed").getAsBoolean());
    }

    // ---- profile

    @Test
    public void profileShowsTheAccountAndItsEditSavesThroughUpdateUser() throws Exception {
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        // The drawer header (position 0) opens the profile screen.
        header(main).performClick();
        assertEquals("نورة العتيبي|noura@example.com|0501234567", profile(main));

        main.findViewById(R.id.btn_edit).performClick();
        editProfile(main, "noura123", "نورة س", "noura2@example.com", "0501110000", "new456");
        main.findViewById(R.id.save).performClick();
        // After a save the screen goes back to view mode, where the edit button exists again.
        TestApp.waitUntil(() -> main.findViewById(R.id.btn_edit) != null);

        JsonObject user = user("noura2@example.com");
        // The row found by the new e-mail still has Id 2, so the edit changes the existing row
        // instead of adding one.
        assertEquals(2, user.get("Id").getAsInt());
        assertEquals("new456", user.get("UserInfoPassword").getAsString());
        assertEquals("0501110000", user.get("UserInfoMobile").getAsString());
        assertEquals("نورة س|noura2@example.com|0501110000", profile(main));
        assertEquals("نورة س", ((TextView) header(main).findViewById(R.id.name_std)).getText().toString());
        // The stored credential takes the new password too, which the next edit's old-password
        // check compares against.
        assertEquals("new456", UserCredntial.getInstance().getUserPass());
    }

    @Test
    public void profileEditSavesOnAnArabicDeviceAndSaysSoWhenTheServerCannotBeReached() throws Exception {
        Locale locale = Locale.getDefault();
        // Runs the edit under an Arabic default locale; the original locale is restored in finally
        // so the change can't leak into other tests.
        Locale.setDefault(new Locale("ar", "SA"));
        try {
            Activity main = TestApp.signIn("noura@example.com", "noura123");
            header(main).performClick();
            main.findViewById(R.id.btn_edit).performClick();
            editProfile(main, "noura123", "نورة س", "noura@example.com", "0501110000", "new456");
            main.findViewById(R.id.save).performClick();
            TestApp.waitUntil(() -> main.findViewById(R.id.btn_edit) != null);
            assertEquals("0501110000", user("noura@example.com").get("UserInfoMobile").getAsString());

            main.findViewById(R.id.btn_edit).performClick();
            // new456 is now the current password, because the first edit changed it.
            editProfile(main, "new456", "نورة س", "noura@example.com", "0502220000", "new789");
            BackendServer.stop();
            main.findViewById(R.id.save).performClick();
            TestApp.waitUntil(() -> "لم يتم تعديل معلوماتك ".equals(ShadowToast.getTextOfLatestToast()));
            // A failed save leaves the screen in edit mode, and the stored password keeps the
            // value from the first edit.
            assertNotNull(main.findViewById(R.id.save));
            assertEquals("new456", UserCredntial.getInstance().getUserPass());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void profileEditRefusesAWrongOldPasswordAndEmptyFields() throws Exception {
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        header(main).performClick();
        main.findViewById(R.id.btn_edit).performClick();
        editProfile(main, "wrong", "نورة س", "noura2@example.com", "0501110000", "new456");
        main.findViewById(R.id.save).performClick();
        // A wrong old password is refused without a request, so the toast is checked at once.
        assertEquals("كلمة السر الحالية خاطئة !!", ShadowToast.getTextOfLatestToast());
        editProfile(main, "noura123", "", "noura2@example.com", "0501110000", "new456");
        main.findViewById(R.id.save).performClick();
        assertEquals("املأ جميع الحقول !!", ShadowToast.getTextOfLatestToast());

        // The old-password field still exists, so both refusals left the screen in edit mode, and
        // the stored password is unchanged.
        assertNotNull(main.findViewById(R.id.passold));
        assertEquals("noura123", user("noura@example.com").get("UserInfoPassword").getAsString());
    }

    // ---- log-out

    @Test
    public void logoutEndsFacebookSignInFavouritesPushTokenAndTopics() throws Exception {
        Activity login = TestApp.launch();
        facebook(login, login.findViewById(R.id.btn_facebook), "100200300400500", "سارة");
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = TestApp.next(login);
        // Waits for the salon list, the specialist list and the push token, because log-out must
        // be shown to clear each of them.
        TestApp.waitUntil(() -> SalonsFragment.list.size() > 0 && SpecialistsFragment.employees.size() > 0
                && BackendServer.table("UserToken").size() == 1);
        Salon.save(SalonsFragment.list.get(0));
        Employee.save(SpecialistsFragment.employees.get(0));
        // The counts are non-negative whole numbers, so a product of 1 means exactly one saved
        // salon and one saved specialist.
        assertEquals(1, Salon.count(Salon.class) * Employee.count(Employee.class));
        assertNotNull(AccessToken.getCurrentAccessToken());

        RecyclerView drawer = main.findViewById(R.id.nav_list);
        // Position 8 of the drawer is the entry that logs out here; it is scrolled into view first
        // because findViewHolderForAdapterPosition returns null for items that are not laid out.
        drawer.scrollToPosition(8);
        TestApp.waitUntil(() -> drawer.findViewHolderForAdapterPosition(8) != null);
        drawer.findViewHolderForAdapterPosition(8).itemView.performClick();
        // Removing the push-token row is waited for as the sign that the log-out has finished.
        TestApp.waitUntil(() -> BackendServer.table("UserToken").size() == 0);

        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(UserCredntial.getInstance().isSigned());
        assertEquals(0, Salon.count(Salon.class));
        assertEquals(0, Employee.count(Employee.class));
        // After log-out there is no Facebook token, no stored favourite and no topic left.
        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());
    }

    // ---- helpers

    private static Activity signUpScreen() throws Exception {
        Activity login = TestApp.launch();
        login.findViewById(R.id.btn_sign_up).performClick();
        // The sign-up screen is the activity the button starts, created through TestApp.next.
        return TestApp.next(login);
    }

    /**
     * The e-mail field's id is user; the submit click is left to the caller.
     */
    private static void fillSignUp(Activity a, String name, String email, String phone, String pass, String confirm) {
        ((EditText) a.findViewById(R.id.username)).setText(name);
        ((EditText) a.findViewById(R.id.user)).setText(email);
        ((EditText) a.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) a.findViewById(R.id.pass)).setText(pass);
        ((EditText) a.findViewById(R.id.pass_confirm)).setText(confirm);
    }

    /**
     * Only for refusals that happen before a request, since the toast is read right after the
     * click without waiting.
     */
    private static void assertSignUpRefused(Activity signUp, String toast) {
        signUp.findViewById(R.id.login).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(UserCredntial.getInstance().isSigned());
    }

    /** Clicks the Facebook button and answers the login it starts as Facebook would for the given id. */
    private static void facebook(Activity activity, View button, String facebookId, String firstName) {
        // The profile is set before the click so the app reads the given first name as the
        // Facebook name.
        Profile.setCurrentProfile(new Profile(facebookId, firstName, null, "", firstName, null));
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        // Robolectric records the login intent both as a started activity and as one started for a
        // result; consuming both keeps a later peekNextStartedActivity from seeing the Facebook
        // intent instead of MainActivity.
        assertEquals(started.intent, shadowOf(activity).getNextStartedActivity());
        // Delivers a successful login result for that intent carrying the given Facebook id.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, FacebookAnswer.loggedIn(started.intent, facebookId));
    }

    /** Sign-up with Facebook and a password, up to the confirmation-code dialog. */
    private static Activity toConfirmCode() throws Exception {
        Activity signUp = signUpScreen();
        ((EditText) signUp.findViewById(R.id.user)).setText("huda+salon@example.com");
        // On the sign-up screen the Facebook button is login_button, and it leads to
        // GetPassOfFaceDialogFragment instead of signing in.
        facebook(signUp, signUp.findViewById(R.id.login_button), "700600500400300", "هدى");
        assertTrue(dialog(signUp) instanceof GetPassOfFaceDialogFragment);
        View form = dialog(signUp).getView();
        form.findViewById(R.id.yes_action).performClick();
        // An empty password is refused at once with its own toast before the real one is entered.
        assertEquals("أملآ كلمة السر ! ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.code)).setText("huda123");
        form.findViewById(R.id.yes_action).performClick();
        // The confirmation-code dialog appears only after the server has created the user.
        TestApp.waitUntil(() -> dialog(signUp) instanceof ConfirmCodeDialogFragment);
        return signUp;
    }

    private static void confirm(Activity signUp, String code) {
        View form = dialog(signUp).getView();
        ((EditText) form.findViewById(R.id.code)).setText(code);
        form.findViewById(R.id.yes_action).performClick();
    }

    private static DialogFragment dialog(Activity activity) {
        // Shown dialogs are added through a fragment transaction, so pending ones are run first or
        // a dialog shown a moment ago would not be found yet.
        activity.getFragmentManager().executePendingTransactions();
        // Every dialog in these flows is shown under the tag "dialog"; null means none is showing.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    private static View header(Activity main) {
        RecyclerView drawer = main.findViewById(R.id.nav_list);
        // Expects the header to be laid out; a missing view holder would throw here.
        return drawer.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Name, e-mail and phone as the profile screen shows them. */
    private static String profile(Activity main) {
        return ((TextView) main.findViewById(R.id.user)).getText() + "|" + ((TextView) main.findViewById(R.id.email)).getText()
                + "|" + ((TextView) main.findViewById(R.id.phoneNumber)).getText();
    }

    /**
     * In edit mode the phone field's id is PhoneNumber, unlike phoneNumber on the view screen, and
     * the name is in user.
     */
    private static void editProfile(Activity main, String old, String name, String email, String phone, String pass) {
        ((EditText) main.findViewById(R.id.passold)).setText(old);
        ((EditText) main.findViewById(R.id.user)).setText(name);
        ((EditText) main.findViewById(R.id.email)).setText(email);
        ((EditText) main.findViewById(R.id.PhoneNumber)).setText(phone);
        ((EditText) main.findViewById(R.id.pass)).setText(pass);
    }

    /**
     * Compares every field as a string, so ids are given as "3", not 3.
     */
    private static void assertAccount(String id, String email, String name, String phone, String type) {
        UserCredntial account = UserCredntial.getInstance();
        assertTrue(account.isSigned());
        assertEquals(id, account.getUserId());
        assertEquals(email, account.getUserEmail());
        assertEquals(name, account.getUserName());
        assertEquals(phone, account.getPhoneNumber());
        assertEquals(type, account.getType());
    }

    private static JsonObject user(String email) {
        return row("UserInfo", "UserInfoEmail", email);
    }

    private static JsonObject row(String table, String field, String value) {
        // Linear scan returning the first row whose field matches; values are compared as strings,
        // so a numeric Id 2 matches "2".
        for (JsonElement e : BackendServer.table(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        // Fails with the table, field and value when no row matches, instead of returning null.
        throw new AssertionError("no " + table + " with " + field + " " + value);
    }
}
