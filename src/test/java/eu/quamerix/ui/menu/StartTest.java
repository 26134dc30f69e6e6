/*
 * Checks the launch sequence, timed with advanceSeconds. The splash stays for its delay, then goes
 * to the welcome screen on a first run. With the welcome flag off it goes to the last canteen's
 * menu, or to the canteen list when that id is unknown. The tests also show that the delay starts
 * again after the app is stopped and that a tap on the splash skips it.
 */
package eu.quamerix.ui.menu;

import eu.quamerix.ui.UIState.Section;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1: the start, the splash, and where it goes next. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsSplashThenWelcome() {
        launch();
        assertEquals(Section.SPLASH, section());
        // With the default delay the splash is still up after one second and moves on after two.
        advanceSeconds(1);
        assertEquals(Section.SPLASH, section());
        advanceSeconds(1);
        waitForSection(Section.WELCOME);
    }

    @Test
    public void splashLeftDuringTheDelayWaitsAgainWhenBack() {
        launch();
        advanceSeconds(1);
        // The app is stopped after one second; two more seconds change nothing, and after the
        // restart the full two seconds must pass again.
        controller.pause().stop();
        advanceSeconds(2);
        assertEquals(Section.SPLASH, section());
        controller.restart().start().resume();
        advanceSeconds(1);
        assertEquals(Section.SPLASH, section());
        advanceSeconds(1);
        waitForSection(Section.WELCOME);
    }

    @Test
    public void laterStartTakesLogoTimeAndReopensLastCanteensMenu() {
        prefs().edit().putBoolean("show_welcome_screen_next_time", false)
                .putInt("show_logo_time", 5).putInt("pref_last_canteen_id", 3).commit();
        launch();
        advanceSeconds(4);
        assertEquals(Section.SPLASH, section());
        advanceSeconds(1);
        waitForSection(Section.DISH_LIST);
        assertEquals("Lansdowne Bistro", activity.appState.getCanteen().get().getName());
    }

    @Test
    public void tapOnSplashGoesOnAtOnceAndUnknownLastCanteenGivesTheList() {
        // Id 42 matches no canteen, so the app falls back to the canteen list.
        prefs().edit().putBoolean("show_welcome_screen_next_time", false).putInt("pref_last_canteen_id", 42).commit();
        launch();
        screen().getView().performClick();
        waitForSection(Section.CANTEEN_LIST);
    }
}
