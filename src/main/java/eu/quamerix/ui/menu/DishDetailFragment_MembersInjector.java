/*
 * Fills the three @Inject fields of a DishDetailFragment from the Dagger providers it keeps. A
 * component creates it through create and later calls injectMembers on a fragment; each static
 * inject method sets one field from a given provider. Each provider is queried at injection time,
 * so whether instances are shared depends on that provider's binding.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.state.AppState;

import javax.inject.Provider;

public final class DishDetailFragment_MembersInjector implements MembersInjector<DishDetailFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Flurry> flurryProvider;

  public DishDetailFragment_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // surfaces only at get().
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<DishDetailFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    return new DishDetailFragment_MembersInjector(
        webServiceInterfaceProvider, appStateProvider, flurryProvider);
  }

  @Override
  public void injectMembers(DishDetailFragment instance) {
    // A null fragment fails fast, before any provider supplies a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.appState = appStateProvider.get();
    instance.flurry = flurryProvider.get();
  }

  public static void injectWebServiceInterface(
      DishDetailFragment instance, Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectAppState(
      DishDetailFragment instance, Provider<AppState> appStateProvider) {
    instance.appState = appStateProvider.get();
  }

  public static void injectFlurry(DishDetailFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
