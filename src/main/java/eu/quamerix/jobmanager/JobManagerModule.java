/*
 * Dagger module that builds the app-wide singletons: a JobManager tuned for background downloads,
 * plus WebServiceInterface, LocationTracker, AppState and a Flurry implementation. The Application
 * passed to the constructor is the module's only state and only provideJobManager uses it. The
 * Flurry implementation turns every call into a FlurryAgent event whose parameters are an
 * immutable string map that ends with a UTC timestamp from getTime.
 */
package eu.quamerix.jobmanager;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import dagger.Module;
import dagger.Provides;

import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.util.LocationTracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import static java8.util.Maps.of;

import javax.inject.Singleton;

@Module
public class JobManagerModule {
    private Application application;

    public JobManagerModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    public JobManager provideJobManager() {
        // The custom logger routes the queue's own log output to Logcat under the tag JOBS.
        Configuration configuration
            = new Configuration.Builder(application)
                                .customLogger(new CustomLogger() {

                                    private static final String TAG = "JOBS";
                                    @Override
                                    public boolean isDebugEnabled() {
                                        // Returning true makes the queue send its debug messages
                                        // to d as well.
                                        return true;
                                    }

                                    @Override
                                    public void d(String text, Object... args) {
                                        // The queue passes a format string and its arguments
                                        // separately; String.format joins them before logging.
                                        Log.d(TAG, String.format(text, args));
                                    }

                                    @Override
                                    public void e(Throwable t, String text, Object... args) {
                                        // The throwable goes to Log.e so its stack trace is logged
                                        // after the formatted message.
                                        Log.e(TAG, String.format(text, args), t);
                                    }

                                    @Override
                                    public void e(String text, Object... args) {
                                        Log.e(TAG, String.format(text, args));
                                    }
                                })
                                .minConsumerCount(1)//always keep at least one consumer alive
                                .maxConsumerCount(3)//up to 3 consumers at a time
                                .loadFactor(3)//3 jobs per consumer
                                .consumerKeepAlive(120)//wait 2 minutes
                                .build();
        JobManager jobManager = new JobManager(application, configuration);
        return jobManager;
    }

    @Provides @Singleton public WebServiceInterface provideWebServiceInterface() {
        return new WebServiceInterface();
    }
    @Provides @Singleton public LocationTracker provideLocationTracker() {
        return new LocationTracker();
    }
    @Provides @Singleton public AppState provideAppState() {
        return new AppState();
    }

    @Provides @Singleton public Flurry provideFlurry() {
        // Because provideFlurry is @Singleton, this one anonymous instance and its formatter serve
        // every caller.
        return new Flurry() {
            // Built once when the instance is created and reused by getTime for every event.
            DateFormat dateFormat = makeDateFormat();

            DateFormat makeDateFormat() {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                // The pattern is ISO 8601 with milliseconds; the trailing Z is a literal, which
                // matches the output only because the zone is set to UTC on the next line.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
                df.setTimeZone(tz);
                return df;
            }

            String getTime() {
                // Formats the current moment, so each event carries the time it was logged, not
                // when the instance was made.
                return dateFormat.format(new Date());
            }

            @Override
            public void logEnter(Set<UIState.Section> sections) {
                // Maps.of builds an immutable map from key, value pairs and rejects null keys and
                // values, so sections and every string argument must be non-null.
                FlurryAgent.logEvent("Enter", of("sections", sections.toString(), "time", getTime()));
            }

            @Override
            public void logClick(Set<UIState.Section> sections, String itemTitle) {
                // Every click overload shares the event name Click and differs only in how many
                // parameters it adds.
                FlurryAgent.logEvent("Click", of("sections", sections.toString(), "itemTitle", itemTitle,
                                                 "time", getTime()));
            }

            @Override
            public void logClick(Set<UIState.Section> sections, String itemTitle, String itemId, String itemOperation) {
                FlurryAgent.logEvent("Click",
                                     of("sections", sections.toString(),
                                        "itemTitle", itemTitle,
                                        "itemId", itemId,
                                        "itemOp", itemOperation,
                                        "time", getTime()));
            }

            @Override
            public void logClick(Set<UIState.Section> sections, String itemTitle, String itemId, String itemOperation, String extra1, String extra2) {
                // With extras the map holds seven pairs: sections, itemTitle, itemId, itemOp,
                // extra1, extra2 and time.
                FlurryAgent.logEvent("Click",
                                     of("sections", sections.toString(),
                                        "itemTitle", itemTitle,
                                        "itemId", itemId,
                                        "itemOp", itemOperation,
                                        "extra1", extra1,
                                        "extra2", extra2,
                                        "time", getTime()));
            }

            @Override
            public void logScan(String qrCode) {
                // Scan is the only event sent without a sections parameter.
                FlurryAgent.logEvent("Scan", of("qrCode", qrCode, "time", getTime()));
            }

            @Override
            public void logPreference(Set<UIState.Section> sections, String preferenceKey, String newValue) {
                // The preference key and its new value are stored under the shorter names key and
                // value.
                FlurryAgent.logEvent("Preference",
                                     of("sections", sections.toString(),
                                        "key", preferenceKey,
                                        "value", newValue,
                                        "time", getTime()
                                        ));
            }

            @Override
            public void logBack(Set<UIState.Section> sections) {
                FlurryAgent.logEvent("Back", of("sections", sections.toString(), "time", getTime()));
            }

            @Override
            public void logToast(Set<UIState.Section> sections, String toast) {
                // The toast text is stored under the parameter name message.
                FlurryAgent.logEvent("Toast", of("sections", sections.toString(), "message", toast, "time", getTime()));
            }

            @Override
            public void logDrawer(Set<UIState.Section> sections, boolean opened) {
                // The boolean is sent as the string true or false, since every parameter value is
                // a String.
                FlurryAgent.logEvent("Drawer", of("sections", sections.toString(), "opened", String.valueOf(opened), "time", getTime()));
            }

            @Override
            public void logPause(Set<UIState.Section> sections) {
                FlurryAgent.logEvent("Pause", of("sections", sections.toString(), "time", getTime()));
            }

            @Override
            public void logResume(Set<UIState.Section> sections) {
                FlurryAgent.logEvent("Resume", of("sections", sections.toString(), "time", getTime()));
            }
        };
    }
}
