/*
 * Factory for the LocationTracker binding: holds the module passed to create or the constructor
 * and asks it for a tracker in get.
 */
package eu.quamerix.jobmanager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.quamerix.util.LocationTracker;

public final class JobManagerModule_ProvideLocationTrackerFactory implements Factory<LocationTracker> {
  private final JobManagerModule module;

  public JobManagerModule_ProvideLocationTrackerFactory(JobManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationTracker get() {
    // Each get call reaches provideLocationTracker, which builds a new LocationTracker;
    // checkNotNull rejects a null return.
    return Preconditions.checkNotNull(module.provideLocationTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationTracker> create(JobManagerModule module) {
    return new JobManagerModule_ProvideLocationTrackerFactory(module);
  }
}
