/*
 * Carries a list of canteens as an event payload. The getter returns the same list reference the
 * constructor received, and toString embeds that list's own string form.
 */
package eu.quamerix.ui.events;

import eu.quamerix.model.Canteen;

import java.util.List;

public class CanteenListRetrievedAltEvent {
    private List<Canteen> canteens;

    public CanteenListRetrievedAltEvent(List<Canteen> canteens) {
        this.canteens = canteens;
    }

    public List<Canteen> getCanteens() {
        return canteens;
    }

    @Override
    public String toString() {
        return "CanteenListRetrievedAltEvent{" +
                "canteens=" + canteens + "}";
    }
}
