/*
 * Factory for the AppState binding: create wraps a JobManagerModule, and get calls provideAppState
 * on it each time it is invoked.
 */
package eu.quamerix.jobmanager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.quamerix.state.AppState;

public final class JobManagerModule_ProvideAppStateFactory implements Factory<AppState> {
  private final JobManagerModule module;

  public JobManagerModule_ProvideAppStateFactory(JobManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppState get() {
    // checkNotNull throws with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideAppState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppState> create(JobManagerModule module) {
    return new JobManagerModule_ProvideAppStateFactory(module);
  }
}
