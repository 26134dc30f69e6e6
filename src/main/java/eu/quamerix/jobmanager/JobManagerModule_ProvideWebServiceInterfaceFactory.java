/*
 * Factory for the WebServiceInterface binding, delegating each get to
 * JobManagerModule.provideWebServiceInterface.
 */
package eu.quamerix.jobmanager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobManagerModule_ProvideWebServiceInterfaceFactory implements Factory<WebServiceInterface> {
  private final JobManagerModule module;

  public JobManagerModule_ProvideWebServiceInterfaceFactory(JobManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public WebServiceInterface get() {
    // The result is passed through checkNotNull, so a null from the module throws instead of being
    // injected.
    return Preconditions.checkNotNull(module.provideWebServiceInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebServiceInterface> create(JobManagerModule module) {
    return new JobManagerModule_ProvideWebServiceInterfaceFactory(module);
  }
}
