/*
 * Drives the canteen selection screen through the shared test base. Each test launches to the
 * canteen list, then checks one of three things: the order of the rows and the selection
 * highlight, the list request that follows a simulated GPS fix, or the toast shown when a fetch
 * result arrives empty. The two private helpers read a row's background colour and the name of its
 * adapter item, so the name checks go by the bound Canteen rather than by view text.
 */
package eu.quamerix.ui.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.model.Canteen;
import eu.quamerix.ui.UIState.Section;
import eu.quamerix.ui.events.CanteenListRetrievedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the canteen list, and the location its requests send. */
public class CanteenListTest extends AppTestBase {

    /**
     * Reads the colour set on the row's contents view. The cast assumes a plain ColorDrawable
     * background, so any other drawable there throws ClassCastException.
     */
    private int rowColour(AbsListView list, int row) {
        View contents = row(list, row).findViewById(R.id.canteen_selection_item_contents);
        return ((ColorDrawable) contents.getBackground()).getColor();
    }

    private String rowName(AbsListView list, int row) {
        // Reads the name from the adapter item rather than from the row's views.
        return ((Canteen) list.getAdapter().getItem(row)).getName();
    }

    @Test
    public void listsNearestFirstAndOpensThePickedCanteensMenu() {
        launchToCanteenList();
        AbsListView list = view(R.id.fragment_canteen_selection_list);
        assertEquals(4, list.getCount());
        assertEquals("Poole House", rowName(list, 0));
        assertEquals("Talbot Refectory", rowName(list, 1));
        // The selected row takes ColorPrimary. After row 1 is clicked, row 0 drops to colour 0, so
        // only one row is highlighted at a time.
        int highlight = activity.getResources().getColor(R.color.ColorPrimary);
        assertEquals(highlight, rowColour(list, 0));

        clickRow(list, 1);
        assertEquals(highlight, rowColour(list, 1));
        assertEquals(0, rowColour(list, 0));

        view(R.id.fragment_canteen_selection_ok_button).performClick();
        waitForSection(Section.DISH_LIST);
        assertEquals("Talbot Refectory", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        // Confirming stores the chosen canteen's id, 2 for Talbot Refectory, under
        // pref_last_canteen_id. StartTest reads that key on a later launch.
        assertEquals(2, prefs().getInt("pref_last_canteen_id", -1));
        assertEquals("Placeholder caterer message for Talbot Refectory canteen",
                activity.appState.getCanteen().get().getMessage());
    }

    @Test
    public void trackedLocationIsSentWithTheNextRequest() {
        LocationManager manager = (LocationManager) QuameRixApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before launch, so it is already on when the activity starts.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launchToCanteenList();
        Location nearLansdowne = new Location(LocationManager.GPS_PROVIDER);
        nearLansdowne.setLatitude(50.7232);
        nearLansdowne.setLongitude(-1.8645);
        shadowOf(manager).simulateLocation(nearLansdowne);
        // Waits until the activity holds the simulated fix before asking for a new list.
        waitFor("location", () -> activity.getLastKnownLocation() != null);

        tapDrawerItem(R.id.action_canteen_selection);
        // Reopening the list fetches again, and with the fix near these coordinates Lansdowne
        // Bistro comes back first.
        waitFor("new list", () -> "Lansdowne Bistro".equals(activity.appState.getCanteens().get().get(0).getName()));
        waitForSection(Section.CANTEEN_LIST);
        assertEquals("Lansdowne Bistro", rowName(view(R.id.fragment_canteen_selection_list), 0));
    }

    @Test
    public void failedFetchToasts() {
        launchToCanteenList();
        // A null list stands for a failed fetch; the toast appears and the screen stays on the
        // canteen list.
        EventBus.getDefault().post(new CanteenListRetrievedEvent(null));
        waitForToast(activity.getString(R.string.canteen_list_fetch_failure));
        assertEquals(Section.CANTEEN_LIST, section());
    }
}
