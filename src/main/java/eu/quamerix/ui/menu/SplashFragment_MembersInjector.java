/*
 * Sets SplashFragment's webServiceInterface and flurry fields. The constructor or create keeps one
 * provider per field, injectMembers asks both for a value with get, and the static methods each
 * set one field from a provider the caller gives.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<Flurry> flurryProvider;

  public SplashFragment_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider, Provider<Flurry> flurryProvider) {
    // The asserts check for null providers only when assertions are enabled at run time; otherwise
    // a null one is kept until its first get.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider, Provider<Flurry> flurryProvider) {
    return new SplashFragment_MembersInjector(webServiceInterfaceProvider, flurryProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    // Rejects a null fragment with a clear message before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.flurry = flurryProvider.get();
  }

  /**
   * There is no null check on instance here, so a null one fails at the field assignment.
   */
  public static void injectWebServiceInterface(
      SplashFragment instance, Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectFlurry(SplashFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
