/*
 * Declares the dependency graph contract: one singleton-scoped component built from
 * JobManagerModule, with one member-injection method per class that needs fields filled.
 * DaggerApplicationComponent implements it. QuameRixApplication builds the single instance in
 * onCreate and hands it out through getComponent.
 */
package eu.quamerix;

import dagger.Component;

import eu.quamerix.jobmanager.JobManagerModule;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.ui.menu.AboutFragment;
import eu.quamerix.ui.menu.BasketFragment;
import eu.quamerix.ui.menu.CanteenMenuFragment;
import eu.quamerix.ui.menu.DishDetailFragment;
import eu.quamerix.ui.menu.DishDetailIngredientsFragment;
import eu.quamerix.ui.menu.DishDetailNutritionalInfoFragment;
import eu.quamerix.ui.menu.DishDetailOverviewFragment;
import eu.quamerix.ui.menu.DishMenuFragment;
import eu.quamerix.ui.menu.HelpMenuFragment;
import eu.quamerix.ui.menu.HelpTrafficLightSystemFragment;
import eu.quamerix.ui.menu.MainActivity;
import eu.quamerix.ui.menu.NotificationsFragment;
import eu.quamerix.ui.menu.QRScannerFragment;
import eu.quamerix.ui.menu.SplashFragment;
import eu.quamerix.ui.menu.WelcomeFragment;
import eu.quamerix.ui.menu.WelcomeGeneralInfoFragment;
import eu.quamerix.ui.menu.WelcomePersonalisationFragment;

import javax.inject.Singleton;

/**
 * Singleton ties the scoped bindings of JobManagerModule to this component, so each is created at
 * most once per component instance.
 */
@Singleton
@Component(modules = {JobManagerModule.class})
public interface ApplicationComponent {
    // The overload is picked from the argument's static type, so an instance passed through a
    // supertype reference gets only that supertype's injection, or fails to compile if no overload
    // matches.
    void inject (QuameRixApplication quameRixApplication);
    void inject (JobManagerModule jobManagerModule);
    void inject(WebServiceInterface webServiceInterface);
    void inject(SplashFragment splashFragment);
    void inject(WelcomeGeneralInfoFragment welcomeGeneralInfoFragment);
    void inject(WelcomePersonalisationFragment welcomePersonalisationFragment);
    void inject(DishDetailFragment dishDetailFragment);
    void inject(DishDetailOverviewFragment dishDetailOverviewFragment);
    void inject(DishDetailNutritionalInfoFragment dishDetailNutritionalInfoFragment);
    void inject(DishDetailIngredientsFragment dishDetailIngredientsFragment);
    void inject(DishMenuFragment dishMenuFragment);
    void inject(CanteenMenuFragment canteenMenuFragment);
    void inject(QRScannerFragment qrScannerFragment);
    void inject(NotificationsFragment notificationsFragment);
    void inject(BasketFragment basketFragment);
    void inject(HelpMenuFragment helpMenuFragment);
    void inject(HelpTrafficLightSystemFragment helpTrafficLightSystemFragment);
    void inject(AboutFragment aboutFragment);
    void inject(WelcomeFragment welcomeFragment);
    void inject(MainActivity mainActivity);
}
