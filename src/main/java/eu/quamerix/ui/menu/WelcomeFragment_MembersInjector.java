/*
 * Sets a WelcomeFragment's webServiceInterface and flurry fields from two Provider objects stored
 * at construction. create builds the injector. injectMembers fills both fields in one call. The
 * two static methods each fill one field from a provider passed in, and they do not check the
 * fragment for null.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class WelcomeFragment_MembersInjector
    implements MembersInjector<WelcomeFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<Flurry> flurryProvider;

  public WelcomeFragment_MembersInjector(Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<Flurry> flurryProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, when get() is called.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<WelcomeFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<Flurry> flurryProvider) {
    return new WelcomeFragment_MembersInjector(webServiceInterfaceProvider, flurryProvider);
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {
    // Rejecting null up front gives a clear message instead of a bare failure on the field writes
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.flurry = flurryProvider.get();
  }

  public static void injectWebServiceInterface(
      WelcomeFragment instance,
      Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectFlurry(
          WelcomeFragment instance,
          Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }

}
