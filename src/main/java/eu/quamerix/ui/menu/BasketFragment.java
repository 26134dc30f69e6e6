/*
 * Shows the basket as a list with one row per MenuItem key in the app state's basket map, giving
 * its price text, count, diet-type and allergen compatibility, and a thumbnail added later. While
 * the fragment is resumed it is registered on the default EventBus. populateView refills the
 * shared itemList, notifies the adapter, then requests a thumbnail for each dish; each
 * DishMenuImageRetrievedEvent reply patches the matching row. A BasketUpdatedEvent reruns
 * populateView on the UI thread. Row taps request dish details by the SHA-1 upper-cased id, and
 * the plus, minus and reset controls pass basket changes to the main activity.
 */
package eu.quamerix.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.model.Allergen;
import eu.quamerix.model.Diet;
import eu.quamerix.model.MenuItem;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.events.BasketUpdatedEvent;
import eu.quamerix.ui.events.DishMenuImageRetrievedEvent;
import eu.quamerix.ui.menu.BasketFragment.Item.DietTypeCompatibility;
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

public class BasketFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "BasketFragment";

    private AbsListView listView;
    private MenuListAdapter menuListAdapter;

    /**
     * This is the adapter's backing list. It is created once in onCreate and is cleared and
     * refilled in place, so the adapter's reference to it stays valid.
     */
    List<Item> itemList;
    /**
     * These three fields are filled by the component injection in the constructor, so they are set
     * before any lifecycle callback runs.
     */
    @Inject
    WebServiceInterface webServiceInterface;
    @Inject
    Flurry flurry;
    @Inject
    AppState appState;

    /**
     * Limits the image-fetch failure log and toast to once per view creation. onCreateView resets
     * it, and the first null image sets it.
     */
    private boolean imagesNotFoundReported;

    /**
     * Holds the display data for one basket row. thumb starts null and is filled by the image
     * handler. dietTypeOK has one entry per diet_type_model_names entry, in the same order.
     */
    public static class Item {
        /**
         * PRESENT means the dish has that diet type. NOT_PRESENT_AND_COMPATIBLE means the dish
         * lacks it but it is not required, either because the diet filter is off or because that
         * preference is off. NOT_COMPATIBLE means the dish lacks it while the preference is on.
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
        public DietTypeCompatibility[] dietTypeOK;
        public Boolean allergenOK;
        public MenuItem menuItem;
        public Integer quantity;

        public Item(String name, String price, Bitmap thumb, String dishId,
                    DietTypeCompatibility[] dietTypeOK, Boolean allergenOK,
                    MenuItem menuItem, Integer quantity) {
            this.name = name;
            this.price = price;
            this.thumb = thumb;
            this.dishId = dishId;
            this.dietTypeOK = dietTypeOK;
            this.allergenOK = allergenOK;
            this.menuItem = menuItem;
            this.quantity = quantity;
        }
    }

    public BasketFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.BASKET;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before populateView so that the image replies its fetch requests
        // produce can reach this fragment.
        EventBus.getDefault().register(this);
        populateView();
    }

    @Override
    public void onPause() {
        // Events posted while paused are not delivered to this fragment, but the next onResume
        // rebuilds the list from the app state anyway.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    // This receives the response from the getMenuDishImage() call in populateView().
    @Subscribe
    public void onMessageEvent(DishMenuImageRetrievedEvent e) {
        Log.d(DEBUG_TAG, e.toString());
        // With the default EventBus thread mode the handler runs on the posting thread, so
        // itemList and the adapter are touched only inside runOnUiThread.
        getActivity().runOnUiThread(() -> {
            if (e.getImage() != null) {
                // Find the matching item in the list.
                for (Item item : itemList) {
                    // Only the first row with an equal dishId receives the image. The event's
                    // canteenId is not checked.
                    if (item.dishId.equals(e.getDishId())) {
                        // Set the matching item's thumb parameter.
                        item.thumb = e.getImage();
                        // Notify the adapter.
                        menuListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            else {
                // populateView requests one image per basket item, so several failures can arrive
                // from one rebuild, but only the first one logs and toasts.
                if (!imagesNotFoundReported) {
                    imagesNotFoundReported = true;
                    flurry.logToast(getMainActivity().getLastUIState().getActiveSections(), "dish_menu_images_fetch_failure");
                    Toast.makeText(getActivity(),
                            R.string.dish_menu_images_fetch_failure,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and adapter exist once per fragment instance, before onCreateView attaches the
        // adapter, and populateView relies on both being non-null.
        itemList = new ArrayList<>();
        menuListAdapter = new MenuListAdapter(getActivity(), itemList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_basket, container, false);

        // Resetting the flag lets a newly created view report an image failure again.
        imagesNotFoundReported = false;

        listView = (AbsListView)superView.findViewById(R.id.fragment_basket);
        listView.setAdapter(menuListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Item item = itemList.get(position);
            // The tapped dish is looked up by its plain id in the app state's full menu list. Both
            // that Optional and the find result must be present, or get() throws.
            Optional<MenuItem> menuItemOptional = StreamSupport.stream(appState.getMenuItems().get())
                    .filter(menuItem -> menuItem.getId().equals(item.dishId))
                    .findFirst();
            Log.d(DEBUG_TAG, "onMenuListClick: " + item.name + " / " + item.dishId);
            Log.d(DEBUG_TAG, "The uppercased hashed id is: " + Utility.sha1UpperCase(item.dishId));
            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), item.name, item.dishId, "Enter");
            // The detail request uses the hashed id, while the MenuItem found above is passed
            // along unchanged.
            webServiceInterface.getDishDetail(Utility.sha1UpperCase(item.dishId), menuItemOptional.get());
        });
        ((TextView)superView.findViewById(R.id.fragment_basket_reset)).setOnClickListener(view -> {
            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), "fragment_basket_reset");
            // No rows are changed here; the list only changes when populateView runs again.
            getMainActivity().requestClearBasket();
        });

        return superView;
    }

    /**
     * Reads the same list object as itemList, so refilling that list and then calling
     * notifyDataSetChanged is all it needs. Each item id is simply its position.
     */
    public class MenuListAdapter extends BaseAdapter {
        private List<Item> list;
        private LayoutInflater layoutInflater;

        public MenuListAdapter(Activity activity, List<Item> list) {
            this.list = list;
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their previous content, so the thumbnail below is always either
            // set or cleared.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_basket, null);
            }
            Item item = list.get(position);
            if (item.name != null) {
                ((TextView)convertView.findViewById(R.id.basket_item_name)).setText(item.name);
            }
            if (item.price != null) {
                ((TextView)convertView.findViewById(R.id.basket_item_price)).setText(item.price);
            }
            if (item.thumb != null) {
                ((ImageView)convertView.findViewById(R.id.basket_item_thumb)).setImageBitmap(item.thumb);
            } else {
                ((ImageView)convertView.findViewById(R.id.basket_item_thumb)).setImageDrawable(null);
            }
            if (item.dietTypeOK != null) {
                // Index i of dietTypeOK is used to look up diet_type_display_names, so that array
                // needs at least as many entries as diet_type_model_names.
                String[] dietTypeNames = getResources().getStringArray(R.array.diet_type_display_names);
                IntStreams.range(0, item.dietTypeOK.length)
                        .mapToObj(dietTypeOKIndex -> Pair.create(dietTypeOKIndex, item.dietTypeOK[dietTypeOKIndex]))
                        .filter(indexAndDietTypeCompatibility -> indexAndDietTypeCompatibility.second ==
                                Item.DietTypeCompatibility.DIET_TYPE_PRESENT_AND_COMPATIBLE)
                        .map(indexAndDietTypeCompatibility -> dietTypeNames[indexAndDietTypeCompatibility.first])
                        .reduce((s, s2) -> s + ", " + s2);

                ((TextView)convertView.findViewById(R.id.basket_item_quantity)).setText("Quantity: " + item.quantity);
            }

            // The plus and minus icons request adding the item to or removing it from the basket.
            ((ImageView)convertView.findViewById(R.id.basket_item_add_item)).setOnClickListener(view -> {
                Log.d(DEBUG_TAG, "Plus icon at position " + position + " clicked");
                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), item.name, item.dishId, "basket_item_add_item");
                // The listeners are reattached on every getView call, so each one captures the
                // current row's item even when the view is recycled.
                getMainActivity().requestAddToBasket(item.menuItem);
            });
            ((ImageView)convertView.findViewById(R.id.basket_item_remove_item)).setOnClickListener(view -> {
                Log.d(DEBUG_TAG, "Minus icon at position " + position + " clicked");
                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(), item.name, item.dishId, "basket_item_remove_item");
                getMainActivity().requestRemoveFromBasket(item.menuItem);
            });

            return convertView;
        }
    }

    public void populateView() {
        // The list is cleared in place rather than replaced because the adapter holds this
        // reference. getView() must be non-null, so this must run after onCreateView. Calories are
        // rounded up for display, so 412.3 shows as 413 kcal.
        itemList.clear();

        // Update total calories
        Double calories = getMainActivity().getBasketCalories();
        ((TextView)getView().findViewById(R.id.fragment_basket_total_calories)).setText("Total Calories " + (int)Math.ceil(calories) + " kcal");

        // The SharedPreferences object holds the user's allergen and diet type preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The map's keys give the rows and its values give the quantities. The row order follows
        // the key set's iteration order. If a symbol is found for the currency, say "€", a price
        // of 4.50 shows as "€4.50"; otherwise it shows as the price followed by the raw currency
        // value, such as "4.50EUR".
        Set<MenuItem> basketMenuItems = appState.getBasket().keySet();

        // For each menu item in the basket, we add an element to the item list associated
        // with it.
        for (MenuItem menuItem : basketMenuItems) {
            // Compute the price string.
            String marketPrice = Utility.getCurrencySymbol(menuItem.getCurrency())
                    .map(currencySymbol -> currencySymbol + menuItem.getPrice())
                    .orElse(menuItem.getPrice() + menuItem.getCurrency());

            // Get the diet compatibilities and allergen compatibilities.
            DietTypeCompatibility[] dietTypeOK = getDietTypeOK(prefs, menuItem);
            Boolean allergenOK = getAllergenOK(prefs, menuItem);

            // The count of items is fetched from the AppState's basket map.
            Integer quantity = appState.getBasket().get(menuItem);
            // The thumbnail starts as null and is filled in when a matching image event arrives.
            itemList.add(new Item(menuItem.getName(), marketPrice, null, menuItem.getId(), dietTypeOK, allergenOK, menuItem, quantity));
        }
        // Finally notify the adapter that the list contents have changed.
        menuListAdapter.notifyDataSetChanged();

        // Fetch the thumbnails for each of the displayed menu items.
        for (MenuItem menuItem : basketMenuItems) {
            // Images are requested only after every row exists, so each reply can find its row by
            // dish id. Without a selected canteen, no thumbnails are requested and the rows stay
            // without images.
            if (appState.getCanteen().isPresent()) {
                webServiceInterface.getMenuDishImage(appState.getCanteen().get().getId().toString(),
                                                     menuItem.getId(),
                                                     menuItem.getThumbnail());
            }
        }
    }

    /**
     * Returns true when allergen filtering is off. Otherwise it keeps the model names whose
     * preference is on, with a missing preference counting as on, and returns false if any of them
     * is among the dish's allergens. For example, if "milk" is enabled and the dish lists "milk",
     * the intersection is non-empty, so the result is false.
     */
    @NonNull
    private Boolean getAllergenOK(SharedPreferences prefs, MenuItem menuItem) {
        Boolean allergenOK = true;
        List<String> allergenModelNames = Arrays.asList(getResources().getStringArray(R.array.allergen_model_names));
        if (prefs.getBoolean("allergen_enabled", false)) {
            List<String> allergenPrefKeys = Arrays.asList(getResources().getStringArray(R.array.allergen_pref_keys));
            List<Pair<String, String>> allergenPrefKeyModelNamePairs = new ArrayList<>();
            // Pairs each key with the model name at the same index, so allergen_model_names needs
            // at least as many entries as allergen_pref_keys.
            for (int i = 0; i < allergenPrefKeys.size(); i++) {
                allergenPrefKeyModelNamePairs.add(new Pair<>(allergenPrefKeys.get(i), allergenModelNames.get(i)));
            }
            Set<String> allergenPrefNames = StreamSupport.stream(allergenPrefKeyModelNamePairs)
                    .map(keyModelNamePair -> new Pair<>(keyModelNamePair, prefs.getBoolean(keyModelNamePair.first, true)))
                    .filter(keyModelNamePairEnabledPair -> keyModelNamePairEnabledPair.second)
                    .map(keyModelNamePairEnabledPair -> keyModelNamePairEnabledPair.first.second)
                    .collect(Collectors.toSet());
            Set<String> menuItemAllergenNames =
                    StreamSupport.stream(menuItem.getAllergens())
                            .map(Allergen::getAllergen)
                            .collect(Collectors.toSet());
            // retainAll turns the enabled set into its intersection with the dish's allergens, and
            // an empty intersection means no conflict.
            allergenPrefNames.retainAll(menuItemAllergenNames);
            allergenOK = allergenPrefNames.size() == 0;
        }
        return allergenOK;
    }

    @NonNull
    private DietTypeCompatibility[] getDietTypeOK(SharedPreferences prefs, MenuItem menuItem) {
        DietTypeCompatibility[] dietTypeOK;
        List<String> dietTypeModelNames = Arrays.asList(getResources().getStringArray(R.array.diet_type_model_names));
        Set<String> menuItemDietTypeNames =
                StreamSupport.stream(menuItem.getDiets())
                        .map(Diet::getDiet)
                        .collect(Collectors.toSet());

        List<Pair<String, DietTypeCompatibility>> noProfileDietTypeModelNameCompatibilities =
                StreamSupport.stream(dietTypeModelNames)
                .map(dietTypeModelName -> Pair.create(dietTypeModelName, menuItemDietTypeNames.contains(dietTypeModelName)))
                .map(dietTypeModelNameAndPresentPair -> Pair.create(dietTypeModelNameAndPresentPair.first,
                        dietTypeModelNameAndPresentPair.second ? DietTypeCompatibility.DIET_TYPE_PRESENT_AND_COMPATIBLE :
                                DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_COMPATIBLE))
                .collect(Collectors.toList());

        if (prefs.getBoolean("pref_diet_type_enabled", false)) {
            List<String> dietTypePrefKeys = Arrays.asList(getResources().getStringArray(R.array.diet_type_pref_keys));
            List<Pair<String, Boolean>> dietTypePrefRequired =
                    StreamSupport.stream(dietTypePrefKeys)
                    .map(dietTypePrefKey -> Pair.create(dietTypePrefKey, prefs.getBoolean(dietTypePrefKey, true)))
                    .collect(Collectors.toList());

            // The model-name array and the pref-key array are paired by index, so they must have
            // equal lengths. The error is thrown directly and does not depend on assertions being
            // enabled.
            if (noProfileDietTypeModelNameCompatibilities.size() != dietTypePrefRequired.size())
                throw new AssertionError();

            List<Pair<Pair<String, DietTypeCompatibility>, Pair<String, Boolean>>> noProfilePrefPairs =
                    IntStreams.range(0, noProfileDietTypeModelNameCompatibilities.size())
                            .mapToObj(i -> Pair.create(noProfileDietTypeModelNameCompatibilities.get(i), dietTypePrefRequired.get(i)))
                    .collect(Collectors.toList());

            // A present diet type is never downgraded, because only NOT_PRESENT_AND_COMPATIBLE
            // entries are checked against their preference.
            List<DietTypeCompatibility> dietTypeCompatibilitiesList =
                    StreamSupport.stream(noProfilePrefPairs)
                            .map(noProfilePrefPair -> noProfilePrefPair.first.second ==
                                                   DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_COMPATIBLE &&
                                                    noProfilePrefPair.second.second ?
                                                    DietTypeCompatibility.DIET_TYPE_NOT_PRESENT_AND_NOT_COMPATIBLE :
                                                    noProfilePrefPair.first.second)
                            .collect(Collectors.toList());
            dietTypeOK = dietTypeCompatibilitiesList.toArray(new DietTypeCompatibility[0]);
        }
        else {
            // With diet filtering off, the unchanged first-pass values are returned.
            dietTypeOK =
                    StreamSupport.stream(noProfileDietTypeModelNameCompatibilities)
                            .map(dietTypeModelNameCompatibilityPair -> dietTypeModelNameCompatibilityPair.second)
                            .collect(Collectors.toList())
                            .toArray(new DietTypeCompatibility[0]);

        }
        return dietTypeOK;
    }

    // We use this event to respond to changes in basket content by rebuilding the basket list view.
    @Subscribe
    public void onMessageEvent(BasketUpdatedEvent e) {
        Log.d(DEBUG_TAG, e.toString());
        // populateView touches views and the event can arrive on another thread, so the rebuild is
        // posted to the UI thread.
        getMainActivity().runOnUiThread(this::populateView);
    }
}
