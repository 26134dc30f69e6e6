/*
 * Replaces FlurryAgent.logEvent with a shadow that records each call as one string: the event name
 * followed by the sections, itemTitle and opened parameters. The test drives the app through
 * entering screens, a toolbar click, back presses, the exit toast, the drawer and a pause, and
 * checks that each matching entry was recorded.
 */
package eu.quamerix.ui.menu;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertTrue;

/** Job 15: what the app logs goes through Flurry to FlurryAgent. */
@Config(shadows = AnalyticsTest.RecordingFlurryAgent.class)
public class AnalyticsTest extends AppTestBase {

    @Implements(FlurryAgent.class)
    public static class RecordingFlurryAgent {
        /**
         * Static, so it outlives each test; the test clears it before launching.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> parameters) {
            // A parameter that was not sent prints as "null", which is why the expected strings
            // contain entries such as "null null".
            events.add(event + " " + parameters.get("sections") + " " + parameters.get("itemTitle") + " " + parameters.get("opened"));
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    private void assertLogged(String event) {
        assertTrue(event + " in " + RecordingFlurryAgent.events, RecordingFlurryAgent.events.contains(event));
    }

    @Test
    public void entriesClicksToastsBackDrawerAndPauseAreLogged() {
        RecordingFlurryAgent.events.clear();
        launchToCanteenList();
        openMenuOfRow(0);
        assertLogged("Enter [SPLASH] null null");
        assertLogged("Enter [DISH_LIST] null null");

        tapToolbarItem(R.id.action_show_notifications);
        waitForSection(Section.NOTIFICATIONS);
        assertLogged("Click [DISH_LIST] action_show_notifications null");

        pressBack();
        assertLogged("Back [NOTIFICATIONS] null null");
        waitForSection(Section.DISH_LIST);
        pressBack();
        // On the dish list, back first shows the exit warning toast instead of leaving, and that
        // toast is logged under the Toast event.
        waitForToast(activity.getString(R.string.warn_another_press_will_exit));
        assertLogged("Toast [DISH_LIST] null null");
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertLogged("Drawer [DISH_LIST] null true");
        controller.pause();
        assertLogged("Pause [DISH_LIST] null null");
        // Resumed again so that closeApp's pause, stop and destroy start from the resumed state.
        controller.resume();
    }
}
