/*
 * Checks the app's first screens against the backend replacement: the launcher activity showing
 * its login and sign-up texts, and a signed-in user reaching MainActivity with the server's salons
 * listed.
 */
package com.Lanvotor;

import android.app.Activity;

import com.Lanvotor.Activities.ChooseRegisterActivity;
import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.SalonsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // TestApp.backend() starts the server only once but reloads its starting data each time,
        // so every test sees the same rows.
        TestApp.backend();
    }

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Activity activity = TestApp.launch();
        assertEquals(ChooseRegisterActivity.class, activity.getClass());
        String screen = TestApp.screen(activity);
        assertTrue(screen, screen.contains("تسجيل الدخول") && screen.contains("إنشاء حساب جديد"));
    }

    @Test
    public void signedInUserSeesTheSalonsOfTheServer() throws Exception {
        // signIn fills the login form, waits until the login starts an activity, and builds that
        // activity.
        Activity main = TestApp.signIn("noura@example.com", "noura123");
        assertEquals(MainActivity.class, main.getClass());
        TestApp.waitUntil(() -> TestApp.screen(main).contains("صالون لمسة جمال"));
        // The static SalonsFragment.list holds ten salons once the first salon name is drawn.
        assertEquals(10, SalonsFragment.list.size());
    }
}
