/*
 * Shows a splash screen that moves on when it is tapped or when a count-down started in onResume
 * ends. Both paths end in gotoNextState. It reads the show_welcome_screen_next_time preference and
 * either opens the welcome section or has the activity load the canteens list or dish menu.
 */
package eu.quamerix.ui.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.ui.UIState;

import java8.util.Sets;

import javax.inject.Inject;

public class SplashFragment extends StateManagingFragment {

    @Inject
    WebServiceInterface webServiceInterface;

    @Inject
    Flurry flurry;

    private CountDownTimer delayTimer;

    public SplashFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.SPLASH;
    }

    /**
     * Synchronized so the tap handler and the timer's onFinish never run this at the same time. A
     * tap cancels the pending count-down so the timer does not navigate a second time; the timer
     * path skips the cancel because its count-down has already ended.
     */
    protected synchronized void gotoNextState(boolean fromTimer) {
        if (!fromTimer && delayTimer != null) {
            delayTimer.cancel();
        }

        Context context = getContext();
        // Without a context, for example when the fragment is not attached, no navigation happens.
        if (context != null) {
            // The default of true means that while nothing is stored yet, the welcome screen is
            // shown; WelcomeFragment is what stores false.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            //Go to the welcome screen or to the canteens list / dish menu, depending on the preferences
            if (sharedPreferences.getBoolean("show_welcome_screen_next_time", true)) {
                getMainActivity().gotoNewState(
                        new UIState().updateActiveSections(Sets.of(UIState.Section.WELCOME)));

            } else {
                getMainActivity().loadCanteensListOrDishMenu();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        view.setOnClickListener(v -> {
            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                    "fragment_splash");

            gotoNextState(false);
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Start a new count down, so the splash screen is shown for some seconds
        int logoDelaySecs = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("show_logo_time", 2);
        // With the default of 2, the count-down lasts 2 * 1000 = 2000 ms. The 1000 ms tick
        // interval has no effect because onTick is empty.
        delayTimer = new CountDownTimer(logoDelaySecs * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashFragment.this.gotoNextState(true);
            }
        };
        delayTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts a new count down, so a paused splash does not navigate.
        delayTimer.cancel();
    }
}
