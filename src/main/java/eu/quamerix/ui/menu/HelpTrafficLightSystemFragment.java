/*
 * Shows the traffic-light-system help screen within the app's section-based navigation. The
 * constructor pulls dependencies from the application component, getSection reports the UI section
 * this screen stands for, and onCreateView inflates the static layout.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.ui.UIState;

public class HelpTrafficLightSystemFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "HelpTrafficLightSystemFragment";

    public HelpTrafficLightSystemFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.HELP_TRAFFIC_LIGHT_SYSTEM;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View superView = inflater.inflate(R.layout.fragment_help_traffic_light_system, container, false);
        TextView link = ((TextView) superView.findViewById(R.id.fragment_help_traffic_light_system_link));
        // LinkMovementMethod lets this TextView react to taps on its link spans; without it the
        // links still show but tapping them does nothing.
        link.setMovementMethod(LinkMovementMethod.getInstance());
        return superView;
    }
}
