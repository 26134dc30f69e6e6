/*
 * Checks that the app's state and its visible screen come back unchanged after the activity is
 * recreated. Each test drives the UI into a section, recreates through recreate(), then compares
 * the section, the ViewPager page and appState.toString() with their earlier values. The last test
 * compares appState.toString() from deepCopy() and from a Bundle round trip with the live state's.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;

import eu.quamerix.R;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState.Section;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 13: state kept across a recreation, through the Parceler wrappers. */
public class StateTest extends AppTestBase {

    /**
     * Rebuilds the activity through controller and waits until the new screen is ready for the
     * assertions that follow.
     */
    private void recreate() {
        controller.recreate();
        // activity must be reassigned, or later reads of activity.appState and views would go to
        // the instance held before the recreation.
        activity = controller.get();
        waitFor("recreated screen", () -> screen() != null && screen().isResumed());
    }

    @Test
    public void dishDetailWithBasketAndTabSurvivesRecreation() {
        launchToCanteenList();
        openMenuOfRow(0);
        clickRow((AbsListView) view(R.id.fragment_dish_menu_list), 1);
        waitForSection(Section.DISH);
        // The click repeats only while the basket is empty, so waitFor retrying the block can't
        // add the dish twice; the condition then requires exactly one item.
        waitFor("salad in basket", () -> {
            if (activity.appState.getBasket().isEmpty()) {
                view(R.id.dish_add_item).performClick();
            }
            return activity.appState.getBasket().size() == 1;
        });
        ((ViewPager) view(R.id.fragment_dish_detail_viewpager)).setCurrentItem(1);
        // Snapshot taken after the basket add and the tab change, so the string comparison after
        // recreate() covers the state those steps produced.
        String before = activity.appState.toString();

        recreate();
        assertEquals(Section.DISH, section());
        assertEquals(before, activity.appState.toString());
        // The pager was moved to page 1 before recreating; reading 1 back shows the tab position
        // is restored rather than left at page 0.
        assertEquals(1, ((ViewPager) view(R.id.fragment_dish_detail_viewpager)).getCurrentItem());
        // Back from the restored detail screen must still lead to DISH_LIST.
        pressBack();
        waitForSection(Section.DISH_LIST);
    }

    @Test
    public void welcomePageSurvivesRecreation() {
        launch();
        advanceSeconds(2);
        waitForSection(Section.WELCOME);
        ((ViewPager) view(R.id.fragment_welcome_viewpager)).setCurrentItem(1);
        recreate();
        assertEquals(Section.WELCOME, section());
        assertEquals(1, ((ViewPager) view(R.id.fragment_welcome_viewpager)).getCurrentItem());
    }

    @Test
    public void appStateCopiesKeepEveryField() {
        launchToCanteenList();
        openMenuOfRow(0);
        clickRow((AbsListView) view(R.id.fragment_dish_menu_list), 0);
        waitForSection(Section.DISH);
        // Putting an item in the basket means the copies compared below hold a non-empty basket;
        // get() on getMenuItems() assumes the menu was loaded by the time DISH shows.
        activity.requestAddToBasket(activity.appState.getMenuItems().get().get(0));
        String expected = activity.appState.toString();

        assertEquals(expected, activity.appState.deepCopy().toString());
        // The Bundle returned by saveToBundle is read back under the same "state" key.
        Bundle bundle = activity.appState.saveToBundle("state", new Bundle());
        assertEquals(expected, AppState.loadFromBundle("state", bundle).toString());
    }
}
