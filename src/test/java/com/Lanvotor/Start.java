package com.Lanvotor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start here (mvn -q test -Dtest=Start): the backend replacement, then the launcher activity, then what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestApp.backend();
        Activity activity = TestApp.launch();
        TestApp.waitUntil(() -> true);
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        System.out.println(TestApp.screen(activity));
    }
}
