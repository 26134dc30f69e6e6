/*
 * Holds a canteen id and the menu items retrieved for it, as an event type separate from the plain
 * menu event. Both values are kept exactly as the constructor got them and come back unchanged
 * through the getters.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.MenuItem;

import java.util.List;

public class DishMenuRetrievedForBasketEvent {
    private String canteenId;
    private List<MenuItem> menuItems;

    public DishMenuRetrievedForBasketEvent(String canteenId, List<MenuItem> menuItems) {
        this.canteenId = canteenId;
        this.menuItems = menuItems;
    }

    public String getCanteenId() {
        return canteenId;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public String toString() {
        return "DishMenuRetrievedForBasketEvent{" +
                "canteenId='" + canteenId + '\'' +
                ", menuItems=" + menuItems +
                '}';
    }
}
