/*
 * Pairs a canteen id with the list of menu items retrieved for it. The list reference is stored as
 * passed and returned by getMenuItems without copying, so changes a receiver makes to it are
 * visible to other holders.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.MenuItem;

import java.util.List;

public class DishMenuRetrievedEvent {
    private String canteenId;
    private List<MenuItem> menuItems;

    public DishMenuRetrievedEvent(String canteenId, List<MenuItem> menuItems) {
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
        return "DishMenuRetrievedEvent{" +
                "canteenId='" + canteenId + '\'' +
                ", menuItems=" + menuItems +
                '}';
    }
}
