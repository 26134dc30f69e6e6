/*
 * Shows a two-page welcome pager with dot indicators, a skip button and a link to the diet type
 * settings. The selected page is kept in two places. The first is the saved instance state under
 * WELCOME_FRAGMENT_TAB_POSITION, which onCreateView restores. The second is the activity's last UI
 * state, written on each page change and re-applied in onResume. Skipping, or reaching the second
 * page, stores false for show_welcome_screen_next_time, which SplashFragment reads to decide
 * whether to show this screen again.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.ui.UIState;

import java.util.List;

import java8.util.Lists;
import java8.util.Optional;
import java8.util.Sets;
import java8.util.function.BiConsumer;

import javax.inject.Inject;

/**
 * A simple {@link Fragment} subclass.
 */
public class WelcomeFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "WelcomeFragment";

    private static final String WELCOME_FRAGMENT_TAB_POSITION = "WELCOME_FRAGMENT_TAB_POSITION";

    @Inject
    WebServiceInterface webServiceInterface;

    @Inject
    Flurry flurry;

    public WelcomeFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.WELCOME;
    }

    /**
     * Persists this fragment's preference to never show it again unless manually reenabled
     */
    private void dontShowNextTime() {
        // commit writes the preference synchronously before returning, so the flag is stored
        // before any navigation that follows.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPreferences.edit().putBoolean("show_welcome_screen_next_time", false).commit();
    }

    /* Pager adapter over a list of titled child fragments */
    private class InnerFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Each position indexes this list, so the count, the fragment and the title for a position
         * all come from the same pair.
         */
        List<Pair<String, Fragment>> titledFragments;

        public InnerFragmentPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> titledFragments) {
            super(fm);
            this.titledFragments = titledFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return titledFragments.get(position).second;
        }

        @Override
        public int getCount() {
            return titledFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titledFragments.get(position).first;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class result is discarded; this method returns its own inflated view.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View superView = inflater.inflate(R.layout.fragment_welcome, container, false);

        // Skip stores the flag and goes straight to the canteens list or dish menu, bypassing the
        // second page.
        superView.findViewById(R.id.fragment_welcome_skip).setOnClickListener(v -> {
            dontShowNextTime();

            getMainActivity().loadCanteensListOrDishMenu();
        });

        superView.findViewById(R.id.fragment_welcome_personalisation_personalisation_link).setOnClickListener((link) -> {
            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                    "fragment_welcome_personalisation_personalisation_link");

            getMainActivity().gotoNewState(
                    new UIState().updateActiveSections(Sets.of(UIState.Section.SETTINGS_DIET_TYPE)));
        });

        ViewPager viewPager = (ViewPager) superView.findViewById(R.id.fragment_welcome_viewpager);
        // The pages are created as children of this fragment through getChildFragmentManager. The
        // pair titles serve as page titles and later as the flurry click label in onPageSelected.
        FragmentPagerAdapter pagerAdapter
            = new InnerFragmentPagerAdapter(getChildFragmentManager(),
                Lists.of(
                    Pair.create("WELCOME_PAGE_1", new WelcomeGeneralInfoFragment()),
                    Pair.create("WELCOME_PAGE_2",
                        new WelcomePersonalisationFragment())));
        viewPager.setAdapter(pagerAdapter);
        viewPager.getAdapter().notifyDataSetChanged();

        // Marks one indicator dot: on shows the grey dot and off the white one. index must be 0 or
        // 1 because dots holds two ids, matching the adapter's two pages. For position 1, the
        // loops below leave dot 0 white and dot 1 grey.
        BiConsumer<Integer, Boolean> setState = (index, on) -> {
            int[] dots = new int[] {R.id.fragment_welcome_indicator1, R.id.fragment_welcome_indicator2};
            int imageId = on ? R.drawable.indicator_dot_grey : R.drawable.indicator_dot_white;
            ((ImageView) superView.findViewById(dots[index])).setImageResource(imageId);
        };

        //Restore the selected page when the fragment is recreated
        if (savedInstanceState != null && savedInstanceState.containsKey(WELCOME_FRAGMENT_TAB_POSITION)) {
            // The page-change listener is attached only after this block, so restoring here does
            // not store the flag, toggle the personalisation link or log a click. The position is
            // copied into the last UI state by hand instead.
            int pager_tab_index = savedInstanceState.getInt(WELCOME_FRAGMENT_TAB_POSITION);
            Log.d(DEBUG_TAG, "Restoring via savedInstanceState viewpager directly to page " + pager_tab_index);
            viewPager.setCurrentItem(pager_tab_index);
            // All dots are reset first, so exactly one is grey once the selected one is set.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                setState.accept(i, false);
            }
            setState.accept(pager_tab_index, true);
            getMainActivity().getLastUIState().setWelcomeSelectedTab(Optional.of(pager_tab_index));
        } else {
            Log.d(DEBUG_TAG, "No previous Viewpager state to restore");
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(DEBUG_TAG, "Changing page to page " + position);

                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    setState.accept(i, false);
                }
                setState.accept(position, true);

                // Index 1 is the last page, so reaching it counts as having seen the welcome
                // screen, and the screen will not open on the next start.
                if (position == 1) {
                    dontShowNextTime();
                }

                //When we are on the last page the link to personalisation will show up
                superView.findViewById(R.id.fragment_welcome_personalisation_personalisation_link).setVisibility(
                        position == 1 ? View.VISIBLE : View.INVISIBLE);

                //Remember the selected tab in the last UI state
                getMainActivity().getLastUIState().setWelcomeSelectedTab(Optional.of(position));

                // For position 0, the click is logged with the label WELCOME_PAGE_1, taken from
                // the adapter's page title.
                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                        viewPager.getAdapter().getPageTitle(position).toString());
            }
        });
        return superView;
    }


    /** Restores the viewpager page remembered in the last UI state. */
    @Override
    public void onResume() {
        super.onResume();

        // This runs after onCreateView, so getView is available. It re-applies the page kept by
        // onPageSelected or by the savedInstanceState restore, so the pager and dots match when
        // the fragment returns to the foreground.
        if (getMainActivity().getLastUIState().getWelcomeSelectedTab().isPresent()) {
            // This is the same dot update as in onCreateView, but it finds views through getView
            // because superView is local to that method.
            BiConsumer<Integer, Boolean> setState = (index, on) -> {
                int[] dots = new int[] {R.id.fragment_welcome_indicator1, R.id.fragment_welcome_indicator2};
                int imageId = on ? R.drawable.indicator_dot_grey : R.drawable.indicator_dot_white;
                ((ImageView) getView().findViewById(dots[index])).setImageResource(imageId);
            };

            ViewPager viewPager = (ViewPager) getView().findViewById(R.id.fragment_welcome_viewpager);
            int pager_tab_index = getMainActivity().getLastUIState().getWelcomeSelectedTab().get();
            Log.d(DEBUG_TAG, "Restoring via getLastUIState viewpager directly to page " + pager_tab_index);
            viewPager.setCurrentItem(pager_tab_index);
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                setState.accept(i, false);
            }
            setState.accept(pager_tab_index, true);
        }
    }

    /** Saves the current viewpager position */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key written here is the one onCreateView checks for in savedInstanceState.
        outState.putInt(WELCOME_FRAGMENT_TAB_POSITION,
            ((ViewPager) getView().findViewById(R.id.fragment_welcome_viewpager)).getCurrentItem());
        Log.d(DEBUG_TAG, "onSaveInstanceState" + outState);
    }
}
