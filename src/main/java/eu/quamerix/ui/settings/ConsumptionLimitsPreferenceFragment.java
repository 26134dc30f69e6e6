/*
 * Shows the consumption limits settings screen loaded from an XML resource and reports its section
 * through getSection. onCreatePreferences wires up two reset entries. When tapped, each one moves
 * the consumption_limits_dish_calories seek bar to a fixed value: 550 for the female entry and 750
 * for the male one.
 */
package eu.quamerix.ui.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.view.MenuItem;

import com.pavelsikun.seekbarpreference.SeekBarPreference;

import eu.quamerix.R;
import eu.quamerix.ui.UIState;

/**
 * This fragment shows consumption limits preferences only.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConsumptionLimitsPreferenceFragment extends StateManagingPreferenceFragment {
    @Override
    public UIState.Section getSection() {
        return UIState.Section.SETTINGS_DISH_CONSUMPTION_LIMITS;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_consumption_limits);
        setHasOptionsMenu(true);

        Preference buttonFemale = getPreferenceManager().findPreference("consumption_limits_dish_calories_reset_female");
        // If an entry is absent from the resource, no listener is attached to it. Inside the
        // listener, the seek bar is looked up on each click and cast without a check, so that key
        // must name a SeekBarPreference.
        if (null != buttonFemale) {
            buttonFemale.setOnPreferenceClickListener(preference -> {
                SeekBarPreference seekbar = (SeekBarPreference) getPreferenceManager().findPreference("consumption_limits_dish_calories");
                seekbar.setCurrentValue(550);
                // Returning true marks the click as handled.
                return true;
            });
        }

        Preference buttonMale = getPreferenceManager().findPreference("consumption_limits_dish_calories_reset_male");
        if (null != buttonMale) {
            buttonMale.setOnPreferenceClickListener(preference -> {
                SeekBarPreference seekbar = (SeekBarPreference) getPreferenceManager().findPreference("consumption_limits_dish_calories");
                seekbar.setCurrentValue(750);
                return true;
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (Up) item is consumed here and does nothing else; every other item falls
        // through to the parent class.
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
