/*
 * Builds its list from the pref_allergens resource and reports SETTINGS_ALLERGENS, which the base
 * class passes to MainActivity each time the screen resumes.
 */
package eu.quamerix.ui.settings;

import android.os.Bundle;

import eu.quamerix.R;
import eu.quamerix.ui.UIState;

/**
 * This fragment shows allergen preferences only.
 */
public class AllergensPreferenceFragment extends StateManagingPreferenceFragment {
    @Override
    public UIState.Section getSection() {
        return UIState.Section.SETTINGS_ALLERGENS;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_allergens);
    }
}
