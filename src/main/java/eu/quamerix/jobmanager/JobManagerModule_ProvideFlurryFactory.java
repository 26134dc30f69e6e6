/*
 * Factory for the Flurry binding; get forwards to JobManagerModule.provideFlurry on every call and
 * returns the result.
 */
package eu.quamerix.jobmanager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobManagerModule_ProvideFlurryFactory implements Factory<Flurry> {
  private final JobManagerModule module;

  public JobManagerModule_ProvideFlurryFactory(JobManagerModule module) {
    // The assert only checks when assertions are enabled at runtime; otherwise a null module fails
    // later in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Flurry get() {
    return Preconditions.checkNotNull(module.provideFlurry(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Flurry> create(JobManagerModule module) {
    return new JobManagerModule_ProvideFlurryFactory(module);
  }
}
