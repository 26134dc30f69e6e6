/*
 * Factory for the JobManager binding, which create builds from a module and get fills by calling
 * provideJobManager on that module.
 */
package eu.quamerix.jobmanager;

import com.path.android.jobqueue.JobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobManagerModule_ProvideJobManagerFactory implements Factory<JobManager> {
  private final JobManagerModule module;

  public JobManagerModule_ProvideJobManagerFactory(JobManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public JobManager get() {
    // A null from provideJobManager is rejected here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.provideJobManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JobManager> create(JobManagerModule module) {
    return new JobManagerModule_ProvideJobManagerFactory(module);
  }
}
