/*
 * Starts analytics and builds the dependency component when the process creates the application,
 * and exposes both statically. onCreate records itself, configures FlurryAgent, derives a user id
 * from a per-installation UUID kept in default shared preferences, and lastly builds the component
 * around a JobManagerModule bound to this application.
 */
package eu.quamerix;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;

import eu.quamerix.jobmanager.JobManagerModule;
import eu.quamerix.util.Utility;

import java.util.UUID;

public class QuameRixApplication extends Application {
    private ApplicationComponent applicationComponent;
    private static final String INSTALLATION_UUID = "INSTALLATION_UUID";
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    private static QuameRixApplication applicationInstance = null;

    public static QuameRixApplication getInstance()
    {
        return applicationInstance;
    }

    @Override
    public void onCreate() {
        // Until this runs, getInstance returns null.
        applicationInstance = this;

        super.onCreate();

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withCaptureUncaughtExceptions(true)
                .build(this, FLURRY_API_KEY);
        FlurryAgent.setUserId(Utility.sha1UpperCase(getUniqueInstallationId()));

        // Built last, so getComponent returns null to anything that runs before onCreate finishes.
        applicationComponent = DaggerApplicationComponent.builder()
                .jobManagerModule(new JobManagerModule(this))
                .build();
    }

    private String getUniqueInstallationId()
    {
        String uniqueInstallationId;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On first launch nothing is stored, so a random 36-character UUID string is saved with
        // commit, which writes synchronously. Later launches read the same string, keeping the
        // user id stable until app data is cleared.
        if (defaultSharedPreferences.getString(INSTALLATION_UUID, null) == null) {
            SharedPreferences.Editor sharedPreferencesEditor = defaultSharedPreferences.edit();
            uniqueInstallationId = UUID.randomUUID().toString();
            sharedPreferencesEditor.putString(INSTALLATION_UUID, uniqueInstallationId);
            sharedPreferencesEditor.commit();
        } else {
            uniqueInstallationId = defaultSharedPreferences.getString(INSTALLATION_UUID, null);
        }

        return uniqueInstallationId;
    }

    public ApplicationComponent getComponent() {
        return applicationComponent;
    }
}
