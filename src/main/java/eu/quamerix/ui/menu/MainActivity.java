/*
 * Hosts every screen of the app in a single fragment container and keeps a stack of UIState
 * entries that records how the user got to the current screen. Navigation works in two steps:
 * gotoNewState and gotoPreviousState compute a new stack into pendingUIStateStack and swap the
 * fragment, and loadedSection later makes that stack current and refreshes the toolbar menu and
 * drawer icon. Web-service requests go out through webServiceInterface, and their answers come
 * back as EventBus events handled by the onMessageEvent overloads; these store canteens, menus and
 * dish details in the shared appState and then navigate. The basket is a map in appState from menu
 * item to count; the methods here add, remove and total it, fetching missing calorie data first.
 * The activity subscribes to events and runs the location tracker only between onResume and
 * onPause.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.model.Allergen;
import eu.quamerix.model.Canteen;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.model.Nutrient;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.UIState.Section;
import eu.quamerix.ui.UIStateStack;
import eu.quamerix.ui.events.BasketUpdatedEvent;
import eu.quamerix.ui.events.CanteenListRetrievedAltEvent;
import eu.quamerix.ui.events.CanteenListRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedForBasketEvent;
import eu.quamerix.ui.events.DishMenuRetrievedEvent;
import eu.quamerix.ui.events.DishMenuRetrievedForBasketEvent;
import eu.quamerix.ui.events.LocationUpdatedEvent;
import eu.quamerix.ui.settings.AllergensPreferenceFragment;
import eu.quamerix.ui.settings.ConsumptionLimitsPreferenceFragment;
import eu.quamerix.ui.settings.DietTypePreferenceFragment;
import eu.quamerix.ui.settings.GeneralPreferenceFragment;
import eu.quamerix.util.LocationTracker;
import eu.quamerix.util.Utility;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import java8.util.Maps;
import java8.util.Optional;
import java8.util.Sets;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import static eu.quamerix.ui.UIState.Section.ABOUT;
import static eu.quamerix.ui.UIState.Section.BASKET;
import static eu.quamerix.ui.UIState.Section.CANTEEN_LIST;
import static eu.quamerix.ui.UIState.Section.DISH;
import static eu.quamerix.ui.UIState.Section.DISH_LIST;
import static eu.quamerix.ui.UIState.Section.HELP_MENU;
import static eu.quamerix.ui.UIState.Section.HELP_TRAFFIC_LIGHT_SYSTEM;
import static eu.quamerix.ui.UIState.Section.NOTIFICATIONS;
import static eu.quamerix.ui.UIState.Section.QR_SCANNER;
import static eu.quamerix.ui.UIState.Section.SETTINGS_ALLERGENS;
import static eu.quamerix.ui.UIState.Section.SETTINGS_DIET_TYPE;
import static eu.quamerix.ui.UIState.Section.SETTINGS_DISH_CONSUMPTION_LIMITS;
import static eu.quamerix.ui.UIState.Section.SETTINGS_GENERAL;
import static eu.quamerix.ui.UIState.Section.SPLASH;
import static eu.quamerix.ui.UIState.Section.WELCOME;

public class MainActivity extends AppCompatActivity {
  private static final String DEBUG_TAG = "MainActivity";
  /**
   * Used both for the whole stack parcel in the saved-instance bundle and for single UIState
   * entries in bundleFromUIState; the latter always writes into a fresh Bundle, so the two uses
   * never share a bundle.
   */
  private static final String STATE_STACK_KEY = "UIStateStack";
  private static final String APPSTATE_KEY = "AppState";
  public static final String STATE_MOVEMENT_KEY = "UIStateMovement";
  /**
   * Stores the id of the last canteen whose menu was loaded; getLastCanteenId reads -1 when
   * nothing has been stored yet.
   */
  private static final String PREFERENCE_KEY_LAST_CANTEEN_ID = "pref_last_canteen_id";

  /**
   * These four fields are filled by the application component inside the constructor, so they are
   * usable before onCreate runs and before any fragment calls back into the activity.
   */
  @Inject
  AppState appState;
  @Inject
  WebServiceInterface webServiceInterface;
  @Inject
  LocationTracker locationTracker;
  @Inject
  Flurry flurry;

  /**
   * Stays null until the first LocationUpdatedEvent arrives; the canteen-list requests then go out
   * with an empty coordinates Optional.
   */
  private Location lastKnownLocation;
  /**
   * The committed navigation history whose last entry is the screen on display; it is reassigned
   * only in the constructor, in onCreate on restore, and in loadedSection.
   */
  private UIStateStack uiStateStack;
  /**
   * Holds the stack computed by the last gotoNewState or gotoPreviousState until loadedSection
   * commits it; empty means no navigation is waiting.
   */
  private Optional<UIStateStack> pendingUIStateStack;
  private DrawerLayout drawerLayout;
  private Toolbar toolbar;
  private NavigationView navigationView;

  /**
   * Set by the first back press on a screen with no previous state and cleared whenever
   * loadedSection commits a navigation, so the exit needs two presses in a row on such a screen.
   */
  private boolean warnedAnotherBackPressWillExit;

  /**
   * Injection happens here rather than in onCreate so that the injected fields already exist when
   * onCreate restores saved state into appState.
   */
  public MainActivity() {
    QuameRixApplication.getInstance().getComponent().inject(this);
    uiStateStack = new UIStateStack();
    pendingUIStateStack = Optional.empty();
  }

  /**
   * Stores one UIState under STATE_STACK_KEY in a new Bundle; uiStateFromBundle reads it back with
   * the same key.
   */
  public static Bundle bundleFromUIState(UIState uiState) {
    return uiState.saveToBundle(STATE_STACK_KEY, new Bundle());
  }

  public static UIState uiStateFromBundle(Bundle bundle) {
    return UIState.loadFromBundle(STATE_STACK_KEY, bundle);
  }

  /**
   * Most logging calls in this class pass this entry's active sections, so they describe the
   * committed screen, not a pending one.
   */
  public UIState getLastUIState() {
    return uiStateStack.getLastState();
  }

  /**
   * The toolbar's own title is cleared and the canteen name, or "QuameRix" when no canteen is
   * selected, goes into a separate TextView in the layout.
   */
  public void setTitle() {
    String title = appState.getCanteen().map(Canteen::getName).orElse("QuameRix");

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(null);
    TextView tv = (TextView) findViewById(R.id.toolbarTitle);
    tv.setText(title);
    // Tapping the title requests the selected canteen's menu again; the answer arrives as a
    // DishMenuRetrievedEvent, which reloads the menu items and opens DISH_LIST. With no canteen
    // selected the tap does nothing.
    tv.setOnClickListener(v -> {
      if (appState.getCanteen().isPresent()) {
        this.webServiceInterface.getMenu(appState.getCanteen().get().getId().toString());
      }
      return;
    });
  }

  /**
   * Requests the canteen list with the last known coordinates, or without them when no location
   * has arrived yet; the result comes back as a CanteenListRetrievedEvent, which opens
   * CANTEEN_LIST.
   */
  public void loadCanteensList() {
    Location location = getLastKnownLocation();
    Optional<Pair<Double, Double>> coordinatesOptional = (location != null)
            ? Optional.of(Pair.create(location.getLatitude(), location.getLongitude()))
            : Optional.empty();
    webServiceInterface.getCanteenList(coordinatesOptional);
  }

  /**
   * Uses the alternative list request, whose CanteenListRetrievedAltEvent goes on to
   * loadCanteensListOrDishMenuCont instead of opening the canteen list directly.
   */
  public void loadCanteensListOrDishMenu() {
    Location location = getLastKnownLocation();
    Optional<Pair<Double, Double>> coordinatesOptional = (location != null)
            ? Optional.of(Pair.create(location.getLatitude(), location.getLongitude()))
            : Optional.empty();
    webServiceInterface.getCanteenListAlt(coordinatesOptional);
  }

  /**
   * Runs after the alternative canteen list arrives: it reopens the last canteen's menu only if
   * that id was stored and is still in the new list. For example, a stored id 7 with canteen 7 in
   * the list requests menu "7"; a stored -1, or a 7 that is no longer listed, shows CANTEEN_LIST.
   */
  public void loadCanteensListOrDishMenuCont() {
    int lastCanteenId = getLastCanteenId();
    if (lastCanteenId != -1 && appState.getCanteens().isPresent()
            && StreamSupport.stream(appState.getCanteens().get())
            .anyMatch(c -> c.getId() == lastCanteenId))
    {
      webServiceInterface.getMenu(String.valueOf(lastCanteenId));
    } else {
      gotoNewState(new UIState().updateActiveSections(Sets.of(CANTEEN_LIST)));
    }
  }

  /**
   * An item without calorie data is not added yet: its dish detail is fetched first, keyed by the
   * upper-case SHA-1 of the item id, and the reply goes through
   * onMessageEvent(DishDetailRetrievedForBasketEvent) back into the DishDetail overload below.
   */
  public void requestAddToBasket(MenuItem item) {
    if (item.getCalories() == null) {
      webServiceInterface.getDishDetailForBasket(Utility.sha1UpperCase(item.getId()), item);
    } else {
      // Within this class an item enters the basket only in this branch, where calories is
      // non-null, which getBasketCalories relies on when it unboxes them. merge puts 1 for a new
      // key and adds 1 otherwise: a count of 2 becomes 3.
      Maps.merge(appState.getBasket(),
                      item, 1,
                      (oldCount, diffCount) -> oldCount + diffCount
              );
      EventBus.getDefault().post(new BasketUpdatedEvent());
    }
  }

  /**
   * Matches the detail to a menu item by comparing the upper-case SHA-1 of the item id with the
   * detail's code. The basket keys are searched first so that an item already in the basket
   * increases its existing entry.
   */
  public void requestAddToBasket(DishDetail item) {
    Optional<MenuItem> basketMenuItemOptional;
    basketMenuItemOptional = StreamSupport.stream(appState.getBasket().keySet())
            .filter(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(item.getCode()))
            .findAny();
    if (basketMenuItemOptional.isPresent()) {
      MenuItem basketMenuItem = basketMenuItemOptional.get();
      requestAddToBasket(basketMenuItem);
    } else {
      // If the item is not in the basket, it is searched for in the loaded menu items; this
      // requires that menu items have already been stored in appState.
      Optional<MenuItem> menuItemOptional = StreamSupport.stream(appState.getMenuItems().get())
              .filter(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(item.getCode()))
              .findAny();
      if (menuItemOptional.isPresent()) {
        MenuItem menuItem = menuItemOptional.get();
        // Fills in missing calories from the detail's nutrients, so the recursive call below takes
        // the merge branch instead of fetching the detail again.
        if (menuItem.getCalories() == null) {
          menuItem.setCalories(dishDetailCalories(item));
        }
        requestAddToBasket(menuItem);
      } else {
        // Reached when the detail's code matches no item in the current menu; the item is not
        // added and the user is told by a toast.
        runOnUiThread(() -> {
          flurry.logToast(getLastUIState().getActiveSections(), "dish_detail_for_basket_fetch_failure");
          Toast.makeText(this, R.string.dish_detail_for_basket_fetch_failure, Toast.LENGTH_SHORT).show();
        });
      }
    }
  }

  /**
   * Decrements the item's count and removes the entry when the count would reach zero, because
   * merge deletes a key whose remapping returns null.
   */
  public void requestRemoveFromBasket(MenuItem item) {
    // For example, a count of 3 becomes 2, while a count of 1 gives 0, the lambda returns null and
    // the item leaves the map.
    Maps.merge(appState.getBasket(),
                    item, -1,
                    (oldCount, diffCount) -> (oldCount + diffCount > 0) ? (oldCount + diffCount) : null
            );
    EventBus.getDefault().post(new BasketUpdatedEvent());
  }

  public void requestClearBasket() {
    appState.getBasket().clear();
    EventBus.getDefault().post(new BasketUpdatedEvent());
  }

  /**
   * Compares item ids instead of relying on map key equality, so another MenuItem instance with
   * the same id also counts as present.
   */
  public boolean isInBasket(MenuItem item) {
    Log.d(DEBUG_TAG, "Basket:" + appState.getBasket());
    return StreamSupport.stream(appState.getBasket().keySet())
            .anyMatch(menuItem -> menuItem.getId().equals(item.getId()));
  }

  /**
   * A dish detail only has a code, so each basket key's id is hashed with upper-case SHA-1 and
   * compared with that code.
   */
  public boolean isInBasket(DishDetail item) {
    return StreamSupport.stream(appState.getBasket().keySet())
            .anyMatch(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(item.getCode()));
  }

  /**
   * Returns -1 when no canteen id has been stored yet; loadCanteensListOrDishMenuCont treats that
   * value as "no last canteen".
   */
  public int getLastCanteenId() {
    SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(this);
    return prefs.getInt(PREFERENCE_KEY_LAST_CANTEEN_ID, -1);
  }

  /**
   * Called whenever a menu is loaded for a canteen, so a later loadCanteensListOrDishMenuCont can
   * reopen it; commit writes the value synchronously before returning.
   */
  public void setLastCanteenId(int canteenId) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor ed = preferences.edit();
    ed.putInt(PREFERENCE_KEY_LAST_CANTEEN_ID, canteenId);
    ed.commit();
  }

  /**
   * The first entry of the nutritional_info_model_names resource array is the name matched against
   * each nutrient; a detail with no nutrient of that name yields 0.0 rather than null.
   */
  private Double dishDetailCalories(DishDetail menuItem) {
    String energyModelName = getResources().getStringArray(R.array.nutritional_info_model_names)[0];
    return StreamSupport.stream(menuItem.getNutrients())
            .filter(nutrient -> energyModelName.equals(nutrient.getNutrient()))
            .findFirst()
            .map(Nutrient::getQuantity)
            .orElse(0.0);
  }

  /**
   * Sums count times calories over all entries: two of a 350 item plus one of a 500 item give
   * 2*350 + 1*500 = 1200.0. An empty basket gives 0.0, the identity of the reduce.
   */
  public Double getBasketCalories() {
    return StreamSupport.stream(appState.getBasket().entrySet())
            .map(menuItemIntegerEntry -> {
              double dishCalories = menuItemIntegerEntry.getKey().getCalories();
              return menuItemIntegerEntry.getValue() * dishCalories;
            })
            .reduce(0.0, (Double acc, Double calories) -> acc + calories);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Saved state is restored before super.onCreate, so the injected appState and the stack
    // already hold the saved values by the time fragments are recreated and call back into the
    // activity.
    Log.i(DEBUG_TAG, "running onCreate(): " + savedInstanceState);

    // Restore state if needed
    if (savedInstanceState != null) {
      Log.d(DEBUG_TAG, "There is saved state, restoring.");
      // The parcels are written in onSaveInstanceState under APPSTATE_KEY and STATE_STACK_KEY, so
      // both keys must stay in step with that method.
      AppState restoredAppState = Parcels.unwrap(savedInstanceState.getParcelable(APPSTATE_KEY));
      UIStateStack restoredUIStateStack = Parcels.unwrap(savedInstanceState.getParcelable(STATE_STACK_KEY));
      Log.d(DEBUG_TAG, "App saved state:" + appState);
      Log.d(DEBUG_TAG, "UIStateStack saved state:" + uiStateStack);
      // The restored values are copied into the existing injected appState object rather than
      // replacing the reference, while the stack field is simply replaced.
      appState.copyFrom(restoredAppState);
      uiStateStack = restoredUIStateStack;
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    assert toolbar != null;
    setSupportActionBar(toolbar);

    navigationView = (NavigationView) findViewById(R.id.navigation_bar);
    assert navigationView != null;
    // Every drawer item closes the drawer first. Canteen selection does not navigate at once: it
    // requests a fresh canteen list, and the CanteenListRetrievedEvent handler opens CANTEEN_LIST
    // once the list arrives.
    navigationView.setNavigationItemSelectedListener(menuItem -> {
      drawerLayout.closeDrawers();

      // Every other drawer item opens a new state whose only active section is the chosen one,
      // through the usual stacking rules in gotoNewState.
      Consumer<Section> gotoSection = (Section section) -> {
        gotoNewState(new UIState().updateActiveSections(Sets.of(section)));
      };

      switch (menuItem.getItemId()) {
        case R.id.action_canteen_selection:
          flurry.logClick(getLastUIState().getActiveSections(), "action_canteen_selection");
          Location location = getLastKnownLocation();
          Optional<Pair<Double, Double>> coordinatesOptional =
                  (location != null)
                          ? Optional.of(Pair.create(location.getLatitude(), location.getLongitude()))
                          : Optional.empty();
          webServiceInterface.getCanteenList(coordinatesOptional);
          break;
        case R.id.action_allergens:
          flurry.logClick(getLastUIState().getActiveSections(), "action_allergens");
          gotoSection.accept(Section.SETTINGS_ALLERGENS);
          break;
        case R.id.action_diet_type:
          flurry.logClick(getLastUIState().getActiveSections(), "action_diet_type");
          gotoSection.accept(Section.SETTINGS_DIET_TYPE);
          break;
        case R.id.action_dietary_restrictions:
          flurry.logClick(getLastUIState().getActiveSections(), "action_dietary_restrictions");
          gotoSection.accept(Section.SETTINGS_DISH_CONSUMPTION_LIMITS);
          break;
        case R.id.action_settings:
          flurry.logClick(getLastUIState().getActiveSections(), "action_settings");
          gotoSection.accept(Section.SETTINGS_GENERAL);
          break;
        case R.id.action_help_menu:
          flurry.logClick(getLastUIState().getActiveSections(), "action_help_menu");
          gotoSection.accept(Section.HELP_MENU);
          break;
        case R.id.action_about:
          flurry.logClick(getLastUIState().getActiveSections(), "action_about");
          gotoSection.accept(Section.ABOUT);
          break;
      }
      // Returning true marks the drawer item as handled and shows it as selected, including for
      // item ids that no case matches.
      return true;
    });

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    // The toggle links the drawer to the toolbar's navigation button; the overrides only log
    // opening and closing before the default handling.
    ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
      @Override
      public void onDrawerClosed(View drawerView) {
        flurry.logDrawer(getLastUIState().getActiveSections(), false);
        super.onDrawerClosed(drawerView);
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        flurry.logDrawer(getLastUIState().getActiveSections(), true);
        super.onDrawerOpened(drawerView);
      }
    };
    drawerLayout.addDrawerListener(actionBarDrawerToggle);
    // syncState makes the toolbar icon reflect whether the drawer is currently open or closed.
    actionBarDrawerToggle.syncState();

    // On recreation the fragment manager restores the fragment on display during super.onCreate,
    // so navigation is started only on a fresh launch: SPLASH when the stack is empty, otherwise
    // its top state is re-entered.
    if (savedInstanceState == null) {
      if (!uiStateStack.hasLastState()) {
        gotoNewState(new UIState().updateActiveSections(Sets.of(SPLASH)));
      } else {
        gotoLastState();
      }
    }
  }

  /**
   * Each toolbar action opens its section as a single-section state, and gotoNewState decides
   * whether it is pushed or replaces an overlay already on top; unknown items go to the
   * superclass.
   */
  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Handle item selection

    switch (item.getItemId()) {
      case R.id.action_show_notifications:
        flurry.logClick(getLastUIState().getActiveSections(), "action_show_notifications");
        gotoNewState(new UIState().updateActiveSections(Sets.of(NOTIFICATIONS)));
        return true;
      case R.id.action_scan_qr:
        flurry.logClick(getLastUIState().getActiveSections(), "action_scan_qr");
        gotoNewState(new UIState().updateActiveSections(Sets.of(QR_SCANNER)));
        return true;
      case R.id.action_show_basket:
        flurry.logClick(getLastUIState().getActiveSections(), "action_show_basket");
        gotoNewState(new UIState().updateActiveSections(Sets.of(BASKET)));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    Log.i(DEBUG_TAG, "running onResume()");
    super.onResume();
    EventBus.getDefault().register(this);
    locationTracker.start();
  }

  @Override
  public void onPause() {
    Log.i(DEBUG_TAG, "running onPause()");
    // Logging comes before unregistering and stopping the location tracker, so it still records
    // the screen that was on display when the pause began.
    flurry.logPause(getLastUIState().getActiveSections());
    EventBus.getDefault().unregister(this);
    locationTracker.stop();
    super.onPause();
  }

  /**
   * Creates a new fragment instance on every call; any section without a case here yields null.
   */
  protected Fragment fragmentFromStateSection(Section section) {
    Fragment fragment = null;
    switch (section) {
      case SPLASH:
        fragment = new SplashFragment();
        break;
      case WELCOME:
        fragment = new WelcomeFragment();
        break;
      case CANTEEN_LIST:
        fragment = new CanteenMenuFragment();
        break;
      case DISH_LIST:
        fragment = new DishMenuFragment();
        break;
      case DISH:
        fragment = new DishDetailFragment();
        break;
      case QR_SCANNER:
        fragment = new QRScannerFragment();
        break;
      case BASKET:
        fragment = new BasketFragment();
        break;
      case NOTIFICATIONS:
        fragment = new NotificationsFragment();
        break;
      case SETTINGS_DIET_TYPE:
        fragment = new DietTypePreferenceFragment();
        break;
      case SETTINGS_ALLERGENS:
        fragment = new AllergensPreferenceFragment();
        break;
      case SETTINGS_DISH_CONSUMPTION_LIMITS:
        fragment = new ConsumptionLimitsPreferenceFragment();
        break;
      case SETTINGS_GENERAL:
        fragment = new GeneralPreferenceFragment();
        break;
      case HELP_MENU:
        fragment = new HelpMenuFragment();
        break;
      case HELP_TRAFFIC_LIGHT_SYSTEM:
        fragment = new HelpTrafficLightSystemFragment();
        break;
      case ABOUT:
        fragment = new AboutFragment();
        break;
      default:
        break;
    }
    return fragment;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.i(DEBUG_TAG, "running onSaveInstanceState()");
    outState.putParcelable(APPSTATE_KEY, Parcels.wrap(appState));
    outState.putParcelable(STATE_STACK_KEY, Parcels.wrap(uiStateStack));
    Log.i(DEBUG_TAG, "outState:" + outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Always call the superclass so it can restore the view hierarchy
    Log.i(DEBUG_TAG, "running onRestoreInstanceState()");
    Log.i(DEBUG_TAG, "savedInstanceState:" + savedInstanceState);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_toolbar, menu);
    if (uiStateStack.hasLastState()) {
      // If any of these sections is anywhere in the stack, all toolbar items are hidden.
      Set<Section> noToolbarIconsSections = Sets.of(
              SPLASH,
              WELCOME,
              SETTINGS_ALLERGENS,
              SETTINGS_DIET_TYPE,
              SETTINGS_DISH_CONSUMPTION_LIMITS,
              SETTINGS_GENERAL,
              HELP_MENU,
              ABOUT
      );
      Set<Section> stackSections = StreamSupport.stream(uiStateStack.getCollection())
              .flatMap(uiState -> StreamSupport.stream(uiState.getActiveSections()))
              .collect(Collectors.toSet());
      // removeAll returns true when at least one element was removed. For example, the stack
      // [CANTEEN_LIST, SETTINGS_GENERAL] loses SETTINGS_GENERAL, the result is true and every item
      // is hidden; [DISH_LIST, BASKET] removes nothing and the items stay visible.
      boolean inNoToolbarIconsSections = stackSections.removeAll(noToolbarIconsSections);
      IntStreams.range(0, menu.size())
              .mapToObj(menu::getItem)
              .forEach(item -> {
                item.setVisible(!inNoToolbarIconsSections);
              });
      // When the icons are visible and the selected canteen has a message that is not blank, the
      // notifications item gets the bell_o icon and is enabled.
      if (!inNoToolbarIconsSections && appState.getCanteen().isPresent()) {
        String message = appState.getCanteen().get().getMessage();
        // matches needs the whole string to be whitespace, so an empty message or one of only
        // spaces leaves the bell as the menu resource defines it.
        if (message != null && !message.matches("\\s*")) {
          menu.findItem(R.id.action_show_notifications).setIcon(R.drawable.bell_o);
          menu.findItem(R.id.action_show_notifications).setEnabled(true);
        }
      }
    } else {
      // Before any state has been committed, for example while the first fragment is still
      // loading, all toolbar items stay hidden.
      IntStreams.range(0, menu.size())
              .mapToObj(menu::getItem)
              .forEach(item -> {
                item.setVisible(false);
              });
    }
    return true;
  }

  /**
   * Meant to be called once a section's fragment is ready; this is the only place where a pending
   * stack becomes the committed one. A call with nothing pending is logged and ignored, so
   * repeated calls for the same navigation are harmless.
   */
  public void loadedSection(Section section) {
    // Report the entered section to Flurry
    flurry.logEnter(Sets.of(section));
    if (pendingUIStateStack.isPresent()) {
      Log.i(DEBUG_TAG, "loadedSection section: " + section
              + " stack before commit: "
              + StreamSupport.stream(uiStateStack.getCollection())
              .map(UIState::getActiveSections)
              .collect(Collectors.toList())
              + " stack pending commit: "
              + StreamSupport.stream(pendingUIStateStack.get().getCollection())
              .map(UIState::getActiveSections)
              .collect(Collectors.toList())
      );
      // From here on getLastUIState, the toolbar menu and back handling all see the new stack.
      uiStateStack = pendingUIStateStack.get();
      pendingUIStateStack = Optional.empty(); // "Commit" the pend state
      // Any completed navigation resets the exit warning, so leaving and returning to a root
      // screen needs two fresh back presses to exit.
      warnedAnotherBackPressWillExit = false;
      // Makes the system call onCreateOptionsMenu again, which recomputes the toolbar icons from
      // the stack just committed.
      invalidateOptionsMenu();

      Set<Section> noNavigationDrawerSections
              = Sets.of(SPLASH, WELCOME);
      Set<Section> stackSections = StreamSupport.stream(uiStateStack.getCollection())
              .flatMap(uiState -> StreamSupport.stream(uiState.getActiveSections()))
              .collect(Collectors.toSet());
      // The drawer (menu) icon is removed whenever SPLASH or WELCOME is anywhere in the stack, and
      // shown otherwise.
      if (stackSections.removeAll(noNavigationDrawerSections)) {
        // Disable left icon
        toolbar.setNavigationIcon(null);
      } else {
        // Enable left icon
        toolbar.setNavigationIcon(R.drawable.ic_menu_24dp);
      }
    } else {
      Log.i(DEBUG_TAG, "loadedSection section: " + section + ", no pending state awaiting! Ignoring.");
    }
  }

  /**
   * Builds the stack that will hold after moving to newUIState and shows the new section's
   * fragment; the stack is kept in pendingUIStateStack and committed by loadedSection. Only the
   * first active section of the current and the new state is considered, and an empty
   * active-section set makes iterator().next() throw NoSuchElementException.
   */
  public void gotoNewState(UIState newUIState) {
    Log.i(DEBUG_TAG, "gotoNewState new Section: " + newUIState.getActiveSections()
            + " movement: " + 1
            + " stack before commit: "
            + StreamSupport.stream(uiStateStack.getCollection())
            .map(UIState::getActiveSections)
            .collect(Collectors.toList())
    );
    Set<Pair<Section, Section>> stackingRelatedSections = Sets.of(
            Pair.create(SPLASH, WELCOME),
            Pair.create(SPLASH, CANTEEN_LIST),
            Pair.create(SPLASH, DISH_LIST),
            Pair.create(WELCOME, SETTINGS_DIET_TYPE),
            Pair.create(WELCOME, CANTEEN_LIST),
            Pair.create(WELCOME, DISH_LIST),
            Pair.create(WELCOME, QR_SCANNER),
            Pair.create(WELCOME, HELP_MENU),
            Pair.create(WELCOME, ABOUT),
            Pair.create(WELCOME, BASKET),
            Pair.create(CANTEEN_LIST, SETTINGS_ALLERGENS),
            Pair.create(CANTEEN_LIST, SETTINGS_DIET_TYPE),
            Pair.create(CANTEEN_LIST, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(CANTEEN_LIST, SETTINGS_GENERAL),
            Pair.create(CANTEEN_LIST, QR_SCANNER),
            Pair.create(CANTEEN_LIST, BASKET),
            Pair.create(CANTEEN_LIST, DISH_LIST),
            Pair.create(CANTEEN_LIST, NOTIFICATIONS),
            Pair.create(CANTEEN_LIST, HELP_MENU),
            Pair.create(CANTEEN_LIST, ABOUT),
            Pair.create(DISH_LIST, SETTINGS_ALLERGENS),
            Pair.create(DISH_LIST, SETTINGS_DIET_TYPE),
            Pair.create(DISH_LIST, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(DISH_LIST, SETTINGS_GENERAL),
            Pair.create(DISH_LIST, QR_SCANNER),
            Pair.create(DISH_LIST, BASKET),
            Pair.create(DISH_LIST, CANTEEN_LIST),
            Pair.create(DISH_LIST, DISH),
            Pair.create(DISH_LIST, NOTIFICATIONS),
            Pair.create(DISH_LIST, HELP_MENU),
            Pair.create(DISH_LIST, ABOUT),
            Pair.create(DISH, SETTINGS_ALLERGENS),
            Pair.create(DISH, SETTINGS_DIET_TYPE),
            Pair.create(DISH, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(DISH, SETTINGS_GENERAL),
            Pair.create(DISH, QR_SCANNER),
            Pair.create(DISH, BASKET),
            Pair.create(DISH, CANTEEN_LIST),
            Pair.create(DISH, DISH_LIST),
            Pair.create(DISH, NOTIFICATIONS),
            Pair.create(DISH, HELP_MENU),
            Pair.create(DISH, ABOUT),
            Pair.create(DISH, HELP_TRAFFIC_LIGHT_SYSTEM),
            Pair.create(QR_SCANNER, SETTINGS_ALLERGENS),
            Pair.create(QR_SCANNER, SETTINGS_DIET_TYPE),
            Pair.create(QR_SCANNER, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(QR_SCANNER, SETTINGS_GENERAL),
            Pair.create(QR_SCANNER, CANTEEN_LIST),
            Pair.create(QR_SCANNER, DISH_LIST),
            Pair.create(QR_SCANNER, DISH),
            Pair.create(QR_SCANNER, NOTIFICATIONS),
            Pair.create(QR_SCANNER, BASKET),
            Pair.create(QR_SCANNER, HELP_MENU),
            Pair.create(QR_SCANNER, ABOUT),
            Pair.create(BASKET, SETTINGS_ALLERGENS),
            Pair.create(BASKET, SETTINGS_DIET_TYPE),
            Pair.create(BASKET, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(BASKET, SETTINGS_GENERAL),
            Pair.create(BASKET, CANTEEN_LIST),
            Pair.create(BASKET, DISH_LIST),
            Pair.create(BASKET, DISH),
            Pair.create(BASKET, NOTIFICATIONS),
            Pair.create(BASKET, QR_SCANNER),
            Pair.create(BASKET, HELP_MENU),
            Pair.create(BASKET, ABOUT),
            Pair.create(SETTINGS_ALLERGENS, SETTINGS_DIET_TYPE),
            Pair.create(SETTINGS_ALLERGENS, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(SETTINGS_ALLERGENS, SETTINGS_GENERAL),
            Pair.create(SETTINGS_ALLERGENS, CANTEEN_LIST),
            Pair.create(SETTINGS_ALLERGENS, HELP_MENU),
            Pair.create(SETTINGS_ALLERGENS, ABOUT),
            Pair.create(SETTINGS_ALLERGENS, DISH_LIST),
            Pair.create(SETTINGS_DIET_TYPE, SETTINGS_ALLERGENS),
            Pair.create(SETTINGS_DIET_TYPE, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(SETTINGS_DIET_TYPE, SETTINGS_GENERAL),
            Pair.create(SETTINGS_DIET_TYPE, CANTEEN_LIST),
            Pair.create(SETTINGS_DIET_TYPE, HELP_MENU),
            Pair.create(SETTINGS_DIET_TYPE, ABOUT),
            Pair.create(SETTINGS_DIET_TYPE, DISH_LIST),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, SETTINGS_ALLERGENS),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, SETTINGS_DIET_TYPE),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, SETTINGS_GENERAL),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, CANTEEN_LIST),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, HELP_MENU),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, ABOUT),
            Pair.create(SETTINGS_DISH_CONSUMPTION_LIMITS, DISH_LIST),
            Pair.create(SETTINGS_GENERAL, SETTINGS_ALLERGENS),
            Pair.create(SETTINGS_GENERAL, SETTINGS_DIET_TYPE),
            Pair.create(SETTINGS_GENERAL, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(SETTINGS_GENERAL, CANTEEN_LIST),
            Pair.create(SETTINGS_GENERAL, HELP_MENU),
            Pair.create(SETTINGS_GENERAL, ABOUT),
            Pair.create(SETTINGS_GENERAL, DISH_LIST),
            Pair.create(NOTIFICATIONS, SETTINGS_ALLERGENS),
            Pair.create(NOTIFICATIONS, SETTINGS_DIET_TYPE),
            Pair.create(NOTIFICATIONS, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(NOTIFICATIONS, SETTINGS_GENERAL),
            Pair.create(NOTIFICATIONS, QR_SCANNER),
            Pair.create(NOTIFICATIONS, BASKET),
            Pair.create(NOTIFICATIONS, CANTEEN_LIST),
            Pair.create(NOTIFICATIONS, DISH_LIST),
            Pair.create(NOTIFICATIONS, DISH),
            Pair.create(NOTIFICATIONS, HELP_MENU),
            Pair.create(NOTIFICATIONS, ABOUT),
            Pair.create(HELP_MENU, SETTINGS_ALLERGENS),
            Pair.create(HELP_MENU, SETTINGS_DIET_TYPE),
            Pair.create(HELP_MENU, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(HELP_MENU, SETTINGS_GENERAL),
            Pair.create(HELP_MENU, QR_SCANNER),
            Pair.create(HELP_MENU, BASKET),
            Pair.create(HELP_MENU, DISH_LIST),
            Pair.create(HELP_MENU, NOTIFICATIONS),
            Pair.create(HELP_MENU, CANTEEN_LIST),
            Pair.create(HELP_MENU, ABOUT),
            Pair.create(HELP_MENU, HELP_TRAFFIC_LIGHT_SYSTEM),
            Pair.create(ABOUT, SETTINGS_ALLERGENS),
            Pair.create(ABOUT, SETTINGS_DIET_TYPE),
            Pair.create(ABOUT, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(ABOUT, SETTINGS_GENERAL),
            Pair.create(ABOUT, QR_SCANNER),
            Pair.create(ABOUT, BASKET),
            Pair.create(ABOUT, DISH_LIST),
            Pair.create(ABOUT, NOTIFICATIONS),
            Pair.create(ABOUT, CANTEEN_LIST),
            Pair.create(ABOUT, HELP_MENU),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, SETTINGS_ALLERGENS),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, SETTINGS_DIET_TYPE),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, SETTINGS_DISH_CONSUMPTION_LIMITS),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, SETTINGS_GENERAL),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, QR_SCANNER),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, BASKET),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, DISH_LIST),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, NOTIFICATIONS),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, CANTEEN_LIST),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, ABOUT),
            Pair.create(HELP_TRAFFIC_LIGHT_SYSTEM, HELP_MENU)
    );
    // Changes go to the copy returned by deepCopy; uiStateStack itself is only reassigned in
    // loadedSection.
    UIStateStack newUiStateStack = uiStateStack.deepCopy();
    // With no committed state, for example at the first SPLASH, the new state is simply pushed.
    if (!uiStateStack.hasLastState()) {
      newUiStateStack.pushNewState(newUIState);
    }
    else {
      Section currentSection = uiStateStack.getLastState().getActiveSections().iterator().next();
      Section nextSection = newUIState.getActiveSections().iterator().next();
      switch (nextSection) {
        case SPLASH:
          // Navigating to SPLASH while a state is already committed is not a supported move and
          // throws.
          throw new AssertionError("This case should be handled by other if branch");
        // Root sections reset history: after WELCOME, CANTEEN_LIST or DISH_LIST the stack holds
        // only the new state, so back from there offers the exit warning instead.
        case WELCOME:
        case CANTEEN_LIST:
          newUiStateStack = new UIStateStack().pushNewState(newUIState);
          break;
        case DISH_LIST:
          newUiStateStack = new UIStateStack().pushNewState(newUIState);
          break;
        // A dish is always shown on top of a DISH_LIST entry, whatever came before, so back from a
        // dish leads to the dish list. For example, [CANTEEN_LIST, BASKET] going to DISH becomes
        // [DISH_LIST, DISH].
        case DISH:
          newUiStateStack = new UIStateStack()
                  .pushNewState(new UIState().updateActiveSections(Sets.of(DISH_LIST)))
                  .pushNewState(newUIState);
          break;
        case QR_SCANNER:
        case BASKET:
        case NOTIFICATIONS:
        case SETTINGS_DIET_TYPE:
        case SETTINGS_ALLERGENS:
        case SETTINGS_DISH_CONSUMPTION_LIMITS:
        case SETTINGS_GENERAL:
        case HELP_MENU:
        case ABOUT:
          // Overlay sections never stack on each other: when the current section is itself one of
          // them, the top entry is replaced. For example, [DISH_LIST, BASKET] going to
          // SETTINGS_GENERAL gives [DISH_LIST, SETTINGS_GENERAL], so back returns to DISH_LIST.
          if (RefStreams.of(
                  SETTINGS_DIET_TYPE,
                  SETTINGS_ALLERGENS,
                  SETTINGS_DISH_CONSUMPTION_LIMITS,
                  SETTINGS_GENERAL,
                  QR_SCANNER,
                  BASKET,
                  HELP_MENU,
                  ABOUT,
                  NOTIFICATIONS
          ).anyMatch(nonStackingSection -> currentSection == nonStackingSection)) {

            newUiStateStack.replaceLastState(newUIState);
          } else if (currentSection == HELP_TRAFFIC_LIGHT_SYSTEM) {
            newUiStateStack.popState();
            newUiStateStack.popState();
            newUiStateStack.pushNewState(newUIState);
          } else {
            // Above a root screen or a dish, the overlay is pushed so that back returns to that
            // screen: [DISH_LIST, DISH] going to QR_SCANNER gives [DISH_LIST, DISH, QR_SCANNER].
            newUiStateStack.pushNewState(newUIState);
          }
          break;
        // This help page is always pushed on top of whatever is current, overlays included.
        case HELP_TRAFFIC_LIGHT_SYSTEM:
          newUiStateStack.pushNewState(newUIState);
          break;
      }

    }
    // The fragment is replaced right away, but the stack is only committed once loadedSection is
    // called; until then back handling and logging still use the old stack.
    pendingUIStateStack = Optional.of(newUiStateStack);
    Fragment newFragment = fragmentFromStateSection(newUIState.getActiveSections().iterator().next());
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fragment_main_fragment_container, newFragment);
    transaction.commit();
  }

  /**
   * Re-enters the top committed state by running it through gotoNewState again, so the stacking
   * rules apply: a root section resets the stack to itself, and an overlay above the same overlay
   * replaces itself.
   */
  public void gotoLastState() {
    Log.i(DEBUG_TAG, "gotoLastState: current Section: " + uiStateStack.getLastState().getActiveSections()
            + " movement: " + 0
            + " stack before commit: "
            + StreamSupport.stream(uiStateStack.getCollection())
            .map(UIState::getActiveSections)
            .collect(Collectors.toList())
    );

    gotoNewState(uiStateStack.getLastState());
  }

  /**
   * Steps back one screen; with no previous state it does nothing, and onBackPressed handles that
   * case with the exit warning instead.
   */
  public void gotoPreviousState() {
    Log.i(DEBUG_TAG, "gotoPreviousState current Section: " + uiStateStack.getLastState().getActiveSections()
            + " movement: " + (-1)
            + " stack before commit: "
            + StreamSupport.stream(uiStateStack.getCollection())
            .map(UIState::getActiveSections)
            .collect(Collectors.toList())
    );
    Section currentSection;
    // The top section is read after the previous-state check, so a stack with a single entry never
    // reaches the switch below.
    if (uiStateStack.hasPreviousState()) {
      UIState newUIState = uiStateStack.getPreviousState();
      currentSection = uiStateStack.getLastState().getActiveSections().iterator().next();
      Set<Pair<Section, Section>> nonRemovableSections = Sets.of(
              Pair.create(WELCOME, SETTINGS_DIET_TYPE),
              Pair.create(WELCOME, QR_SCANNER),
              Pair.create(WELCOME, BASKET),
              Pair.create(CANTEEN_LIST, SETTINGS_ALLERGENS),
              Pair.create(CANTEEN_LIST, SETTINGS_DIET_TYPE),
              Pair.create(CANTEEN_LIST, SETTINGS_DISH_CONSUMPTION_LIMITS),
              Pair.create(CANTEEN_LIST, SETTINGS_GENERAL),
              Pair.create(CANTEEN_LIST, QR_SCANNER),
              Pair.create(CANTEEN_LIST, BASKET),
              Pair.create(CANTEEN_LIST, NOTIFICATIONS),
              Pair.create(CANTEEN_LIST, HELP_MENU),
              Pair.create(CANTEEN_LIST, ABOUT),
              Pair.create(DISH_LIST, SETTINGS_ALLERGENS),
              Pair.create(DISH_LIST, SETTINGS_DIET_TYPE),
              Pair.create(DISH_LIST, SETTINGS_DISH_CONSUMPTION_LIMITS),
              Pair.create(DISH_LIST, SETTINGS_GENERAL),
              Pair.create(DISH_LIST, QR_SCANNER),
              Pair.create(DISH_LIST, BASKET),
              Pair.create(DISH_LIST, DISH),
              Pair.create(DISH_LIST, NOTIFICATIONS),
              Pair.create(DISH_LIST, HELP_MENU),
              Pair.create(DISH_LIST, ABOUT),
              Pair.create(DISH, SETTINGS_ALLERGENS),
              Pair.create(DISH, SETTINGS_DIET_TYPE),
              Pair.create(DISH, SETTINGS_DISH_CONSUMPTION_LIMITS),
              Pair.create(DISH, SETTINGS_GENERAL),
              Pair.create(DISH, QR_SCANNER),
              Pair.create(DISH, BASKET),
              Pair.create(DISH, NOTIFICATIONS),
              Pair.create(DISH, HELP_MENU),
              Pair.create(DISH, ABOUT),
              Pair.create(HELP_MENU, HELP_TRAFFIC_LIGHT_SYSTEM),
              Pair.create(DISH, HELP_TRAFFIC_LIGHT_SYSTEM)
      );
      // The switch below edits this copy; the fragment that is shown is always the previous state
      // of the old stack.
      UIStateStack newUiStateStack = uiStateStack.deepCopy();
      switch (currentSection) {
        case SPLASH:
        case WELCOME:
        case CANTEEN_LIST:
        case DISH_LIST:
          // gotoNewState places these sections only at the bottom of the stack, so finding one on
          // top while a previous state exists throws instead of guessing a target.
          throw new AssertionError("This case should never happen");
        // Back from a dish always yields a stack of just DISH_LIST, dropping anything that was
        // stacked below the dish.
        case DISH:
          newUiStateStack = new UIStateStack();
          newUiStateStack.pushNewState(new UIState().updateActiveSections(Sets.of(DISH_LIST)));
          break;
        case QR_SCANNER:
        case BASKET:
        case NOTIFICATIONS:
        case SETTINGS_DIET_TYPE:
        case SETTINGS_ALLERGENS:
        case SETTINGS_DISH_CONSUMPTION_LIMITS:
        case SETTINGS_GENERAL:
        case HELP_MENU:
        case HELP_TRAFFIC_LIGHT_SYSTEM:
        case ABOUT:
          // One pop removes the overlay: [DISH_LIST, DISH, BASKET] becomes [DISH_LIST, DISH] and
          // DISH is shown.
          newUiStateStack.popState();
          break;
      }
      pendingUIStateStack = Optional.of(newUiStateStack);
      // Read from the old committed stack, so the fragment matches the entry that is on top after
      // the pop.
      newUIState = uiStateStack.getPreviousState();
      Fragment newFragment = fragmentFromStateSection(newUIState.getActiveSections().iterator().next());
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.fragment_main_fragment_container, newFragment);
      transaction.commit();
    }
  }

  /**
   * Back closes an open drawer first; otherwise it navigates back, and on a screen with no
   * previous state the first press shows a warning and a second press in a row exits through the
   * superclass.
   */
  @Override
  public void onBackPressed() {
    flurry.logBack(getLastUIState().getActiveSections());
    if (drawerLayout.isDrawerOpen(findViewById(R.id.navigation_bar))) {
      drawerLayout.closeDrawers();
    } else {
      if (uiStateStack.hasPreviousState()) {
        gotoPreviousState();
      } else if (!warnedAnotherBackPressWillExit)  {
        warnedAnotherBackPressWillExit = true;
        runOnUiThread(() -> {
          flurry.logToast(getLastUIState().getActiveSections(), "warn_another_press_will_exit");
          Toast.makeText(getApplicationContext(), R.string.warn_another_press_will_exit, Toast.LENGTH_SHORT).show();
        });
      } else {
        super.onBackPressed();
      }
    }
  }

  @Subscribe
  public void onMessageEvent(CanteenListRetrievedEvent e) {
    Log.d(DEBUG_TAG, e.toString());
    runOnUiThread(() -> {
      if (e.getCanteens() != null) {
        // Canteens are stored in ascending distance order: distances 2.5, 0.8 and 1.2 become 0.8,
        // 1.2, 2.5. A null list keeps the previous canteens and only shows a failure toast.
        appState.setCanteens(Optional.of(StreamSupport.stream(e.getCanteens())
                .sorted((Canteen lhs, Canteen rhs) -> {
                  return Double.compare(lhs.getDistance(), rhs.getDistance());
                })
                .collect(Collectors.toList())
        ));
        gotoNewState(new UIState().updateActiveSections(Sets.of(CANTEEN_LIST)));
      } else {
        runOnUiThread(() -> {
          flurry.logToast(getLastUIState().getActiveSections(), "canteen_list_fetch_failure");
          Toast.makeText(getApplicationContext(), R.string.canteen_list_fetch_failure, Toast.LENGTH_SHORT).show();
        });
      }
    });
  }

  @Subscribe
  public void onMessageEvent(CanteenListRetrievedAltEvent e) {
    Log.d(DEBUG_TAG, e.toString());
    runOnUiThread(() -> {
      if (e.getCanteens() != null) {
        appState.setCanteens(Optional.of(StreamSupport.stream(e.getCanteens())
                .sorted((Canteen lhs, Canteen rhs) -> {
                  return Double.compare(lhs.getDistance(), rhs.getDistance());
                })
                .collect(Collectors.toList())
        ));
        loadCanteensListOrDishMenuCont();
      } else {
        runOnUiThread(() -> {
          flurry.logToast(getLastUIState().getActiveSections(), "canteen_list_fetch_failure");
          Toast.makeText(getApplicationContext(), R.string.canteen_list_fetch_failure, Toast.LENGTH_SHORT).show();
        });
      }
    });
  }

  @Subscribe
  public void onMessageEvent(DishMenuRetrievedEvent e) {
    Log.d(DEBUG_TAG, e.toString());
      StreamSupport.stream(appState.getCanteens().get())
              .filter(canteen -> e.getCanteenId().equals(canteen.getId().toString()))
              .findFirst()
              .flatMap(canteen -> {
                runOnUiThread(() -> {
                  if (e.getMenuItems() != null) {
                    // Must run before setCanteen, because it compares the new name with the
                    // canteen that is still selected; in the reverse order the names would always
                    // match and the basket would never be cleared.
                    onNewSelectedCanteen(canteen.getName());
                    appState.setCanteen(Optional.of(canteen));
                    setLastCanteenId(canteen.getId());
                    appState.setMenuItems(Optional.of(e.getMenuItems()));

                    gotoNewState(new UIState().updateActiveSections(Sets.of(DISH_LIST)));
                  } else {
                    runOnUiThread(() -> {
                      flurry.logToast(getLastUIState().getActiveSections(), "canteen_menu_fetch_failure");
                      Toast.makeText(getApplicationContext(), R.string.canteen_menu_fetch_failure, Toast.LENGTH_SHORT).show();
                    });
                  }
                });
                return Optional.empty();
              });
  }

  /**
   * Clears the basket unless the selected canteen has the same name. For example, switching from
   * canteen "A" to "B" empties it, reloading "A" keeps it, and with no canteen selected yet the
   * filter yields empty and the basket is cleared.
   */
  public void onNewSelectedCanteen(String newCanteenName) {
    // Clear basket if new canteen selected
    Optional<String> selectedCanteenNameOptional = appState.getCanteen().map(Canteen::getName);
    selectedCanteenNameOptional
            .filter(newCanteenName::equals)
            .ifPresentOrElse(n -> {},
                    () -> {
                      appState.getBasket().clear();
                    });
  }

  @Subscribe
  public void onMessageEvent(DishMenuRetrievedForBasketEvent e) {
    Log.d(DEBUG_TAG, e.toString());
    StreamSupport.stream(appState.getCanteens().get())
            .filter(canteen -> e.getCanteenId().equals(canteen.getId().toString()))
            .findFirst()
            .flatMap(canteen -> {
              runOnUiThread(() -> {
                if (e.getMenuItems() != null) {
                  onNewSelectedCanteen(canteen.getName());
                  appState.setCanteen(Optional.of(canteen));
                  setLastCanteenId(canteen.getId());
                  // Reads appState's dish detail, which the DishDetailRetrievedEvent handler
                  // stores before it requests this menu; matching items get their calories from
                  // that detail.
                  StreamSupport.stream(e.getMenuItems())
                          .filter(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(appState.getDishDetail().get().getCode()))
                          .forEach(menuItem -> menuItem.setCalories(dishDetailCalories(appState.getDishDetail().get())));
                  appState.setMenuItems(Optional.of(e.getMenuItems()));

                  gotoNewState(new UIState().updateActiveSections(Sets.of(DISH)));
                } else {
                  runOnUiThread(() -> {
                    flurry.logToast(getLastUIState().getActiveSections(), "canteen_menu_fetch_failure");
                    Toast.makeText(getApplicationContext(), R.string.canteen_menu_fetch_failure, Toast.LENGTH_SHORT).show();
                  });
                }
              });
              return Optional.empty();
            });
  }

  @Subscribe
  public void onMessageEvent(DishDetailRetrievedEvent e) {
    Log.d(DEBUG_TAG, e.toString());

    if (e.getDishDetail() != null) {
      // The menu item in the event is optional; a null one clears the stored item so a stale one
      // from an earlier dish is not kept.
      if (e.getMenuItem() != null) {
        appState.setMenuItem(Optional.of(e.getMenuItem()));
      } else {
        appState.setMenuItem(Optional.empty());
      }
      appState.setDishDetail(Optional.of(e.getDishDetail()));

      // Canteens are compared by name here, because the dish detail carries the canteen's name
      // rather than its id.
      if (appState.getMenuItems().isPresent() && appState.getCanteen().isPresent()
              && appState.getCanteen().get().getName().equals(e.getDishDetail().getCanteen()))
      {
        // Copies the calories from the detail into every loaded menu item whose hashed id matches
        // the detail's code, so adding the dish to the basket needs no further fetch.
        StreamSupport.stream(appState.getMenuItems().get())
                .filter(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(appState.getDishDetail().get().getCode()))
                .forEach(menuItem -> menuItem.setCalories(dishDetailCalories(appState.getDishDetail().get())));
        gotoNewState(new UIState().updateActiveSections(Sets.of(DISH)));
      } else {
        // Looks the dish's canteen up by name in the stored canteen list; if it is not there, the
        // user gets a toast and no request is sent.
        Optional<Canteen> canteenOptional = StreamSupport.stream(appState.getCanteens().get())
                .filter(canteen -> canteen.getName().equals(e.getDishDetail().getCanteen()))
                .findAny();
        if (canteenOptional.isPresent()) {
          webServiceInterface.getMenuForBasket(canteenOptional.get().getId().toString());
        } else {
          runOnUiThread(() -> {
            flurry.logToast(getLastUIState().getActiveSections(), "canteen_fetch_failure");
            Toast.makeText(getApplicationContext(), R.string.canteen_fetch_failure, Toast.LENGTH_SHORT).show();
          });
        }
      }
    } else {
      runOnUiThread(() -> {
        flurry.logToast(getLastUIState().getActiveSections(), "dish_detail_fetch_failure");
        Toast.makeText(this, R.string.dish_detail_fetch_failure, Toast.LENGTH_SHORT).show();
      });
    }
  }

  @Subscribe
  public void onMessageEvent(DishDetailRetrievedForBasketEvent e) {
    Log.d(DEBUG_TAG, e.toString());
    if (e.getDishDetail() != null) {
      requestAddToBasket(e.getDishDetail());
    } else {
      runOnUiThread(() -> {
        flurry.logToast(getLastUIState().getActiveSections(), "basket_dish_details_fetch_failure");
        Toast.makeText(this, R.string.basket_dish_details_fetch_failure, Toast.LENGTH_SHORT).show();
      });
    }
  }

  @Subscribe
  public void onMessageEvent(LocationUpdatedEvent e) {
    Log.d(DEBUG_TAG, e.toString());
    lastKnownLocation = e.getLocation();
  }

  public Location getLastKnownLocation() {
    return this.lastKnownLocation;
  }

  /**
   * Value object describing whether one allergen is flagged by the user's settings; equals and
   * hashCode cover all four fields and accept nulls.
   */
  public class AllergenDanger {
    public String modelName;
    public String displayName;
    public Boolean dangerous;
    public String ingredient;

    public AllergenDanger(String modelName, String displayName, Boolean dangerous, String ingredient) {
      this.modelName = modelName;
      this.displayName = displayName;
      this.dangerous = dangerous;
      this.ingredient = ingredient;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      AllergenDanger that = (AllergenDanger) o;

      if (modelName != null ? !modelName.equals(that.modelName) : that.modelName != null)
        return false;
      if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
        return false;
      if (dangerous != null ? !dangerous.equals(that.dangerous) : that.dangerous != null)
        return false;
      return ingredient != null ? ingredient.equals(that.ingredient) : that.ingredient == null;
    }

    @Override
    public int hashCode() {
      // Combines the four field hashes with the multiplier 31, using 0 for a null field, in the
      // same order and over the same fields as equals, so equal objects hash alike.
      int result = modelName != null ? modelName.hashCode() : 0;
      result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
      result = 31 * result + (dangerous != null ? dangerous.hashCode() : 0);
      result = 31 * result + (ingredient != null ? ingredient.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "AllergenDanger{" +
              "dangerous=" + dangerous +
              ", modelName='" + modelName + '\'' +
              ", displayName='" + displayName + '\'' +
              ", ingredient='" + ingredient + '\'' +
              '}';
    }
  }

  /**
   * Finds the allergen's preference key and display name through the resource arrays paired by
   * Utility.zip, filtered on its model name. If the model name yields no pair, findFirst().get()
   * throws NoSuchElementException.
   */
  public AllergenDanger singleAllergenDanger(SharedPreferences preferences, Allergen allergen) {
    String presentModelName = allergen.getAllergen();
    List<String> allergenModelNames = Arrays.asList(getResources().getStringArray(R.array.allergen_model_names));
    List<String> allergenPreferenceKeys = Arrays.asList(getResources().getStringArray(R.array.allergen_pref_keys));
    Stream<Pair<String, String>> pairStream = Utility.zip(allergenModelNames, allergenPreferenceKeys);
    Stream<String> filteredStream = Utility.keepSecond(Utility.filterPairFirst(pairStream, presentModelName::equals));
    String presentKeyPreference = filteredStream.findFirst().get();
    // The allergen_enabled preference acts as a master switch: when it is false or missing, the
    // result is false whatever the allergen's own preference says.
    Boolean presentValue = preferences.getBoolean("allergen_enabled", false);
    // With the master switch on, the allergen is dangerous only when its own preference key is
    // true; a missing key counts as false.
    Boolean isAllergenDangerous = presentValue ? preferences.getBoolean(presentKeyPreference, false) : false;
    List<String> allergenDisplayNames = Arrays.asList(getResources().getStringArray(R.array.allergen_display_names));
    // The same model-name lookup is repeated against the display-name array, so all three resource
    // arrays must keep their entries in the same order.
    pairStream = Utility.zip(allergenModelNames, allergenDisplayNames);
    filteredStream = Utility.keepSecond(Utility.filterPairFirst(pairStream, presentModelName::equals));
    String presentDisplayName = filteredStream.findFirst().get();
    return new AllergenDanger(presentModelName, presentDisplayName, isAllergenDangerous, allergen.getIngredient());
  }

}
