/*
 * Assigns appState and flurry of a DishDetailOverviewFragment from two providers. injectMembers
 * sets both fields, while the static injectAppState and injectFlurry each set one field from a
 * provider passed on that call. It writes the package-private fields directly, so it has to share
 * the fragment's package.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.state.AppState;

import javax.inject.Provider;

public final class DishDetailOverviewFragment_MembersInjector implements MembersInjector<DishDetailOverviewFragment> {
  private final Provider<AppState> appStateProvider;

  private final Provider<Flurry> flurryProvider;

  public DishDetailOverviewFragment_MembersInjector(Provider<AppState> appStateProvider, Provider<Flurry> flurryProvider) {  
    // These asserts are evaluated only when assertions are on; without them a null provider is
    // stored and fails at get().
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<DishDetailOverviewFragment> create(Provider<AppState> appStateProvider, Provider<Flurry> flurryProvider) {  
      return new DishDetailOverviewFragment_MembersInjector(appStateProvider, flurryProvider);
  }

  @Override
  public void injectMembers(DishDetailOverviewFragment instance) {  
    // A null fragment is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call draws new values from the providers, so whether instances are shared depends on
    // their scope.
    instance.appState = appStateProvider.get();
    instance.flurry = flurryProvider.get();
  }
  
  public static void injectAppState(DishDetailOverviewFragment instance, Provider<AppState> appStateProvider) {
    instance.appState = appStateProvider.get();
  }
  
  public static void injectFlurry(DishDetailOverviewFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
