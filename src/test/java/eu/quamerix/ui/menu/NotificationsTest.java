/*
 * Checks the toolbar bell for two canteens. When the canteen has a message, the bell shows bell_o
 * and opens the notifications screen with that text. When it has none, the bell is disabled and
 * shows the bell icon.
 */
package eu.quamerix.ui.menu;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the bell and the caterer's message. */
public class NotificationsTest extends AppTestBase {

    /**
     * Looks the item up again on each call, so every check reads the bell's current state.
     */
    private MenuItem bell() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_show_notifications);
    }

    @Test
    public void canteenWithAMessageLightsTheBellWhichShowsIt() {
        launchToCanteenList();
        openMenuOfRow(0);
        // Robolectric's drawable shadow reports which resource the icon was created from.
        assertEquals(R.drawable.bell_o, shadowOf(bell().getIcon()).getCreatedFromResId());
        tapToolbarItem(R.id.action_show_notifications);
        waitForSection(Section.NOTIFICATIONS);
        assertEquals("Curry week: every main comes with a free naan",
                ((TextView) view(R.id.notifications_message)).getText().toString());
    }

    @Test
    public void canteenWithoutAMessageLeavesTheBellOff() {
        launchToCanteenList();
        openMenuOfRow(2);
        // Row 2 is Gateway Cafe, a canteen without a message.
        assertEquals("Gateway Cafe", activity.appState.getCanteen().get().getName());
        assertFalse(bell().isEnabled());
        assertEquals(R.drawable.bell, shadowOf(bell().getIcon()).getCreatedFromResId());
    }
}
