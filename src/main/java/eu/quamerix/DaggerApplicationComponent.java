/*
 * Implements ApplicationComponent by wiring JobManagerModule's factories into per-class members
 * injectors. Builder checks that a module is set, the constructor runs initialize once, and
 * initialize wraps the module factories for JobManager, WebServiceInterface, Flurry, AppState and
 * LocationTracker in ScopedProvider, so all injectors share one cached instance of each. Every
 * inject method then delegates to the matching injector, or to a no-op injector for the five
 * classes with nothing to inject. Fields are assigned only in initialize and never reassigned.
 */
package eu.quamerix;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.JobManagerModule;
import eu.quamerix.jobmanager.JobManagerModule_ProvideAppStateFactory;
import eu.quamerix.jobmanager.JobManagerModule_ProvideFlurryFactory;
import eu.quamerix.jobmanager.JobManagerModule_ProvideJobManagerFactory;
import eu.quamerix.jobmanager.JobManagerModule_ProvideLocationTrackerFactory;
import eu.quamerix.jobmanager.JobManagerModule_ProvideWebServiceInterfaceFactory;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.jobmanager.WebServiceInterface_MembersInjector;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.menu.AboutFragment;
import eu.quamerix.ui.menu.BasketFragment;
import eu.quamerix.ui.menu.BasketFragment_MembersInjector;
import eu.quamerix.ui.menu.CanteenMenuFragment;
import eu.quamerix.ui.menu.CanteenMenuFragment_MembersInjector;
import eu.quamerix.ui.menu.DishDetailFragment;
import eu.quamerix.ui.menu.DishDetailFragment_MembersInjector;
import eu.quamerix.ui.menu.DishDetailIngredientsFragment;
import eu.quamerix.ui.menu.DishDetailIngredientsFragment_MembersInjector;
import eu.quamerix.ui.menu.DishDetailNutritionalInfoFragment;
import eu.quamerix.ui.menu.DishDetailNutritionalInfoFragment_MembersInjector;
import eu.quamerix.ui.menu.DishDetailOverviewFragment;
import eu.quamerix.ui.menu.DishDetailOverviewFragment_MembersInjector;
import eu.quamerix.ui.menu.DishMenuFragment;
import eu.quamerix.ui.menu.DishMenuFragment_MembersInjector;
import eu.quamerix.ui.menu.HelpMenuFragment;
import eu.quamerix.ui.menu.HelpMenuFragment_MembersInjector;
import eu.quamerix.ui.menu.HelpTrafficLightSystemFragment;
import eu.quamerix.ui.menu.MainActivity;
import eu.quamerix.ui.menu.MainActivity_MembersInjector;
import eu.quamerix.ui.menu.NotificationsFragment;
import eu.quamerix.ui.menu.QRScannerFragment;
import eu.quamerix.ui.menu.QRScannerFragment_MembersInjector;
import eu.quamerix.ui.menu.SplashFragment;
import eu.quamerix.ui.menu.SplashFragment_MembersInjector;
import eu.quamerix.ui.menu.WelcomeFragment;
import eu.quamerix.ui.menu.WelcomeFragment_MembersInjector;
import eu.quamerix.ui.menu.WelcomeGeneralInfoFragment;
import eu.quamerix.ui.menu.WelcomeGeneralInfoFragment_MembersInjector;
import eu.quamerix.ui.menu.WelcomePersonalisationFragment;
import eu.quamerix.ui.menu.WelcomePersonalisationFragment_MembersInjector;
import eu.quamerix.util.LocationTracker;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped providers are shared by several injectors, and ScopedProvider caches its first result,
   * so two fragments injected at different times receive the same WebServiceInterface object.
   */
  private Provider<WebServiceInterface> provideWebServiceInterfaceProvider;
  /**
   * One members injector per injectable class, each holding only the providers it was given in
   * initialize; helpMenuFragmentMembersInjector, for example, holds just the Flurry provider.
   */
  private MembersInjector<SplashFragment> splashFragmentMembersInjector;
  private MembersInjector<WelcomeGeneralInfoFragment> welcomeGeneralInfoFragmentMembersInjector;
  private MembersInjector<WelcomePersonalisationFragment>
      welcomePersonalisationFragmentMembersInjector;
  private MembersInjector<WebServiceInterface> webServiceInterfaceMembersInjector;
  private MembersInjector<DishDetailFragment> dishDetailFragmentMembersInjector;
  private Provider<AppState> provideAppStateProvider;
  private MembersInjector<DishDetailOverviewFragment> dishDetailOverviewFragmentMembersInjector;
  private MembersInjector<DishDetailNutritionalInfoFragment>
      dishDetailNutritionalInfoFragmentMembersInjector;
  private MembersInjector<DishDetailIngredientsFragment> dishDetailIngredientsFragmentMembersInjector;
  private MembersInjector<DishMenuFragment> dishMenuFragmentMembersInjector;
  private MembersInjector<CanteenMenuFragment> canteenMenuFragmentMembersInjector;
  private MembersInjector<QRScannerFragment> qRScannerFragmentMembersInjector;
  private MembersInjector<BasketFragment> basketFragmentMembersInjector;
  private MembersInjector<HelpMenuFragment> helpMenuFragmentMembersInjector;
  private Provider<Flurry> provideFlurryProvider;
  private Provider<JobManager> provideJobManagerProvider;
  private MembersInjector<WelcomeFragment> welcomeFragmentMembersInjector;
  private Provider<LocationTracker> provideLocationTrackerProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which has already checked the module;
   * the assert is a runtime check only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Used as builder().jobManagerModule(module).build(); build without a module throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call reads the provider field at that moment, so a provider must be
   * assigned before any injector that takes it. Moving the provideFlurryProvider assignment below
   * splashFragmentMembersInjector would hand that injector null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider calls the module factory on the first get and returns the cached result
    // afterwards, so the JobManager is built lazily and then reused for the component's lifetime.
    this.provideJobManagerProvider =
        ScopedProvider.create(
            JobManagerModule_ProvideJobManagerFactory.create(builder.jobManagerModule));

    // This is the only injector that takes provideJobManagerProvider.
    this.webServiceInterfaceMembersInjector =
        WebServiceInterface_MembersInjector.create(provideJobManagerProvider);

    // Objects returned by a module factory are not run through a members injector, so this
    // instance gets its JobManager only if something calls inject(WebServiceInterface) on it.
    this.provideWebServiceInterfaceProvider =
        ScopedProvider.create(
            JobManagerModule_ProvideWebServiceInterfaceFactory.create(builder.jobManagerModule));

    this.provideFlurryProvider =
        ScopedProvider.create(JobManagerModule_ProvideFlurryFactory.create(builder.jobManagerModule));

    this.splashFragmentMembersInjector =
        SplashFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider, provideFlurryProvider);

    this.welcomeGeneralInfoFragmentMembersInjector =
        WelcomeGeneralInfoFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider, provideFlurryProvider);

    this.welcomePersonalisationFragmentMembersInjector =
        WelcomePersonalisationFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider, provideFlurryProvider);

    // AppState is assigned after the injectors that do not need it but before
    // DishDetailFragment's, the first one that takes it.
    this.provideAppStateProvider =
        ScopedProvider.create(JobManagerModule_ProvideAppStateFactory.create(builder.jobManagerModule));

    // DishDetail, DishMenu, CanteenMenu and Basket fragments take web service, app state and
    // Flurry. The three detail sub-fragments below take only app state and Flurry.
    this.dishDetailFragmentMembersInjector =
        DishDetailFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider,
            provideAppStateProvider,
            provideFlurryProvider);

    this.dishDetailOverviewFragmentMembersInjector =
        DishDetailOverviewFragment_MembersInjector.create(
            provideAppStateProvider, provideFlurryProvider);

    this.dishDetailNutritionalInfoFragmentMembersInjector =
        DishDetailNutritionalInfoFragment_MembersInjector.create(
            provideAppStateProvider, provideFlurryProvider);

    this.dishDetailIngredientsFragmentMembersInjector =
        DishDetailIngredientsFragment_MembersInjector.create(
            provideAppStateProvider, provideFlurryProvider);

    this.dishMenuFragmentMembersInjector =
        DishMenuFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider,
            provideAppStateProvider,
            provideFlurryProvider);

    this.canteenMenuFragmentMembersInjector =
        CanteenMenuFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider,
            provideAppStateProvider,
            provideFlurryProvider);

    this.qRScannerFragmentMembersInjector =
        QRScannerFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider, provideFlurryProvider);

    this.basketFragmentMembersInjector =
        BasketFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider,
            provideAppStateProvider,
            provideFlurryProvider);

    // HelpMenuFragment needs only Flurry, so its injector takes a single provider.
    this.helpMenuFragmentMembersInjector =
        HelpMenuFragment_MembersInjector.create(provideFlurryProvider);

    this.welcomeFragmentMembersInjector =
        WelcomeFragment_MembersInjector.create(
            provideWebServiceInterfaceProvider, provideFlurryProvider);

    // LocationTracker is assigned last and used only by MainActivity's injector, the only one
    // taking four providers.
    this.provideLocationTrackerProvider =
        ScopedProvider.create(
            JobManagerModule_ProvideLocationTrackerFactory.create(builder.jobManagerModule));

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideWebServiceInterfaceProvider,
            provideLocationTrackerProvider,
            provideAppStateProvider,
            provideFlurryProvider);
  }

  /**
   * QuameRixApplication has nothing to inject, so this does nothing. The same no-op injector
   * serves JobManagerModule, NotificationsFragment, HelpTrafficLightSystemFragment and
   * AboutFragment.
   */
  @Override
  public void inject(QuameRixApplication quameRixApplication) {
    MembersInjectors.<QuameRixApplication>noOp().injectMembers(quameRixApplication);
  }

  @Override
  public void inject(JobManagerModule jobManagerModule) {
    MembersInjectors.<JobManagerModule>noOp().injectMembers(jobManagerModule);
  }

  @Override
  public void inject(WebServiceInterface webServiceInterface) {
    // The JobManager comes from the scoped provider, so every WebServiceInterface injected by this
    // component gets the same JobManager.
    webServiceInterfaceMembersInjector.injectMembers(webServiceInterface);
  }

  @Override
  public void inject(SplashFragment splashFragment) {
    // Values are read from the providers at call time, so scoped bindings resolve to the
    // component's single cached instance no matter which fragment asks first.
    splashFragmentMembersInjector.injectMembers(splashFragment);
  }

  @Override
  public void inject(WelcomeGeneralInfoFragment welcomeGeneralInfoFragment) {
    welcomeGeneralInfoFragmentMembersInjector.injectMembers(welcomeGeneralInfoFragment);
  }

  @Override
  public void inject(WelcomePersonalisationFragment welcomePersonalisationFragment) {
    welcomePersonalisationFragmentMembersInjector.injectMembers(welcomePersonalisationFragment);
  }

  @Override
  public void inject(DishDetailFragment dishDetailFragment) {
    dishDetailFragmentMembersInjector.injectMembers(dishDetailFragment);
  }

  @Override
  public void inject(DishDetailOverviewFragment dishDetailOverviewFragment) {
    dishDetailOverviewFragmentMembersInjector.injectMembers(dishDetailOverviewFragment);
  }

  @Override
  public void inject(DishDetailNutritionalInfoFragment dishDetailNutritionalInfoFragment) {
    dishDetailNutritionalInfoFragmentMembersInjector.injectMembers(
        dishDetailNutritionalInfoFragment);
  }

  @Override
  public void inject(DishDetailIngredientsFragment dishDetailIngredientsFragment) {
    dishDetailIngredientsFragmentMembersInjector.injectMembers(dishDetailIngredientsFragment);
  }

  @Override
  public void inject(DishMenuFragment dishMenuFragment) {
    dishMenuFragmentMembersInjector.injectMembers(dishMenuFragment);
  }

  @Override
  public void inject(CanteenMenuFragment canteenMenuFragment) {
    canteenMenuFragmentMembersInjector.injectMembers(canteenMenuFragment);
  }

  @Override
  public void inject(QRScannerFragment qrScannerFragment) {
    qRScannerFragmentMembersInjector.injectMembers(qrScannerFragment);
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {
    MembersInjectors.<NotificationsFragment>noOp().injectMembers(notificationsFragment);
  }

  @Override
  public void inject(BasketFragment basketFragment) {
    basketFragmentMembersInjector.injectMembers(basketFragment);
  }

  @Override
  public void inject(HelpMenuFragment helpMenuFragment) {
    helpMenuFragmentMembersInjector.injectMembers(helpMenuFragment);
  }

  @Override
  public void inject(HelpTrafficLightSystemFragment helpTrafficLightSystemFragment) {
    MembersInjectors.<HelpTrafficLightSystemFragment>noOp()
        .injectMembers(helpTrafficLightSystemFragment);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    MembersInjectors.<AboutFragment>noOp().injectMembers(aboutFragment);
  }

  @Override
  public void inject(WelcomeFragment welcomeFragment) {
    welcomeFragmentMembersInjector.injectMembers(welcomeFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // MainActivity draws web service, location tracker, app state and Flurry from the same cached
    // providers the fragments use, so the activity and fragments share one AppState.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * Holds the only input the component needs. Its constructor is private, so it is reached only
   * through builder().
   */
  public static final class Builder {
    private JobManagerModule jobManagerModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Example: builder().build() with no module throws IllegalStateException with the message
      // "eu.quamerix.jobmanager.JobManagerModule must be set".
      if (jobManagerModule == null) {
        throw new IllegalStateException(JobManagerModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder jobManagerModule(JobManagerModule jobManagerModule) {
      // A null module fails here through Preconditions.checkNotNull rather than later in build.
      // Calling this again replaces the earlier module, and the builder is returned for chaining.
      this.jobManagerModule = Preconditions.checkNotNull(jobManagerModule);
      return this;
    }
  }
}
