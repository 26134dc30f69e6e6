/*
 * Injects a web service interface and a Flurry object into a WelcomePersonalisationFragment by
 * writing its two fields directly from Provider objects. The instance form, obtained through
 * create, keeps both providers and sets both fields per call. The static forms set one field from
 * a caller-supplied provider.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class WelcomePersonalisationFragment_MembersInjector
    implements MembersInjector<WelcomePersonalisationFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<Flurry> flurryProvider;

  public WelcomePersonalisationFragment_MembersInjector(
          Provider<WebServiceInterface> webServiceInterfaceProvider,
          Provider<Flurry> flurryProvider) {
    // The assert lines only guard against null providers when assertions are switched on;
    // otherwise the null is kept silently.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<WelcomePersonalisationFragment> create(
          Provider<WebServiceInterface> webServiceInterfaceProvider,
          Provider<Flurry> flurryProvider) {
    return new WelcomePersonalisationFragment_MembersInjector(webServiceInterfaceProvider, flurryProvider);
  }

  @Override
  public void injectMembers(WelcomePersonalisationFragment instance) {
    // A null fragment is refused here with an explicit NullPointerException before either provider
    // is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.flurry = flurryProvider.get();
  }

  /**
   * Unlike injectMembers, this helper checks neither the fragment nor the provider, so a null for
   * either one throws at first use.
   */
  public static void injectWebServiceInterface(
      WelcomePersonalisationFragment instance,
      Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectFlurry(
          WelcomePersonalisationFragment instance,
          Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }

}
