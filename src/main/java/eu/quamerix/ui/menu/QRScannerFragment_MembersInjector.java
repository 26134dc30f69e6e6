/*
 * Sets QRScannerFragment's webServiceInterface and flurry fields from two stored providers.
 * injectMembers fetches from both with get, and each static inject method sets one field from a
 * provider supplied by the caller.
 */
package eu.quamerix.ui.menu;

import dagger.MembersInjector;

import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Provider;

public final class QRScannerFragment_MembersInjector
    implements MembersInjector<QRScannerFragment> {
  private final Provider<WebServiceInterface> webServiceInterfaceProvider;

  private final Provider<Flurry> flurryProvider;

  public QRScannerFragment_MembersInjector(
      Provider<WebServiceInterface> webServiceInterfaceProvider, Provider<Flurry> flurryProvider) {
    // These asserts check for null providers only when assertions are enabled; otherwise a null
    // provider is kept and fails at its first get.
    assert webServiceInterfaceProvider != null;
    this.webServiceInterfaceProvider = webServiceInterfaceProvider;
    assert flurryProvider != null;
    this.flurryProvider = flurryProvider;
  }

  public static MembersInjector<QRScannerFragment> create(
      Provider<WebServiceInterface> webServiceInterfaceProvider, Provider<Flurry> flurryProvider) {
    return new QRScannerFragment_MembersInjector(webServiceInterfaceProvider, flurryProvider);
  }

  @Override
  public void injectMembers(QRScannerFragment instance) {
    // A null instance is rejected with a message before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.webServiceInterface = webServiceInterfaceProvider.get();
    instance.flurry = flurryProvider.get();
  }

  public static void injectWebServiceInterface(
      QRScannerFragment instance,
      Provider<WebServiceInterface> webServiceInterfaceProvider) {
    instance.webServiceInterface = webServiceInterfaceProvider.get();
  }

  public static void injectFlurry(QRScannerFragment instance, Provider<Flurry> flurryProvider) {
    instance.flurry = flurryProvider.get();
  }
}
