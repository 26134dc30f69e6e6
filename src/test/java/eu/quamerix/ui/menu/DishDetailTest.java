/*
 * Checks the dish detail screen reached from a canteen's menu: the header fields, the like and
 * basket toggles, the downloaded photo, the three tabs in the ViewPager, and the traffic-light
 * ratings with their colours. openDish walks the app from the canteen list to a dish, and tab
 * finds a tab's view by fragment class among the screen's child fragments, so the checks do not
 * rely on pager positions. assertLight compares both the label string and the colour resolved from
 * resources. One test uses a dish whose values sit exactly on the limits.
 */
package eu.quamerix.ui.menu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;
import eu.quamerix.util.Utility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the dish detail, its three tabs and the traffic lights. */
public class DishDetailTest extends AppTestBase {

    /**
     * Both indices are list positions: canteenRow in the canteen list and dishRow in that
     * canteen's dish menu.
     */
    private void openDish(int canteenRow, int dishRow) {
        launchToCanteenList();
        openMenuOfRow(canteenRow);
        clickRow((AbsListView) view(R.id.fragment_dish_menu_list), dishRow);
        waitForSection(Section.DISH);
    }

    /**
     * Searches the current screen's child fragments by class. A tab whose fragment is not among
     * them fails the test with an AssertionError naming the class.
     */
    private View tab(Class<? extends Fragment> page) {
        for (Fragment f : screen().getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page + " is not shown");
    }

