/*
 * Assigns WebServiceInterface's jobManager field from a Provider. injectMembers rejects a null
 * instance and takes a fresh get() from the provider on each call, while the static
 * injectJobManager does the same without the null check.
 */
package eu.quamerix.jobmanager;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebServiceInterface_MembersInjector implements MembersInjector<WebServiceInterface> {
  private final Provider<JobManager> jobManagerProvider;

  public WebServiceInterface_MembersInjector(Provider<JobManager> jobManagerProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // later at get().
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<WebServiceInterface> create(Provider<JobManager> jobManagerProvider) {  
      return new WebServiceInterface_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(WebServiceInterface instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectJobManager(WebServiceInterface instance, Provider<JobManager> jobManagerProvider) {  
    instance.jobManager = jobManagerProvider.get();
  }
}
