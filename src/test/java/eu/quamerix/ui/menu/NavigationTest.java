/*
 * Tests the activity's navigation: the toolbar icons on each screen, back handling with the drawer
 * and the exit warning, and how states pushed by gotoNewState stack. go pushes a state whose only
 * active section is the given one and waits for it, and back presses back and waits for the
 * expected section. The overlay tests show that one overlay opened over another replaces it, so
 * back returns to the screen beneath both.
 */
package eu.quamerix.ui.menu;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;

import eu.quamerix.R;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.UIState.Section;

import java8.util.Sets;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: drawer, toolbar icons, back, and the back-stack rules of gotoNewState and gotoPreviousState. */
public class NavigationTest extends AppTestBase {

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private void go(Section section) {
        activity.gotoNewState(new UIState().updateActiveSections(Sets.of(section)));
        waitForSection(section);
    }

    private void back(Section expected) {
        pressBack();
        waitForSection(expected);
    }

    @Test
    public void toolbarIconsAndNavigationIconFollowTheScreen() {
        launch();
        // The first launch stops on the splash, where there is no navigation icon and the basket
        // action is hidden.
        assertNull(toolbar().getNavigationIcon());
        assertFalse(toolbar().getMenu().findItem(R.id.action_show_basket).isVisible());
        closeApp();

        launchToCanteenList();
        assertNotNull(toolbar().getNavigationIcon());
        assertTrue(toolbar().getMenu().findItem(R.id.action_show_basket).isVisible());
        tapDrawerItem(R.id.action_settings);
        waitForSection(Section.SETTINGS_GENERAL);
        assertFalse(toolbar().getMenu().findItem(R.id.action_scan_qr).isVisible());
    }

    @Test
    public void backClosesTheDrawerFirstAndExitsOnlyAfterAWarning() {
        launchToCanteenList();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation.
        drawer.openDrawer(GravityCompat.START, false);
        pressBack();
        // Back starts the drawer's closing slide, and the clock is moved on so the slide can
        // finish.
        advanceSeconds(1);
        drawer.computeScroll(); // the frame that ends the closing slide; Robolectric draws none
        // Running the main looper delivers the callbacks posted when the slide ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // On a root screen the first back only warns, and the second finishes the activity.
        pressBack();
        waitForToast(activity.getString(R.string.warn_another_press_will_exit));
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlaysReplaceEachOtherAndBackReturnsToTheRoot() {
        launchToCanteenList();
        openMenuOfRow(0);
        go(Section.BASKET);
        go(Section.SETTINGS_GENERAL);
        // Settings replaced Basket, so a single back reaches the dish list.
        back(Section.DISH_LIST);
        // Going to the canteen list makes it the root, so back there warns rather than returning
        // to the menu.
        go(Section.CANTEEN_LIST);
        pressBack();
        waitForToast(activity.getString(R.string.warn_another_press_will_exit));
        assertEquals(Section.CANTEEN_LIST, section());
    }

    @Test
    public void dishSitsOnTheMenuAndTrafficLightHelpIsDroppedWithItsDish() {
        launchToCanteenList();
        openMenuOfRow(0);
        clickRow((AbsListView) view(R.id.fragment_dish_menu_list), 0);
        waitForSection(Section.DISH);
        go(Section.BASKET);
        // A dish stays under an overlay and is shown again on back.
        back(Section.DISH);
        go(Section.HELP_TRAFFIC_LIGHT_SYSTEM);
        back(Section.DISH);
        go(Section.HELP_TRAFFIC_LIGHT_SYSTEM);
        go(Section.BASKET);
        // Basket opened over the help drops both the help and its dish, so back reaches the dish
        // list.
        back(Section.DISH_LIST);
    }
}
