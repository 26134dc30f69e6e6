/*
 * Tracks the device location with the platform LocationManager and forwards each fix to the
 * default EventBus as a LocationUpdatedEvent. start picks the best enabled provider, reports its
 * last known location at once, and then registers a listener kept in mylistener. stop unregisters
 * that same listener. stop has something to remove only after a start that found a provider.
 */
package eu.quamerix.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.ui.events.LocationUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

public class LocationTracker {

    private static final String DEBUG_TAG = "LocationTracker";

    /**
     * Held so that stop can pass the same object to removeUpdates; it is set only after start has
     * found a provider.
     */
    private LocationListener mylistener;

    public void start() {
        LocationManager manager = (LocationManager) QuameRixApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With no accuracy requirement, any provider can qualify. Passing true to getBestProvider
        // limits the choice to enabled providers, and it returns null when none is enabled.
        criteria.setAccuracy(Criteria.NO_REQUIREMENT);

        String provider = manager.getBestProvider(criteria, true);
        Log.d(DEBUG_TAG,"Best provider:" + provider);
        if (provider == null) {
            // With no provider, no listener is built and no updates are requested.
            return;
        }
        Location location = manager.getLastKnownLocation(provider);
        Log.d(DEBUG_TAG,"Last known location:" + location);

        // Posts every location update on the event bus
        mylistener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(DEBUG_TAG,"Location updated:" + location);
                EventBus.getDefault().post(new LocationUpdatedEvent(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { /* NOOP */ }

            @Override
            public void onProviderEnabled(String provider) { /* NOOP */ }

            @Override
            public void onProviderDisabled(String provider) { /* NOOP */ }

        };

        // Report the last known location right away
        if (location != null) {
            mylistener.onLocationChanged(location);
        }

        // Updates at least 2 seconds and 1 metre apart
        manager.requestLocationUpdates(provider, 2000, 1, mylistener);
    }

    /** Ends the updates that start() requested; start() requests them again. */
    public void stop() {
        if (mylistener != null) {
            LocationManager manager = (LocationManager) QuameRixApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(mylistener);
        }
    }
}
