package eu.quamerix.ui.events;

/**
 * Carries no data; subscribers rebuild from the current basket state when they receive it.
 */
public class BasketUpdatedEvent {
    // Signals that the contents of the basket have changed.

    public BasketUpdatedEvent() {
    }

    @Override
    public String toString() {
        return "BasketUpdatedEvent{" +
                '}';
    }
}
