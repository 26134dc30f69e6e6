/*
 * Carries one Location to subscribers as it was given, null included; there is no setter, so the
 * reference stays as constructed.
 */
package eu.quamerix.ui.events;

import android.location.Location;

/**
 * Posted by LocationTracker for each location fix.
 */
public class LocationUpdatedEvent {
    private Location location;

    public LocationUpdatedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "LocationUpdatedEvent{" +
                "location=" + location +
                '}';
    }
}
