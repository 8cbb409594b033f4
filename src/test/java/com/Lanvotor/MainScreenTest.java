package com.Lanvotor;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lanvotor.Activities.MainActivity;
import com.Lanvotor.Fragments.OffersFragment;
import com.Lanvotor.Fragments.SalonsFragment;
import com.Lanvotor.Fragments.SpecialistsFragment;
import com.Lanvotor.Fragments.SpecialistsFragmentFreelance;
import com.Lanvotor.Utils.UserCredntial;
import com.Lanvotor.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The main screen of a signed-in public user, and the ways the browsing tests move through it. */
public abstract class MainScreenTest {

    static final List<String> DRAWER = Arrays.asList("الرئيسية", "المفضلة", "الصالونات", "الأخصائيات", "العروض", "الاشعارات");

    ActivityController<MainActivity> controller;
    AppCompatActivity main;

    @Before
    public void setUp() {
        TestApp.backend();
    }

    // The screens leave statics behind (the favourites mode of the lists) until they are destroyed
    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        firstTabs();
    }

    // The tabs that the screens keep in Utils, as a fresh start has them
    private static void firstTabs() {
        Utils.getInstance().setCurrentTab(0);
        Utils.getInstance().setCurrentTabSalon(0);
        Utils.getInstance().setCurrentTabSpecial(0);
        Utils.getInstance().setCurrentTabFav(0);
    }

    void start() {
        launch();
        TestApp.waitUntil(() -> SalonsFragment.list.size() == 10 && OffersFragment.list.size() == 10
                && SpecialistsFragment.employees.size() == 7 && SpecialistsFragmentFreelance.employeesFree.size() == 3);
        idle();
    }

    // The signed-in state as the login code leaves it, then the main screen
    void launch() {
        UserCredntial user = UserCredntial.getInstance();
        user.setContext(RuntimeEnvironment.getApplication());
        user.setIsSigned(true);
        user.setUserId("2");
        user.setUserName("نورة العتيبي");
        user.setType("PublicUser");
        user.setCustomerID("1");
        firstTabs();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    static void idle() {
        TestApp.waitUntil(() -> true);
    }

    void drawer(String title) {
        RecyclerView nav = main.findViewById(R.id.nav_list);
        int position = DRAWER.indexOf(title) + 1;
        nav.scrollToPosition(position);
        idle();
        View row = nav.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.rowText)).getText().toString());
        row.performClick();
        idle();
    }

    Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    String title() {
        return ((TextView) main.findViewById(R.id.app_title)).getText().toString();
    }

    // The row of a list that shows the text
    View row(String text) {
        View view = find(main.findViewById(R.id.containerView), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        return view;
    }

    RecyclerView list(String text) {
        return (RecyclerView) row(text).getParent();
    }

    // Taps the tab, row or button that shows the text
    static void tap(View root, String text) {
        tap(find(root, text));
    }

    // Taps the view, or the clickable view around it
    static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (!view.isShown())
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
