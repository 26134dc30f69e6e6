/*
 * Exercises the dish menu of the first canteen, which openPooleHouseMenu opens before each test
 * and keeps in list. The tests cover row contents, adding a dish to the basket, opening a dish,
 * thumbnail delivery over the event bus with recycled rows, allergen and diet names the app does
 * not know, reloading from the toolbar title, and the personalised order and dimming driven by the
 * allergen and diet prefs.
 */
package eu.quamerix.ui.menu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import eu.quamerix.R;
import eu.quamerix.model.MenuItem;
import eu.quamerix.ui.events.DishMenuImageRetrievedEvent;
import eu.quamerix.ui.UIState.Section;
import eu.quamerix.util.Utility;

import java.util.ArrayList;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 5: the dish menu, and the personalised order and dimming it rests on. */
public class DishMenuTest extends AppTestBase {

    private AbsListView list;

    @Before
    public void openPooleHouseMenu() {
        launchToCanteenList();
        openMenuOfRow(0);
        list = view(R.id.fragment_dish_menu_list);
    }

    private View row(int i) {
        return row(list, i);
    }

    @Test
    public void rowsShowDishesWithPricesDietsThumbnailsAndAddToBasket() {
        assertEquals(4, list.getCount());
        assertEquals("Chicken Curry", text(row(0), R.id.dish_menu_item_name));
        // Menu rows print the raw double, "£5.5", and each dish carries its own currency, such as
        // "€3.0" on row 2.
        assertEquals("£5.5", text(row(0), R.id.dish_menu_item_price));
        assertEquals("Halal", text(row(0), R.id.dish_menu_item_diet_types));
        assertEquals("€3.0", text(row(2), R.id.dish_menu_item_price));
        assertEquals("Vegetarian, Vegan", text(row(2), R.id.dish_menu_item_diet_types));
        assertEquals("Poole House", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        // Thumbnails arrive after the list is shown, so the test waits for the last row's image.
        waitFor("thumbnails", () -> ((ImageView) row(3).findViewById(R.id.dish_menu_item_thumb)).getDrawable() != null);

        ImageView add = row(0).findViewById(R.id.dish_menu_item_add_item);
        assertEquals(R.drawable.plus_circle_outline, drawableId(add));
        add.performClick();
        assertEquals(R.drawable.check_circle_outline, drawableId(add));
        // One click turns the icon into a check and puts the first item in the basket.
        assertTrue(activity.isInBasket(activity.appState.getMenuItems().get().get(0)));

        clickRow(list, 0);
        waitForSection(Section.DISH);
        // The opened detail holds the upper-case SHA-1 of the dish's code.
        assertEquals(Utility.sha1UpperCase("p1-curry"), activity.appState.getDishDetail().get().getCode());
    }

    @Test
    public void thumbnailsReachTheirDishByIdAndRecycledRowsShowNoOtherDish() {
        DishMenuFragment menu = (DishMenuFragment) screen();
        // Waits until every item has a thumb, so the event below replaces an image that has
        // already arrived instead of racing the first delivery.
        waitFor("thumbnails", () -> StreamSupport.stream(menu.itemList).allMatch(item -> item.thumb != null));
        // an image for an equal id held in another string, as after a menu reload
        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // new String builds an equal but distinct string, so the image reaches item 0 only if ids
        // are matched with equals rather than by identity.
        EventBus.getDefault().post(new DishMenuImageRetrievedEvent("1", new String("p1-curry"), image));
        assertSame(image, menu.itemList.get(0).thumb);

        // a dish whose thumbnail has not arrived, bound to the recycled row of another dish
        menu.itemList.get(1).thumb = null;
        // Binds item 1 into row 0's recycled view. The image must be cleared, or the row would
        // keep showing the curry's thumbnail.
        View bound = list.getAdapter().getView(1, row(0), list);
        assertNull(((ImageView) bound.findViewById(R.id.dish_menu_item_thumb)).getDrawable());
    }

    @Test
    public void namesTheServerUsesButTheAppDoesNotKnowAreDropped() {
        // The shown data keeps only names the app knows: one allergen, Milk, on item 1 and two
        // diets on item 2.
        MenuItem salad = activity.appState.getMenuItems().get().get(1);
        assertEquals(1, salad.getAllergens().size());
        assertEquals("Milk", salad.getAllergens().get(0).getAllergen());
        MenuItem soup = activity.appState.getMenuItems().get().get(2);
        assertEquals(2, soup.getDiets().size());
    }

    @Test
    public void tapOnTitleReloadsTheMenu() {
        // Emptying the list first means the wait below passes only once a reload has brought all
        // four dishes back.
        activity.appState.setMenuItems(Optional.of(new ArrayList<>()));
        activity.findViewById(R.id.toolbarTitle).performClick();
        waitFor("reloaded menu", () -> activity.appState.getMenuItems().get().size() == 4);
        waitForSection(Section.DISH_LIST);
    }

    @Test
    public void personalisedMenuPutsSafeThenMostCompatibleFirstAndDimsUnsafe() {
        // Milk is the only flagged allergen and vegetarian the only wanted diet.
        prefs().edit().putBoolean("allergen_enabled", true).putBoolean("allergen_milk", true)
                .putBoolean("pref_diet_type_enabled", true).putBoolean("diet_type_vegetarian", true)
                .putBoolean("diet_type_vegan", false).putBoolean("diet_type_halal", false)
                .putBoolean("diet_type_kosher", false).commit();
        Switch personalised = view(R.id.fragment_dish_menu_list_personalised);
        assertFalse(personalised.isChecked());
        // Checking the switch stores pref_personal_menu and changes its label to the disable text.
        personalised.setChecked(true);
        assertTrue(prefs().getBoolean("pref_personal_menu", false));
        assertEquals(activity.getString(R.string.fragment_dish_menu_disable_personal_menu), personalised.getText().toString());

        // Dishes without milk come first, ordered by how well they match the diets, and the two
        // with milk follow at alpha 0.5.
        String[] expected = {"Lentil Soup", "Fish and Chips", "Greek Salad", "Chicken Curry"};
        float[] alpha = {1f, 1f, 0.5f, 0.5f};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], text(row(i), R.id.dish_menu_item_name));
            assertEquals(alpha[i], row(i).getAlpha(), 0.001);
        }

        personalised.setChecked(false);
        // Switching off restores the original order and full opacity.
        assertEquals("Chicken Curry", text(row(0), R.id.dish_menu_item_name));
        assertEquals(1f, row(0).getAlpha(), 0.001);
    }

    @Test
    public void allergenWarningsNeedTheMasterSwitch() {
        prefs().edit().putBoolean("allergen_enabled", false).putBoolean("allergen_milk", true)
                .putBoolean("pref_personal_menu", true).commit();
        ((DishMenuFragment) screen()).populateView();
        // With the master switch off, the milk flag is ignored even with the personal menu on, so
        // no row is dimmed after repopulating.
        for (int i = 0; i < 4; i++) {
            assertEquals(1f, row(i).getAlpha(), 0.001);
        }
    }
}
