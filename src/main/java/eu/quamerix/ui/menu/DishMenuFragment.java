/*
 * Shows the current menu as a list of dish rows. Each MenuItem from appState becomes an Item, and
 * the personalised switch can sort the items by allergen safety and diet fit. populateView
 * rebuilds itemList, which is the very list MenuListAdapter renders, then asks webServiceInterface
 * for each dish's thumbnail; the DishMenuImageRetrievedEvent handler copies each image into the
 * matching Item. The fragment is on the EventBus from onResume to onPause, so image and basket
 * events reach it only while it is resumed. Tapping a row requests the dish detail, and tapping
 * the plus icon asks the activity to add the dish to the basket.
 */
package eu.quamerix.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.model.Diet;
import eu.quamerix.model.MenuItem;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.events.BasketUpdatedEvent;
import eu.quamerix.ui.events.DishMenuImageRetrievedEvent;
import eu.quamerix.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DishMenuFragment extends StateManagingFragment {

    private static final String DEBUG_TAG = "DishMenuFragment";

    /**
     * This is the same list object handed to MenuListAdapter in onCreate, so populateView must
     * clear and refill it in place; assigning a new list would leave the adapter showing the old
     * one.
     */
    List<Item> itemList;

    @Override
    public UIState.Section getSection() {
        return UIState.Section.DISH_LIST;
    }

    public DishMenuFragment() {
        // Injection runs in the constructor, so webServiceInterface, appState and flurry are set
        // before any lifecycle callback uses them.
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Inject
    WebServiceInterface webServiceInterface;

    @Inject
    AppState appState;

    /**
     * Display data for one row; thumb stays null until a matching image event arrives.
     */
    public static class Item {
        /**
         * Per diet type: the dish has it (its name is shown); the dish lacks it but the user does
         * not require it; or the dish lacks it and the user's diet profile requires it, which
         * lowers the dish in the personalised sort.
         */
        public enum DietTypeCompatibility {
            DIET_TYPE_PRESENT_AND_COMPATIBLE,
            DIET_TYPE_NOT_PRESENT_AND_COMPATIBLE,
            DIET_TYPE_NOT_PRESENT_AND_NOT_COMPATIBLE
        }

        public String name;
        public String price;
        public Bitmap thumb;
        public String dishId;

        // Null if it doesn't need to be displayed, otherwise represents whether it's present in each
        // diet type
        public DietTypeCompatibility[] dietTypeOK;

        // Null if it doesn't need to be displayed, otherwise represents whether it's compatible
        // with currently specified allergens
        public Boolean allergenOK;

        public Item(String _name, String _price, Bitmap _thumb, String _dishId,
                    DietTypeCompatibility[] _dietTypeOK, Boolean _allergenOK,
                    MenuItem _menuItem) {
            name = _name;
            price = _price;
            thumb = _thumb;
            dishId = _dishId;
            dietTypeOK = _dietTypeOK;
            allergenOK = _allergenOK;
            menuItem = _menuItem;
        }

        /**
         * Kept so that the basket check and the add request can work on the model object rather
         * than on dishId.
         */
        public MenuItem menuItem;
    }

    /**
     * Inner, not static, because binding uses the fragment's getResources, getMainActivity and
     * flurry.
     */
    public class MenuListAdapter extends BaseAdapter {

        private List<Item> list;

        private LayoutInflater layoutInflater;

        public MenuListAdapter(Activity activity, List<Item> _list) {
            list = _list;
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // Positions double as ids, so an id refers to a different dish after populateView
            // re-sorts or refills the list.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled view still holds the last row's state, which is why thumb, alpha and the
            // basket icon are set in both branches below.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_dish_menu, null);
            }

            final Item item = list.get(i);
            final int position = i;

            if (item.name != null) {
                ((TextView)view.findViewById(R.id.dish_menu_item_name)).setText(item.name);
            }

            if (item.price != null) {
                ((TextView)view.findViewById(R.id.dish_menu_item_price)).setText(item.price);
            }

            if (item.thumb != null) {
                ((ImageView)view.findViewById(R.id.dish_menu_item_thumb)).setImageBitmap(item.thumb);
            } else {
                ((ImageView)view.findViewById(R.id.dish_menu_item_thumb)).setImageDrawable(null);
            }

            if (item.dietTypeOK != null) {
                // Display names are matched to dietTypeOK by index, and only PRESENT entries are
                // joined. Example: [PRESENT, NOT_PRESENT_AND_COMPATIBLE, PRESENT] with names [a,
                // b, c] gives "a, c"; with no PRESENT entries, reduce is empty and the text
                // becomes "".
                final String[] displayNames = getResources().getStringArray(R.array.diet_type_display_names);

                // FIXME: Assert length equals array of display names

                final Optional<String> dietTypes =
                    IntStreams.range(0, item.dietTypeOK.length)
                        .mapToObj(i0 -> Pair.create(i0, item.dietTypeOK[i0]))
                        .filter(p -> p.second == Item.DietTypeCompatibility.DIET_TYPE_PRESENT_AND_COMPATIBLE)
                        .map(p -> displayNames[p.first])
                        .reduce((a, b) -> a + ", " + b);

                ((TextView)view.findViewById(R.id.dish_menu_item_diet_types)).setText(dietTypes.orElse(""));
            }

            // In personalised mode a dish with a dangerous allergen is drawn at half opacity. Null
            // or true restores full opacity, which a recycled view needs.
            if (item.allergenOK != null) {
                if (!item.allergenOK) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1.0f);
                }
            } else {
                view.setAlpha(1.0f);
            }

            // The icon mirrors basket membership at bind time, and the listener is set again on
            // every bind so it captures this row's item and position.
            if (getMainActivity().isInBasket(item.menuItem)) {
                ((ImageView)view.findViewById(R.id.dish_menu_item_add_item))
                        .setImageResource(R.drawable.check_circle_outline);
            } else {
                ((ImageView)view.findViewById(R.id.dish_menu_item_add_item))
                        .setImageResource(R.drawable.plus_circle_outline);
            }
            ((ImageView)view.findViewById(R.id.dish_menu_item_add_item)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on a dish already in the basket does nothing. Otherwise the icon
                    // turns to the check at once, without waiting for the BasketUpdatedEvent.
                    if (!getMainActivity().isInBasket(item.menuItem)) {
                        Log.d(DEBUG_TAG, "Plus icon at position " + position + " clicked");
                        getMainActivity().requestAddToBasket(item.menuItem);
                        ((ImageView)view).setImageResource(R.drawable.check_circle_outline);
                        flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), item.name, item.dishId, "basket_item_add_item");
                    }
                }
            });

            return view;
        }
    }

    /**
     * Limits the image failure toast to one per created view; onCreateView resets it.
     */
    private boolean imagesNotFoundReported;
    private AbsListView listView;
    /**
     * Every read of this preference defaults to false, so the personalised menu is off until the
     * switch is turned on.
     */
    private static final String PREFERENCE_KEY_PERSONAL_MENU = "pref_personal_menu";
    private MenuListAdapter menuListAdapter;

    @Inject
    Flurry flurry;

    @Override
    public void onResume() {
        super.onResume();

        // Registering before populateView means no image result posted for the fetches it starts
        // can be missed.
        EventBus.getDefault().register(this);
        populateView();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The image may arrive off the main thread, so the work is posted to the UI thread. A null
     * image only shows a toast once. Otherwise the first Item with the same dishId gets the bitmap
     * and the list redraws; if no Item matches, for example after the list was rebuilt, the image
     * is dropped.
     */
    @Subscribe
    public void onMessageEvent(DishMenuImageRetrievedEvent event) {
        Log.d(DEBUG_TAG, event.toString());

        getActivity().runOnUiThread(() -> {
            if (event.getImage() == null) {
                if (!imagesNotFoundReported) {
                    imagesNotFoundReported = true;
                    flurry.logToast(getMainActivity().getLastUIState().getActiveSections(), "dish_menu_images_fetch_failure");
                    Toast.makeText(getActivity(), R.string.dish_menu_images_fetch_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                for (Item item : itemList) {
                    if (item.dishId.equals(event.getDishId())) {
                        item.thumb = event.getImage();
                        menuListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds a log line of the basket's entries. Because the reduce identity is "", the result
     * starts with " ||| " before the first entry, and an empty basket gives "".
     */
    @Subscribe
    public void onMessageEvent(BasketUpdatedEvent event) {
        Log.d(DEBUG_TAG, event.toString());

        final Double calories = getMainActivity().getBasketCalories();
        final String basket = StreamSupport.stream(appState.getBasket().entrySet())
                .map(x -> x.getKey().getName() + ", " +
                        x.getKey().getCalories() + ", x" +
                        String.valueOf(x.getValue()))
                .reduce("", (a, b) -> a + " ||| " + b);

        Log.d(DEBUG_TAG, "Calories:" + calories + ", Basket:" + basket);

        // The toast is posted to the main thread because the event may be delivered on another
        // thread.
        getMainActivity().runOnUiThread(() -> {
            flurry.logToast(getMainActivity().getLastUIState().getActiveSections(), "basket_updated_message");
            Toast.makeText(getMainActivity(), R.string.basket_updated_message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The list and adapter are created once per fragment instance and survive view recreation, so
     * onCreateView attaches the same adapter again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemList = new ArrayList<Item>();
        menuListAdapter = new MenuListAdapter(getActivity(), itemList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dish_menu, container, false);

        // Reset so that a freshly created view can report missing images once more.
        imagesNotFoundReported = false;

        listView = (AbsListView)view.findViewById(R.id.fragment_dish_menu_list);
        listView.setAdapter(menuListAdapter);
        // Needs appState to hold menu items that include this row's dishId; both Optional.get
        // calls throw otherwise.
        listView.setOnItemClickListener(((parent, view1, position, id) -> {
            Item item = itemList.get(position);

            final Optional<MenuItem> mi =
                    StreamSupport.stream(appState.getMenuItems().get())
                            .filter(x -> x.getId().equals(item.dishId))
                            .findFirst();

            Log.d(DEBUG_TAG, "onMenuListClick: " + item.name + " / " + item.dishId);
            Log.d(DEBUG_TAG, "The uppercased hashed id is: " + Utility.sha1UpperCase(item.dishId));

            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), item.name, item.dishId, "Select");
            // Sends the id in the same Utility.sha1UpperCase form that is logged above, together
            // with the matching MenuItem.
            webServiceInterface.getDishDetail(Utility.sha1UpperCase(item.dishId), mi.get());
        }));

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        ((Switch)view.findViewById(R.id.fragment_dish_menu_list_personalised)).setChecked(
                sharedPref.getBoolean(PREFERENCE_KEY_PERSONAL_MENU, false)
        );
        if (sharedPref.getBoolean(PREFERENCE_KEY_PERSONAL_MENU, false)) {
            ((Switch)view.findViewById(R.id.fragment_dish_menu_list_personalised)).setText(R.string.fragment_dish_menu_disable_personal_menu);
        }

        ((Switch)view.findViewById(R.id.fragment_dish_menu_list_personalised)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The preference is committed before populateView runs because populateView reads the
            // flag back from SharedPreferences. The log call that follows needs a canteen in
            // appState.
            final SharedPreferences.Editor editor = sharedPref.edit();

            if (isChecked) {
                buttonView.setText(R.string.fragment_dish_menu_disable_personal_menu);
            } else {
                buttonView.setText(R.string.fragment_dish_menu_enable_personal_menu);
            }

            editor.putBoolean(PREFERENCE_KEY_PERSONAL_MENU, isChecked);
            editor.commit();

            populateView();

            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), "Personalised", appState.getCanteen().get().getName(), isChecked ? "Enabled" : "Disabled");
        });

        return view;
    }

    /**
     * Rebuilds itemList from appState. If no menu items are present, the list is just cleared. In
     * personalised mode the items are sorted first; then rows are built, the adapter is notified,
     * and one thumbnail request per dish is sent when a canteen is set.
     */
    public void populateView() {

        itemList.clear();

        if (appState.getMenuItems().isPresent()) {

            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

            List<MenuItem> menuItems = appState.getMenuItems().get();

            if (sharedPref.getBoolean(PREFERENCE_KEY_PERSONAL_MENU, false)) {

                // Sort the personalised menu, putting the "best" items at the top

                menuItems = StreamSupport.stream(menuItems)
                // Sort allergen-safe items first, then by number of compatible diet types, descending.
                .sorted((m1, m2) -> {
                    final Item.DietTypeCompatibility[] m1dietTypeCompatibilities =
                            getDietTypeOK(sharedPref, m1);
                    final Boolean m1AllergenOK =
                            getAllergenOK(sharedPref, m1);

                    final Item.DietTypeCompatibility[] m2dietTypeCompatibilities =
                            getDietTypeOK(sharedPref, m2);
                    final Boolean m2AllergenOK =
                            getAllergenOK(sharedPref, m2);

                    int result;

                    // The Booleans come from autoboxing a primitive, so they are the shared
                    // TRUE/FALSE instances and != compares values. Example: m1 safe and m2 not
                    // gives -1, so m1 sorts first; on a tie, the diets not marked NOT_COMPATIBLE
                    // are counted and compared in reverse, so counts 3 against 1 give -1 and m1
                    // goes first.
                    if (m1AllergenOK != m2AllergenOK) {
                        result = m1AllergenOK ? -1 : 1;
                    } else {
                        final Long m1dietsPresentCount =
                                StreamSupport.stream(Arrays.asList(m1dietTypeCompatibilities))
                                        .filter(d -> d != Item.DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_NOT_COMPATIBLE)
                                        .collect(Collectors.counting());

                        final Long m2dietsPresentCount =
                                StreamSupport.stream(Arrays.asList(m2dietTypeCompatibilities))
                                        .filter(d -> d != Item.DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_NOT_COMPATIBLE)
                                        .collect(Collectors.counting());

                        result = m2dietsPresentCount.compareTo(m1dietsPresentCount);
                    }

                    return result;
                })
                .collect(Collectors.toList());
            }

            for (MenuItem menuItem : menuItems) {

                // A known currency symbol goes before the price; otherwise the currency follows
                // it. Example: symbol "€" and price "4.50" give "€4.50"; with no symbol and
                // currency "EUR" the result is "4.50EUR".
                final String price =
                        Utility.getCurrencySymbol(menuItem.getCurrency()).map(s -> s + menuItem.getPrice()).orElse(menuItem.getPrice() + menuItem.getCurrency());

                final Item.DietTypeCompatibility[] dietTypeCompatibilities =
                        getDietTypeOK(sharedPref, menuItem);

                // Outside personalised mode no row is dimmed, but diet labels are still computed
                // and shown.
                final Boolean allergenOK =
                        sharedPref.getBoolean(PREFERENCE_KEY_PERSONAL_MENU, false) ?
                        getAllergenOK(sharedPref, menuItem) : true;

                itemList.add(
                        new Item(
                                menuItem.getName(),
                                price,
                                null,
                                menuItem.getId(),
                                dietTypeCompatibilities,
                                allergenOK,
                                menuItem
                            )
                        );
            }

            // Rows appear before any thumbnail exists; the image events fill them in later.
            menuListAdapter.notifyDataSetChanged();

            for (MenuItem menuItem : menuItems) {
                // Image requests need the canteen id, so without a canteen no thumbnails are
                // fetched.
                if (appState.getCanteen().isPresent()) {
                    webServiceInterface.getMenuDishImage(
                            appState.getCanteen().get().getId().toString(), menuItem.getId(), menuItem.getThumbnail()
                    );
                }
            }
        }
    }

    @NonNull
    private Item.DietTypeCompatibility[] getDietTypeOK(SharedPreferences sharedPref, MenuItem menuItem) {
        final List<String> dietTypeModelNames =
                Arrays.asList(getResources().getStringArray(R.array.diet_type_model_names));

        final Set<String> menuItemDietTypeNames =
                StreamSupport.stream(menuItem.getDiets()).map(Diet::getDiet).collect(Collectors.toSet());

        final List<Pair<String, Item.DietTypeCompatibility>> noProfileDietTypeModelNameCompatibilities =
                StreamSupport.stream(dietTypeModelNames)
                        // Create model name to menu item presence Pairs
                        .map(dm -> Pair.create(dm, menuItemDietTypeNames.contains(dm)))
                        // Create model name to compatibility Pairs
                        .map(m -> Pair.create(m.first,
                                m.second ?
                                        Item.DietTypeCompatibility.DIET_TYPE_PRESENT_AND_COMPATIBLE :
                                        Item.DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_COMPATIBLE))
                        .collect(Collectors.toList());

        Item.DietTypeCompatibility[] dietTypeOK;

        // When the diet profile is off, no diet type is required, so a missing diet is never
        // marked incompatible.
        if (!sharedPref.getBoolean("pref_diet_type_enabled", false)) {
            dietTypeOK =
                    StreamSupport.stream(noProfileDietTypeModelNameCompatibilities)
                            .map(e -> e.second)
                            .collect(Collectors.toList()).toArray(new Item.DietTypeCompatibility[0]);

        } else {
            final List<String> dietTypePrefKeys =
                    Arrays.asList(getResources().getStringArray(R.array.diet_type_pref_keys));

            // A missing per-diet key counts as required, because the default is true.
            final List<Pair<String, Boolean>> dietTypePrefRequired =
                    StreamSupport.stream(dietTypePrefKeys)
                            .map(pref -> Pair.create(pref, sharedPref.getBoolean(pref, true)))
                            .collect(Collectors.toList());

            // Pair each model name compatibility with the matching diet type preference
            if (noProfileDietTypeModelNameCompatibilities.size() != dietTypePrefRequired.size()) {
                // Preferences are paired with model names by position, so the two resource arrays
                // must have the same length.
                throw new AssertionError();
            }

            final List<Pair<Pair<String, Item.DietTypeCompatibility>, Pair<String, Boolean>>> noProfilePrefPairs =
                IntStreams.range(0, noProfileDietTypeModelNameCompatibilities.size())
                        .mapToObj(i ->
                                Pair.create(
                                    noProfileDietTypeModelNameCompatibilities.get(i),
                                    dietTypePrefRequired.get(i)))
                        .collect(Collectors.toList());

            // Only a missing diet that the user requires becomes NOT_COMPATIBLE; present diets
            // stay PRESENT whatever the preference says.
            final List<Item.DietTypeCompatibility> dietTypeCompatibilitiesList =
                StreamSupport.stream(noProfilePrefPairs)
                        .map(p ->
                                p.first.second == Item.DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_COMPATIBLE &&
                                        p.second.second ?
                                    Item.DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_NOT_COMPATIBLE :
                                    p.first.second)
                        .collect(Collectors.toList());

            dietTypeOK = dietTypeCompatibilitiesList.toArray(new Item.DietTypeCompatibility[0]);
        }
        return dietTypeOK;
    }

    @NonNull
    private Boolean getAllergenOK(SharedPreferences sharedPref, MenuItem menuItem) {
        return !StreamSupport.stream(menuItem.getAllergens())
                .map(allergen -> getMainActivity().singleAllergenDanger(sharedPref, allergen))
                .anyMatch(allergenDanger -> allergenDanger.dangerous);
    }
}
