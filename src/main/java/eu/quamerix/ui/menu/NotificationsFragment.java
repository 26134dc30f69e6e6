/*
 * Shows the current canteen's message on the notifications screen, reading it from the activity's
 * app state and falling back to a string resource when there is no usable message.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.ui.UIState;

public class NotificationsFragment extends StateManagingFragment {

    public NotificationsFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.NOTIFICATIONS;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView =  inflater.inflate(R.layout.fragment_notifications, container, false);

        // When no canteen is present, the TextView keeps whatever text the layout gives it.
        if (getMainActivity().appState.getCanteen().isPresent()) {
            String message = getMainActivity().appState.getCanteen().get().getMessage();
            // The pattern matches only an empty or all-whitespace message, such as three spaces.
            // That case and null both show the no-message string resource instead.
            if (message == null || message.matches("\\s*")){
                message = getResources().getString(R.string.fragment_notifications_no_message);

            }
            ((TextView) fragmentView.findViewById(R.id.notifications_message)).setText(message);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
