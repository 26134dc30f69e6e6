/*
 * Gives app tests a running local menu server, a MainActivity launched through Robolectric, and
 * helpers that act as a user. Background replies are awaited by polling the main looper against a
 * deadline. Helpers read the active section, the fragment in the main container and its views, and
 * tap list rows, toolbar items, drawer items and back. Each test's activity is torn down
 * afterwards.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;

import eu.quamerix.ui.UIState.Section;
import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import menuserver.MenuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (application, then the launcher activity) against the menu
 * server stand-in, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Stays null until launch is called, so closeApp only tears down tests that launched.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startMenuServer() throws IOException {
        try {
            MenuServer.start(8080, new File("stubs/menu-server-data.json"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test of this run
        }
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // Runs the rest of the lifecycle so that the next test builds its activity from a
            // clean state.
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity launch() {
        // setup() moves the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected SharedPreferences prefs() {
        // The same default preferences the app reads, so values written here shape the next
        // launch.
        return PreferenceManager.getDefaultSharedPreferences(QuameRixApplication.getInstance());
    }

    /** Runs the main looper until the condition holds; network replies arrive from job threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Waits at most 15 seconds. Each round runs pending main-thread work, then checks the
        // condition, then sleeps 20 ms so that job threads can progress; a condition that first
        // holds after the third idle returns after about 40 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForSection(Section section) {
        waitFor(section.toString(), () -> section() == section);
        if (section == Section.DISH) {
            // a dish screen left before its photo is in meets the photo's reply without a view
            waitFor("dish photo", () -> ((android.widget.ImageView) view(R.id.dish_photo)).getDrawable() != null);
        }
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Advances the main looper's clock, so tasks posted with a delay of up to that many seconds
     * run without real waiting.
     */
    protected void advanceSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected Section section() {
        // Takes the first active section, so it needs a recorded UIState with at least one
        // section.
        return activity.getLastUIState().getActiveSections().iterator().next();
    }

    protected Fragment screen() {
        // The shown screen is whichever fragment sits in the main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main_fragment_container);
    }

    protected <T extends View> T view(int id) {
        // Needs the screen's view to exist; the failure message names the numeric view id.
        T view = screen().getView().findViewById(id);
        assertTrue("view " + id + " is shown", view != null);
        return view;
    }

    /** A later start: the welcome screen was seen, so the splash goes on to the canteens. */
    protected void launchToCanteenList() {
        // commit writes the flag before launch reads it.
        prefs().edit().putBoolean("show_welcome_screen_next_time", false).commit();
        launch();
        // Moves the clock past the splash's delayed work before waiting for the canteen list.
        advanceSeconds(2);
        waitForSection(Section.CANTEEN_LIST);
    }

    /** Picks the canteen at that row of the list and opens its menu. */
    protected void openMenuOfRow(int row) {
        AbsListView list = view(R.id.fragment_canteen_selection_list);
        clickRow(list, row);
        view(R.id.fragment_canteen_selection_ok_button).performClick();
        waitForSection(Section.DISH_LIST);
        // The section switches before the menu reply arrives, so this also waits for rows that
        // callers can tap.
        waitFor("menu rows", () -> ((AbsListView) view(R.id.fragment_dish_menu_list)).getCount() > 0);
    }

    protected static View row(AbsListView list, int row) {
        // Builds a new row view from the adapter rather than finding the one on screen, so clicks
        // reach whatever listeners getView sets.
        return list.getAdapter().getView(row, null, list);
    }

    protected static void clickRow(AbsListView list, int row) {
        // Passes the row index as both position and id.
        list.performItemClick(row(list, row), row, row);
    }

    protected static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int drawableId(android.widget.ImageView image) {
        // Returns the resource id the drawable was made from, so tests can compare it with
        // R.drawable constants.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Taps an item of the toolbar's menu. */
    protected void tapToolbarItem(int id) {
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fails unless the item is visible and enabled, since only then could a user tap it.
        assertTrue(toolbar.getMenu().findItem(id).isVisible() && toolbar.getMenu().findItem(id).isEnabled());
        toolbar.getMenu().performIdentifierAction(id, 0);
        // Idling runs the transactions and posted work the action started before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the navigation drawer. */
    protected void tapDrawerItem(int id) {
        android.support.design.widget.NavigationView drawer = activity.findViewById(R.id.navigation_bar);
        drawer.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void pressBack() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
