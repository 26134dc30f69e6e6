/*
 * Tests the welcome screen: before each test the app is launched, time is moved on two seconds and
 * the WELCOME section is awaited. One test checks the pager's two pages, the indicator dots, the
 * personalisation link that becomes visible on page 2, the stored preference and where the link
 * leads; the other checks that Skip stores the same preference and moves on to the canteen list
 * with canteens loaded.
 */
package eu.quamerix.ui.menu;

import android.support.v4.view.ViewPager;
import android.view.View;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the two welcome pages, the personalisation link and Skip. */
public class WelcomeTest extends AppTestBase {

    @Before
    public void openWelcome() {
        launch();
        advanceSeconds(2);
        waitForSection(Section.WELCOME);
    }

    @Test
    public void secondPageShowsLinkAndIsRemembered() {
        ViewPager pager = view(R.id.fragment_welcome_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, view(R.id.fragment_welcome_personalisation_personalisation_link).getVisibility());
        // On page 0 indicator1 is grey; after the move to page 1 it is white and indicator2 is
        // grey.
        assertEquals(R.drawable.indicator_dot_grey, drawableId(view(R.id.fragment_welcome_indicator1)));

        pager.setCurrentItem(1);
        assertEquals(R.drawable.indicator_dot_white, drawableId(view(R.id.fragment_welcome_indicator1)));
        assertEquals(R.drawable.indicator_dot_grey, drawableId(view(R.id.fragment_welcome_indicator2)));
        assertEquals(View.VISIBLE, view(R.id.fragment_welcome_personalisation_personalisation_link).getVisibility());
        // getBoolean is given true as its default, so false means the preference was actually
        // stored as false once page 2 was shown.
        assertFalse(prefs().getBoolean("show_welcome_screen_next_time", true));

        view(R.id.fragment_welcome_personalisation_personalisation_link).performClick();
        waitForSection(Section.SETTINGS_DIET_TYPE);
    }

    @Test
    public void skipIsRememberedAndGoesOnToTheCanteens() {
        view(R.id.fragment_welcome_skip).performClick();
        // The same default of true applies, so false here means Skip stored the preference before
        // the section changed.
        assertFalse(prefs().getBoolean("show_welcome_screen_next_time", true));
        waitForSection(Section.CANTEEN_LIST);
        // isPresent() requires the canteens to be loaded once CANTEEN_LIST is reached.
        assertTrue(activity.appState.getCanteens().isPresent());
    }
}
