/*
 * Opens Poole House's menu before each test, then opens one settings screen through the drawer.
 * Each test checks that the screen's preferences exist and that clicking or setting them writes
 * the expected values to the shared prefs. The allergen test then goes back to the menu to see the
 * dimming those values cause.
 */
package eu.quamerix.ui.menu;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SeekBarPreference;
import android.widget.AbsListView;
import android.widget.Switch;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 10: the four settings screens, and what the other screens read from them. */
public class SettingsTest extends AppTestBase {

    @Before
    public void openPooleHouseMenu() {
        launchToCanteenList();
        openMenuOfRow(0);
    }

    /**
     * The current screen must be a PreferenceFragmentCompat, and a missing key fails the test with
     * the key as the message.
     */
    private Preference preference(String key) {
        Preference preference = ((PreferenceFragmentCompat) screen()).findPreference(key);
        assertNotNull(key, preference);
        return preference;
    }

    @Test
    public void allergensToggledInSettingsDimTheirDishes() {
        tapDrawerItem(R.id.action_allergens);
        waitForSection(Section.SETTINGS_ALLERGENS);
        // Every key in allergen_pref_keys must be on this screen.
        for (String key : activity.getResources().getStringArray(R.array.allergen_pref_keys)) {
            preference(key);
        }
        // Each click turns its pref from off to on, as the checks below confirm.
        preference("allergen_enabled").performClick();
        preference("allergen_milk").performClick();
        assertTrue(prefs().getBoolean("allergen_enabled", false));
        assertTrue(prefs().getBoolean("allergen_milk", false));

        pressBack();
        waitForSection(Section.DISH_LIST);
        ((Switch) view(R.id.fragment_dish_menu_list_personalised)).setChecked(true);
        AbsListView list = view(R.id.fragment_dish_menu_list);
        // With milk flagged and the personalised menu on, the last row is dimmed to 0.5.
        assertEquals(0.5f, row(list, 3).getAlpha(), 0.001);
    }

    @Test
    public void dietTypeScreenHoldsItsSwitches() {
        tapDrawerItem(R.id.action_diet_type);
        waitForSection(Section.SETTINGS_DIET_TYPE);
        preference("pref_diet_type_enabled").performClick();
        assertTrue(prefs().getBoolean("pref_diet_type_enabled", false));
        for (String key : activity.getResources().getStringArray(R.array.diet_type_pref_keys)) {
            preference(key);
        }
    }

    @Test
    public void resetButtonsSetTheCalorieLimit() {
        tapDrawerItem(R.id.action_dietary_restrictions);
        waitForSection(Section.SETTINGS_DISH_CONSUMPTION_LIMITS);
        // The female reset stores 550 and the male reset 750, each overwriting the other.
        preference("consumption_limits_dish_calories_reset_female").performClick();
        assertEquals(550, prefs().getInt("consumption_limits_dish_calories", 0));
        preference("consumption_limits_dish_calories_reset_male").performClick();
        assertEquals(750, prefs().getInt("consumption_limits_dish_calories", 0));
    }

    @Test
    public void generalSettingsStoreTheWelcomeFlagAndLogoTimeAsAnInt() {
        tapDrawerItem(R.id.action_settings);
        waitForSection(Section.SETTINGS_GENERAL);
        ((SeekBarPreference) preference("show_logo_time")).setValue(4);
        // The seek bar value is stored as an int, so getInt reads it without a type error.
        assertEquals(4, prefs().getInt("show_logo_time", 2));
        preference("show_welcome_screen_next_time").performClick();
        assertTrue(prefs().getBoolean("show_welcome_screen_next_time", false));
    }
}
