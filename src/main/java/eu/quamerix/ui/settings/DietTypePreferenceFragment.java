/*
 * Builds its list from the pref_diet_type resource and reports SETTINGS_DIET_TYPE, which the base
 * class passes to MainActivity each time the screen resumes.
 */
package eu.quamerix.ui.settings;

import android.os.Bundle;

import eu.quamerix.R;
import eu.quamerix.ui.UIState;

/**
 * This fragment shows diet type preferences only.
 */
public class DietTypePreferenceFragment extends StateManagingPreferenceFragment {
    @Override
    public UIState.Section getSection() {
        return UIState.Section.SETTINGS_DIET_TYPE;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_diet_type);
    }
}
