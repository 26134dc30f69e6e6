/*
 * Fills HelpMenuFragment's one injected field, flurry, from its Provider, either through
 * injectMembers or through the static injectFlurry.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;

import javax.inject.Provider;

public final class HelpMenuFragment_MembersInjector implements MembersInjector<HelpMenuFragment> {
  private final Provider<Flurry> flurryProvider;

  public HelpMenuFragment_MembersInjector(Provider<Flurry> flurryProvider) {
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<HelpMenuFragment> create(Provider<Flurry> flurryProvider) {
    return new HelpMenuFragment_MembersInjector(flurryProvider);
  }

  @Override
  public void injectMembers(HelpMenuFragment instance) {
    // A null fragment is rejected before the Provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.flurry = flurryProvider.get();
  }

  public static void injectFlurry(HelpMenuFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
