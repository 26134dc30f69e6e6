package eu.quamerix.ui.menu;

import android.support.v4.app.Fragment;

import eu.quamerix.ui.NamedSection;

/**
 * Base of every full screen. When shown, the screen reports its section to MainActivity, which
 * commits the pending back stack, and refreshes the toolbar title.
 */
public abstract class StateManagingFragment extends Fragment implements NamedSection {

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
