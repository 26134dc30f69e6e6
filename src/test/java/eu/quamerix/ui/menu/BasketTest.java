/*
 * Each test begins with the first canteen's menu open. Dishes reach the basket through menu row
 * buttons or requestAddToBasket, and the basket screen's rows, quantities and calorie total are
 * then checked. The totals follow the dishes added: curry 720 plus salad 310 is 1030; a second
 * curry gives 1750; removing the salad and then one curry leaves 720; reset leaves 0.
 */
package eu.quamerix.ui.menu;

import android.view.View;
import android.widget.AbsListView;

import eu.quamerix.R;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.ui.UIState.Section;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 7: the basket, its counts and its calories. */
public class BasketTest extends AppTestBase {

    @Before
    public void openPooleHouseMenu() {
        launchToCanteenList();
        openMenuOfRow(0);
    }

    private void addFromMenu(int dishRow) {
        AbsListView menu = view(R.id.fragment_dish_menu_list);
        // Clicks the add button on a freshly built view of that menu row.
        row(menu, dishRow).findViewById(R.id.dish_menu_item_add_item).performClick();
    }

    @Test
    public void basketCountsDishesAndTotalsTheirCalories() {
        addFromMenu(0);
        waitForToast(activity.getString(R.string.basket_updated_message));
        // the salad's menu entry has no calories: its detail's energy is taken
        addFromMenu(1);
        // Adding the salad waits on a fetch of its detail, so the test polls the basket size
        // instead of waiting for a toast.
        waitFor("salad in basket", () -> activity.appState.getBasket().size() == 2);
        assertEquals(310.0, activity.appState.getMenuItems().get().get(1).getCalories(), 0.0);

        tapToolbarItem(R.id.action_show_basket);
        waitForSection(Section.BASKET);
        AbsListView list = view(R.id.fragment_basket);
        assertEquals(2, list.getCount());
        assertEquals("Chicken Curry", text(row(list, 0), R.id.basket_item_name));
        // The price is shown as the double's default string, so 5.5 appears without a trailing
        // zero.
        assertEquals("£5.5", text(row(list, 0), R.id.basket_item_price));
        assertEquals("Total Calories 1030 kcal", text(screen().getView(), R.id.fragment_basket_total_calories));

        row(list, 0).findViewById(R.id.basket_item_add_item).performClick();
        assertEquals("Quantity: 2", text(row(list, 0), R.id.basket_item_quantity));
        assertEquals("Total Calories 1750 kcal", text(screen().getView(), R.id.fragment_basket_total_calories));

        row(list, 1).findViewById(R.id.basket_item_remove_item).performClick();
        // Removing the only unit of a dish drops its row entirely.
        assertEquals(1, list.getCount());
        row(list, 0).findViewById(R.id.basket_item_remove_item).performClick();
        // Removing one of two units keeps the row and decrements its quantity.
        assertEquals("Quantity: 1", text(row(list, 0), R.id.basket_item_quantity));
        assertEquals("Total Calories 720 kcal", text(screen().getView(), R.id.fragment_basket_total_calories));

        view(R.id.fragment_basket_reset).performClick();
        assertEquals(0, list.getCount());
        assertEquals("Total Calories 0 kcal", text(screen().getView(), R.id.fragment_basket_total_calories));
    }

    @Test
    public void totalIsRoundedUpAndARowOpensItsDish() {
        MenuItem soup = activity.appState.getMenuItems().get().get(2);
        // 100.2 kcal is shown as 101, so the total is rounded up rather than to the nearest whole.
        soup.setCalories(100.2);
        activity.requestAddToBasket(soup);
        tapToolbarItem(R.id.action_show_basket);
        waitForSection(Section.BASKET);
        assertEquals("Total Calories 101 kcal", text(screen().getView(), R.id.fragment_basket_total_calories));

        AbsListView list = view(R.id.fragment_basket);
        // Clicking a basket row opens that dish's detail screen.
        clickRow(list, 0);
        waitForSection(Section.DISH);
        assertEquals("Lentil Soup", activity.appState.getDishDetail().get().getName());
    }

    @Test
    public void dishNotOnTheLoadedMenuIsNotAdded() {
        DishDetail elsewhere = new DishDetail();
        elsewhere.setCode("0000");
        // The code matches nothing on the loaded menu, so a failure toast is shown and the basket
        // stays empty.
        activity.requestAddToBasket(elsewhere);
        waitForToast(activity.getString(R.string.dish_detail_for_basket_fetch_failure));
        assertEquals(0, activity.appState.getBasket().size());
    }
}
