/*
 * Inflates the general-information welcome layout, passing false so that the pager rather than the
 * inflater attaches the view to its container.
 */
package eu.quamerix.ui.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;

import javax.inject.Inject;

/**
 * A page of the welcome pager.
 */
public class WelcomeGeneralInfoFragment extends Fragment {

    @Inject
    WebServiceInterface webServiceInterface;

    @Inject
    Flurry flurry;

    /**
     * Injection runs in the constructor, so the application instance and its component must
     * already exist when the pager builds or the framework recreates this page.
     */
    public WelcomeGeneralInfoFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_general_info, container, false);
    }
}
