/*
 * Fills the webServiceInterface and flurry fields of a WelcomeGeneralInfoFragment from two
 * Provider objects kept in final fields. Callers either build an injector through create and call
 * injectMembers to set both fields, or use the static helpers to set a single field from a
 * provider they supply.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class WelcomeGeneralInfoFragment_MembersInjector
    implements MembersInjector<WelcomeGeneralInfoFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<Flurry> flurryProvider;

  public WelcomeGeneralInfoFragment_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<Flurry> flurryProvider) {
    // Without enabled assertions these checks do nothing, so a null provider surfaces only when
    // injectMembers calls get() on it.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<WelcomeGeneralInfoFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider,
      Provider<Flurry> flurryProvider) {
    return new WelcomeGeneralInfoFragment_MembersInjector(
            webServiceInterfaceProvider, flurryProvider);
  }

  @Override
  public void injectMembers(WelcomeGeneralInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() afresh, so the providers decide whether the fragment receives a
    // new or a shared instance.
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.flurry = flurryProvider.get();
  }

  /**
   * This helper has no null guard, so a null fragment fails on the field write rather than with
   * the message used in injectMembers.
   */
  public static void injectWebServiceInterface(
      WelcomeGeneralInfoFragment instance,
      Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectFlurry(
          WelcomeGeneralInfoFragment instance,
          Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }

}
