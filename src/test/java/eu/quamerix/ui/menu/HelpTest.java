/*
 * Opens the help menu from the drawer and checks that the topic count equals the help string
 * array. Tapping the first topic opens the traffic-light help, whose link text carries an https
 * URLSpan with LinkMovementMethod; About is then opened from the drawer.
 */
package eu.quamerix.ui.menu;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.AbsListView;
import android.widget.TextView;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: help topics, the traffic light help with its link, and About. */
public class HelpTest extends AppTestBase {

    @Test
    public void trafficLightTopicOpensItsHelpWithAWorkingLink() {
        launchToCanteenList();
        tapDrawerItem(R.id.action_help_menu);
        waitForSection(Section.HELP_MENU);
        AbsListView topics = view(R.id.fragment_help_menu_list);
        assertEquals(activity.getResources().getStringArray(R.array.fragment_help_menu_items).length, topics.getCount());

        // Tapping row 1 leaves the section at HELP_MENU.
        clickRow(topics, 1);
        assertEquals(Section.HELP_MENU, section());
        clickRow(topics, 0);
        waitForSection(Section.HELP_TRAFFIC_LIGHT_SYSTEM);
        TextView link = view(R.id.fragment_help_traffic_light_system_link);
        // LinkMovementMethod is what lets the URLSpan respond to taps.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        // Only the first span is checked, and only for its https scheme.
        assertTrue(spans[0].getURL().startsWith("https://"));

        tapDrawerItem(R.id.action_about);
        waitForSection(Section.ABOUT);
    }
}
