package eu.quamerix.ui.settings;

import android.support.v7.preference.PreferenceFragmentCompat;

import eu.quamerix.ui.NamedSection;
import eu.quamerix.ui.menu.MainActivity;

/**
 * Base of the settings screens. When shown, the screen reports its section to MainActivity, which
 * commits the pending back stack, and refreshes the toolbar title.
 */
public abstract class StateManagingPreferenceFragment extends PreferenceFragmentCompat implements NamedSection {

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().loadedSection(getSection());
        getMainActivity().setTitle();
    }
}
