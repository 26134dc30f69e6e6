/*
 * Wraps a list of canteens as an event payload. The list reference passed to the constructor is
 * stored as given and returned unchanged by the getter.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.Canteen;

import java.util.List;

public class CanteenListRetrievedEvent {
    private List<Canteen> canteens;

    public CanteenListRetrievedEvent(List<Canteen> canteens) {
        this.canteens = canteens;
    }

    public List<Canteen> getCanteens() {
        return canteens;
    }

    @Override
    public String toString() {
        return "CanteenListRetrievedEvent{" +
                "canteens=" + canteens + "}";
    }
}
