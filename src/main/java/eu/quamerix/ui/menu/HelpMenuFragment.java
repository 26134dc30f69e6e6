/*
 * Lists the help topics from the fragment_help_menu_items string array. Tapping a row compares its
 * text with the traffic-light topic string; on a match, the tap is logged through flurry and the
 * activity moves to a UI state whose only active section is HELP_TRAFFIC_LIGHT_SYSTEM. No other
 * row does anything.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.ui.UIState;

import java.util.Arrays;

import java8.util.Sets;

import javax.inject.Inject;

public class HelpMenuFragment extends StateManagingFragment {

    private static final String DEBUG_TAG = "HelpMenuFragment";

    @Override
    public UIState.Section getSection() {
        return UIState.Section.HELP_MENU;
    }

    @Inject
    Flurry flurry;

    public HelpMenuFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    private AbsListView listView;
    private ArrayAdapter<String> arrayAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built once in onCreate and reattached by every onCreateView, so its
        // entries come from the string array as read when the fragment was created.
        arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, Arrays.asList(getResources().getStringArray(R.array.fragment_help_menu_items)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_help_menu, container, false);

        listView = (AbsListView)view.findViewById(R.id.fragment_help_menu_list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(((parent, view1, position, id) -> {
            final String item = arrayAdapter.getItem(position);
            Log.d(DEBUG_TAG, "onMenuListClick: " + item);
            // Rows are matched by their displayed text, so this branch depends on the array entry
            // equalling the traffic-light topic string exactly.
            if (item.equals(getResources().getString(R.string.fragment_help_menu_traffic_light_system))) {
                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), "fragment_help_menu_traffic_light_system");
                getMainActivity().gotoNewState(new UIState().updateActiveSections(Sets.of(UIState.Section.HELP_TRAFFIC_LIGHT_SYSTEM)));
            }
        }));

        return view;
    }
}
