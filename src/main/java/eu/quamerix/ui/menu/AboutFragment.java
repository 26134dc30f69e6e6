/*
 * Shows a static about screen inflated from a layout resource, and reports the ABOUT section to
 * its StateManagingFragment parent. Dependencies are injected when the object is constructed.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.ui.UIState;

public class AboutFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "AboutFragment";

    public AboutFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.ABOUT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        View superView = inflater.inflate(R.layout.fragment_about, container, false);
        return superView;
    }
}
