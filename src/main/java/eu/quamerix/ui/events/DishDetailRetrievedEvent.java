/*
 * Bundles a dish id with its DishDetail and the MenuItem it belongs to into one event payload. The
 * constructor takes the id first and sets all three fields. The object has only getters, so its
 * contents stay as constructed.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;

public class DishDetailRetrievedEvent {
    private DishDetail dishDetail;
    private MenuItem menuItem;
    private String id;

    public DishDetailRetrievedEvent(String id, DishDetail dishDetail, MenuItem menuItem) {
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
        return "DishDetailRetrievedEvent{" +
                "dishDetail=" + dishDetail +
                ", id='" + id + '\'' +
                ", dishDetail=" + menuItem +
                '}';
    }
}
