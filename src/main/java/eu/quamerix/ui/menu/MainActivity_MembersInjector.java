/*
 * Fills MainActivity's four injectable fields from stored providers. The constructor or create
 * keeps one provider per field. injectMembers then calls get on each provider and assigns the
 * results in a fixed order, while the static inject methods each set a single field from a
 * provider the caller passes in. The provider decides whether get hands out a shared object or a
 * new one, not this class.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.state.AppState;
import eu.quamerix.util.LocationTracker;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Flurry> flurryProvider;

  public MainActivity_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    // These null checks run only when assertions are enabled at run time; otherwise a null
    // provider is stored and first fails with a NullPointerException when get is called on it.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert locationTrackerProvider != null;
    this.locationTrackerProvider = locationTrackerProvider;
    assert appStateProvider != null;
    this.appStateProvider = appStateProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<AppState> appStateProvider,
      Provider<Flurry> flurryProvider) {
    return new MainActivity_MembersInjector(
        webServiceInterfaceProvider, locationTrackerProvider, appStateProvider, flurryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The explicit check gives a clear message instead of a bare failure at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.locationTracker = locationTrackerProvider.get();
    instance.appState = appStateProvider.get();
    instance.flurry = flurryProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field setters do not check instance for null, so a null
   * instance fails at the field write.
   */
  public static void injectWebServiceInterface(
      MainActivity instance, Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectLocationTracker(
      MainActivity instance, Provider<LocationTracker> locationTrackerProvider) {
    instance.locationTracker = locationTrackerProvider.get();
  }

  public static void injectAppState(
      MainActivity instance, Provider<AppState> appStateProvider) {
    instance.appState = appStateProvider.get();
  }

  public static void injectFlurry(
      MainActivity instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
