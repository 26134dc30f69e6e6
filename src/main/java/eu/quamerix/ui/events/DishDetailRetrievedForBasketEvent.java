/*
 * Carries a dish id, its DishDetail and its MenuItem as one event payload, built with the id as
 * the first constructor argument. Its fields and getters match the plain dish-detail event; only
 * the event type differs.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;

public class DishDetailRetrievedForBasketEvent {
    private DishDetail dishDetail;
    private MenuItem menuItem;
    private String id;

    public DishDetailRetrievedForBasketEvent(String id, DishDetail dishDetail, MenuItem menuItem) {
        this.dishDetail = dishDetail;
        this.menuItem = menuItem;
        this.id = id;
    }

    public DishDetail getDishDetail() {
        return dishDetail;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "DishDetailRetrievedForBasketEvent{" +
                "dishDetail=" + dishDetail +
                ", id='" + id + '\'' +
                ", dishDetail=" + menuItem +
                '}';
    }
}