    @Test
    public void showsDishWithLikePhotoBasketAndTabs() {
        // Turning on the allergen master switch and milk makes the overview treat milk as flagged.
        prefs().edit().putBoolean("allergen_enabled", true).putBoolean("allergen_milk", true).commit();
        openDish(0, 0);
        assertEquals("Chicken Curry", text(screen().getView(), R.id.dish_name));
        // The detail price has two decimals, while DishMenuTest reads "£5.5" on the menu row for
        // the same dish.
        assertEquals("£5.50", text(screen().getView(), R.id.dish_price));

        ImageView like = view(R.id.dish_like);
        assertEquals(R.drawable.heart_o, drawableId(like));
        like.performClick();
        assertEquals(R.drawable.heart, drawableId(like));
        // Likes are stored as the upper-case SHA-1 of the dish code, not as the code itself.
        assertTrue(prefs().getStringSet("pref_dish_likes", null).contains(Utility.sha1UpperCase("p1-curry")));

        ImageView add = view(R.id.dish_add_item);
        add.performClick();
        assertEquals(R.drawable.check_circle_outline, drawableId(add));
        // The basket maps each menu item to a count, and one click stores a count of 1 for the
        // first item.
        assertEquals(1, (int) activity.appState.getBasket().get(activity.appState.getMenuItems().get().get(0)));

        waitFor("photo", () -> ((ImageView) view(R.id.dish_photo)).getDrawable() instanceof BitmapDrawable);
        // A width of 240 shows that the downloaded bitmap is the one displayed, not a placeholder.
        assertEquals(240, ((BitmapDrawable) ((ImageView) view(R.id.dish_photo)).getDrawable()).getBitmap().getWidth());

        View overview = tab(DishDetailOverviewFragment.class);
        assertEquals("Chicken curry with basmati rice", text(overview, R.id.fragment_dish_detail_overview_dish_description));
        assertEquals("Halal", text(overview, R.id.fragment_dish_detail_overview_diet_types_list));
        GridLayout allergens = overview.findViewById(R.id.fragment_dish_detail_overview_allergens_container);
        // As the checks below read it, the grid holds a name and a marker per allergen. The marker
        // after Milk, which the prefs flag, is visible, and the one after Mustard is invisible.
        assertEquals(4, allergens.getChildCount());
        assertEquals("Milk", ((TextView) allergens.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, allergens.getChildAt(1).getVisibility());
        assertEquals("Mustard", ((TextView) allergens.getChildAt(2)).getText().toString());
        assertEquals(View.INVISIBLE, allergens.getChildAt(3).getVisibility());

        View nutrition = tab(DishDetailNutritionalInfoFragment.class);
        // Quantities are shown as the float value followed by its unit, for example 720.0kcal and
        // 1.8g.
        assertEquals("720.0kcal", text(nutrition, R.id.fragment_dish_detail_nutritional_info_dish_energy));
        assertEquals("450.0g", text(nutrition, R.id.fragment_dish_detail_nutritional_info_dish_portion_size));
        assertEquals("24.0g", text(nutrition, R.id.fragment_dish_detail_nutritional_info_nutrients_fat_quantity));
        assertEquals("1.8g", text(nutrition, R.id.fragment_dish_detail_nutritional_info_nutrients_salt_quantity));

        ((ViewPager) view(R.id.fragment_dish_detail_viewpager)).setCurrentItem(2);
        // The pager is moved to the third page first, so the ingredients fragment exists when tab
        // searches for it.
        LinearLayout ingredients = tab(DishDetailIngredientsFragment.class).findViewById(R.id.fragment_dish_detail_ingredients_container);
        assertEquals(4, ingredients.getChildCount());
        View yoghurt = ingredients.getChildAt(1);
        assertEquals("yoghurt", text(yoghurt, R.id.ingredient_name));
        // The yoghurt ingredient lists its allergen in brackets and in red.
        assertEquals("(Milk)", text(yoghurt, R.id.allergen_names));
        assertEquals(Color.RED, ((TextView) yoghurt.findViewById(R.id.allergen_names)).getCurrentTextColor());
        // An ingredient without allergens gets empty text, not brackets.
        assertEquals("", text(ingredients.getChildAt(0), R.id.allergen_names));
    }

    private void assertLight(View nutrition, int id, int text, int colour) {
        TextView light = nutrition.findViewById(id);
        assertEquals(activity.getString(text), light.getText().toString());
        // The colour is compared as a resolved value, so a change to either the resource or the
        // view's text colour fails this check.
        assertEquals(activity.getResources().getColor(colour), light.getCurrentTextColor());
    }

    @Test
    public void trafficLightsAboveTheLimits() {
        // For the curry, fat is rated high and sugar medium, while the carbohydrate light stays
        // invisible.
        openDish(0, 0);
        View curry = tab(DishDetailNutritionalInfoFragment.class);
        assertLight(curry, R.id.fragment_dish_detail_nutritional_info_nutrients_fat_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_high, R.color.dish_detail_traffic_light_high);
        assertLight(curry, R.id.fragment_dish_detail_nutritional_info_nutrients_sugar_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_medium, R.color.dish_detail_traffic_light_medium);
        assertEquals(View.INVISIBLE, curry.findViewById(R.id.fragment_dish_detail_nutritional_info_nutrients_carbohydrate_traffic_light_text).getVisibility());
    }

    @Test
    public void trafficLightLimitsAreInclusive() {
        // the falafel wrap's values sit on the limits
        openDish(2, 0);
        // With each value on its limit, the test expects fat and saturated fat to be rated low and
        // sugar and salt medium, so a value equal to a limit stays in the band below it.
        View wrap = tab(DishDetailNutritionalInfoFragment.class);
        assertLight(wrap, R.id.fragment_dish_detail_nutritional_info_nutrients_fat_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_low, R.color.dish_detail_traffic_light_low);
        assertLight(wrap, R.id.fragment_dish_detail_nutritional_info_nutrients_saturated_fat_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_low, R.color.dish_detail_traffic_light_low);
        assertLight(wrap, R.id.fragment_dish_detail_nutritional_info_nutrients_sugar_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_medium, R.color.dish_detail_traffic_light_medium);
        assertLight(wrap, R.id.fragment_dish_detail_nutritional_info_nutrients_salt_traffic_light_text,
                R.string.fragment_dish_detail_nutritional_info_nutrients_traffic_lights_medium, R.color.dish_detail_traffic_light_medium);

        // Tapping a light opens the traffic-light help, and back returns to the same dish.
        wrap.findViewById(R.id.fragment_dish_detail_nutritional_info_nutrients_salt_traffic_light_text).performClick();
        waitForSection(Section.HELP_TRAFFIC_LIGHT_SYSTEM);
        pressBack();
        waitForSection(Section.DISH);
    }
}
