/*
 * Fills DishMenuFragment's three injected fields from their Providers; the fields are
 * package-visible so they can be assigned from here. injectMembers sets all three in one call,
 * calling each Provider's get once, while each static inject method sets one field. create builds
 * the injector from the three Providers.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.state.AppState;

import javax.inject.Provider;

public final class DishMenuFragment_MembersInjector implements MembersInjector<DishMenuFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Flurry> flurryProvider;

  public DishMenuFragment_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    // These asserts run only when Java assertions are enabled, so a null Provider may otherwise
    // surface later, in injectMembers.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<DishMenuFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    return new DishMenuFragment_MembersInjector(
        webServiceInterfaceProvider, appStateProvider, flurryProvider);
  }

  @Override
  public void injectMembers(DishMenuFragment instance) {
    // Fails fast with a clear message instead of an unexplained NullPointerException on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.appState = appStateProvider.get();
    instance.flurry = flurryProvider.get();
  }

  public static void injectWebServiceInterface(
      DishMenuFragment instance, Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectAppState(DishMenuFragment instance, Provider<AppState> appStateProvider) {
    instance.appState = appStateProvider.get();
  }

  public static void injectFlurry(DishMenuFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
