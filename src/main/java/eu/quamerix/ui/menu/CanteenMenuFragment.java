/*
 * Shows the canteens from appState and lets the user highlight one; the OK button then asks
 * webServiceInterface for that canteen's menu. onCreate builds MenuListAdapter over the canteen
 * list with the first entry preselected, and onCreateView binds it to the list view. The click
 * handlers move the selection inside the adapter. The adapter's selectedPosition is the one shared
 * selection state, read by the OK handler; -1 means nothing is selected.
 */
package eu.quamerix.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.model.Canteen;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;

import java.util.List;

import java8.util.function.BiConsumer;

import javax.inject.Inject;

public class CanteenMenuFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "CanteenMenuFragment";
    @Inject
    WebServiceInterface webServiceInterface;
    @Inject
    AppState appState;
    @Inject
    Flurry flurry;
    private MenuListAdapter menuListAdapter;
    private AbsListView listView;

    public CanteenMenuFragment() {
        // The application's component fills the fields here, so appState and the others are set
        // before onCreate reads them.
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.CANTEEN_LIST;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Canteen> canteens = appState.getCanteens().get();
        // Zero canteens gives -1, which leaves nothing highlighted and the OK button inert;
        // otherwise the first canteen (index 0) starts selected.
        int selectedPosition = canteens.size() > 0 ? 0 : -1;
        menuListAdapter = new MenuListAdapter(getActivity(), canteens, selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_canteen_selection, container, false);

        listView = (AbsListView)superView.findViewById(R.id.fragment_canteen_selection_list);
        listView.setAdapter(menuListAdapter);
        // A row tap only moves the highlight and logs it; the menu is fetched only from the OK
        // button.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Canteen canteen = appState.getCanteens().get().get(position);
            Log.d(DEBUG_TAG, "onMenuListClick: " + canteen.getName());

            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),canteen.getName(),canteen.getId().toString(),"Enter");

            MenuListAdapter adapter = (MenuListAdapter)parent.getAdapter();
            // Goes through setSelectedPosition so the list redraws and the old row loses its
            // highlight.
            adapter.setSelectedPosition(position);
        });

        superView.findViewById(R.id.fragment_canteen_selection_ok_button).setOnClickListener(v -> {
            // Nothing is selected when there are no canteens
            if (menuListAdapter.getSelectedPosition() < 0) {
                return;
            }
            Canteen selectedCanteen = appState.getCanteens().get().get(menuListAdapter.getSelectedPosition());

            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),"fragment_canteen_selection_ok_button");
            webServiceInterface.getMenu(selectedCanteen.getId().toString());
        });

        return superView;
    }

    /**
     * Adapter over a fixed list reference plus one selected index; the row at that index gets the
     * primary colour background.
     */
    public class MenuListAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private List<Canteen> list;
        private int selectedPosition;

        public MenuListAdapter(Activity activity, List<Canteen> list, int selectedPosition) {
            this.selectedPosition = selectedPosition;
            this.list = list;
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, so the name and the background below must be
            // set on every call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_canteen_selection, null);
            }

            Canteen canteen = list.get(position);

            TextView name = (TextView)convertView.findViewById(R.id.canteen_selection_item_name);
            name.setText(canteen.getName());

            BiConsumer<View, Integer> setColor = (view, theColor) ->
                view.findViewById(R.id.canteen_selection_item_contents).setBackgroundColor(getResources().getColor(theColor));

            // Both branches are needed: a recycled row may still carry the highlight from the
            // position it showed before.
            if(position == selectedPosition) {
                setColor.accept(convertView,R.color.ColorPrimary);
            } else {
                setColor.accept(convertView,R.color.transparent);
            }

            return convertView;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Makes the list call getView for the visible rows, which re-applies the colours for
            // the new index.
            notifyDataSetChanged();
        }

    }

}
