/*
 * Shows the dish held in appState.getDishDetail(): its name, price, a like toggle, an
 * add-to-basket button, a dish image and three tabbed sub-fragments. onCreateView builds all the
 * views and starts the image request. Between onResume and onPause the fragment is registered on
 * the default EventBus, so image and basket events are handled only then. The selected tab is
 * tracked in two places, the instance-state bundle and the main activity's last UI state, and both
 * are used to restore it. Likes are stored as a set of dish codes in the default
 * SharedPreferences.
 */
package eu.quamerix.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.state.AppState;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.events.BasketUpdatedEvent;
import eu.quamerix.ui.events.DishDetailImageRetrievedEvent;
import eu.quamerix.util.Utility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.Lists;
import java8.util.Optional;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DishDetailFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "DishDetailFragment";
    /**
     * Key of the string set holding the code of every liked dish.
     */
    private static final String PREFERENCE_KEY_DISH_LIKES = "pref_dish_likes";
    /**
     * Bundle key for the selected tab index saved in onSaveInstanceState.
     */
    private static final String DISH_DETAIL_FRAGMENT_TAB_POSITION = "DISH_DETAIL_FRAGMENT_TAB_POSITION";
    @Inject
    WebServiceInterface webServiceInterface;
    @Inject
    AppState appState;
    @Inject
    Flurry flurry;

    public DishDetailFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.DISH;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This registration is paired with unregister in onPause; greenrobot EventBus rejects
        // registering the same subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);

        // On resume the tab stored in the UI state is applied to the pager that onCreateView
        // built; for example, a stored 2 opens the ingredients tab.
        if (getMainActivity().getLastUIState().getDishDetailSelectedTab().isPresent()) {
            ViewPager viewPager = (ViewPager) getView().findViewById(R.id.fragment_dish_detail_viewpager);
            int pager_tab_index = getMainActivity().getLastUIState().getDishDetailSelectedTab().get();
            Log.d(DEBUG_TAG, "Restoring via getLastUIState viewpager directly to page " + pager_tab_index);
            viewPager.setCurrentItem(pager_tab_index);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    @Subscribe
    public void onMessageEvent(DishDetailImageRetrievedEvent e) {
        Log.d(DEBUG_TAG, e.toString());
        // Subscribers without a thread mode run on the posting thread, so the view work is moved
        // to the UI thread.
        getActivity().runOnUiThread(() -> {

            // A null image means the fetch failed, and the user gets a toast instead of a picture.
            if (e.getImage() != null) {

                ImageView dishImage = (ImageView) getView().findViewById(R.id.dish_photo);
                dishImage.setImageBitmap(e.getImage());

            } else {

                flurry.logToast(getMainActivity().getLastUIState().getActiveSections(),"dish_image_fetch_failure");
                Toast.makeText(getActivity(), R.string.dish_image_fetch_failure, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Subscribe
    public void onMessageEvent(BasketUpdatedEvent e) {
        Log.d(DEBUG_TAG, e.toString());

        Double calories = getMainActivity().getBasketCalories();
        // Builds a debug string only. The reduce starts from an empty string, so two entries A and
        // B give " ||| A ||| B", with each entry shaped as name, calories, x count.
        String basket = StreamSupport.stream(appState.getBasket().entrySet())
                .map(menuItemIntegerEntry ->
                        menuItemIntegerEntry.getKey().getName() +
                                ", " + menuItemIntegerEntry.getKey().getCalories() +
                                ", x" + menuItemIntegerEntry.getValue())
                .reduce("", (s, s2) -> s + " ||| " + s2);

        Log.d(DEBUG_TAG, "Calories:" + calories + ", Basket:" + basket);

        // Only the toast needs the UI thread; the string above is built on the posting thread.
        getMainActivity().runOnUiThread(() -> {
            flurry.logToast(getMainActivity().getLastUIState().getActiveSections(),"basket_updated_message");
            Toast.makeText(getMainActivity(), R.string.basket_updated_message, Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * A missing key yields an empty set, so no dish counts as liked until setLiked has stored its
     * code.
     */
    protected boolean isLiked() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        Set<String> preferencesDishLikes = preferences.getStringSet(PREFERENCE_KEY_DISH_LIKES, new HashSet<>());
        return preferencesDishLikes.contains(appState.getDishDetail().get().getCode());
    }

    protected void setLiked(boolean liked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Copy the stored set; the instance returned by getStringSet must not be modified
        Set<String> preferencesDishLikes = new HashSet<>(preferences.getStringSet(PREFERENCE_KEY_DISH_LIKES, new HashSet<>()));
        SharedPreferences.Editor editor = preferences.edit();
        if (liked) {
            preferencesDishLikes.add(appState.getDishDetail().get().getCode());
        } else {
            preferencesDishLikes.remove(appState.getDishDetail().get().getCode());
        }
        editor.putStringSet(PREFERENCE_KEY_DISH_LIKES, preferencesDishLikes);
        // commit writes synchronously, so the isLiked calls right after it in the click handler
        // already see the new value.
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(DEBUG_TAG, "dishDetail onCreateView: " + appState.getDishDetail().get());

        View superView = inflater.inflate(R.layout.fragment_dish_detail, container, false);

        superView.findViewById(R.id.dish_like).setOnClickListener((v) -> {
            // Reads the stored state, flips it, then redraws the heart from storage; the log call
            // below therefore reports the new state.
            setLiked(!isLiked());
            updateLikedUI(getView());

            flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                    appState.getDishDetail().get().getName(),
                    appState.getDishDetail().get().getCode(),
                    isLiked() ? "Liked" : "Disliked");
        });

        setPrice(superView);

        // The starting icon shows whether the dish is already in the basket: a check when it is, a
        // plus otherwise.
        if (getMainActivity().isInBasket(appState.getDishDetail().get())) {
            ((ImageView) superView.findViewById(R.id.dish_add_item)).setImageResource(R.drawable.check_circle_outline);
        } else {
            ((ImageView) superView.findViewById(R.id.dish_add_item)).setImageResource(R.drawable.plus_circle_outline);
        }

        superView.findViewById(R.id.dish_add_item).setOnClickListener(v -> {
            // A dish already in the basket is ignored. Otherwise it is requested for the basket,
            // and the icon switches to the check mark at once, without waiting for a
            // BasketUpdatedEvent.
            if (!getMainActivity().isInBasket(appState.getDishDetail().get())) {
                Log.d(DEBUG_TAG, "Adding item to basket");
                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                                        appState.getDishDetail().get().getName(),
                                        appState.getDishDetail().get().getCode(),
                                        "dish_add_item");

                getMainActivity().requestAddToBasket(appState.getDishDetail().get());
                ((ImageView) v).setImageResource(R.drawable.check_circle_outline);
            }
        });

        ViewPager viewPager = superView.findViewById(R.id.fragment_dish_detail_viewpager);
        // Pages are fixed in this order: overview 0, nutritional info 1, ingredients 2. The saved
        // tab indexes below refer to these positions.
        InnerFragmentPagerAdapter adapter = new InnerFragmentPagerAdapter(getChildFragmentManager(),
                Lists.of(
                        //add more fragment here
                        Pair.create(getResources().getString(R.string.fragment_dish_detail_overview_title), new DishDetailOverviewFragment()),
                        Pair.create(getResources().getString(R.string.fragment_dish_detail_nutritional_info_title), new DishDetailNutritionalInfoFragment()),
                        Pair.create(getResources().getString(R.string.fragment_dish_detail_ingredients_title), new DishDetailIngredientsFragment())
                ));
        viewPager.setAdapter(adapter);

        viewPager.getAdapter().notifyDataSetChanged();

        // A bundle entry, present after recreation, moves the pager now and is also copied into
        // the UI state so that onResume restores the same tab.
        if (savedInstanceState != null && savedInstanceState.containsKey(DISH_DETAIL_FRAGMENT_TAB_POSITION)) {
            int pager_tab_index = savedInstanceState.getInt((DISH_DETAIL_FRAGMENT_TAB_POSITION));
            Log.d(DEBUG_TAG, "Restoring via savedInstanceState viewpager directly to page " + pager_tab_index);
            viewPager.setCurrentItem(pager_tab_index);
            getMainActivity().getLastUIState().setDishDetailSelectedTab(Optional.of(pager_tab_index));
        } else {
            Log.d(DEBUG_TAG, "No previous Viewpager state to restore");
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(DEBUG_TAG, "Changing page to page " + position);

                // Keeps the UI state current on every page change, which is what onResume reads
                // back.
                getMainActivity().getLastUIState().setDishDetailSelectedTab(Optional.of(position));

                flurry.logClick(getMainActivity().getLastUIState().getActiveSections(),
                        appState.getDishDetail().get().getName(),
                        appState.getDishDetail().get().getCode(),
                        viewPager.getAdapter().getPageTitle(position).toString());
            }
        });

        TabLayout tabLayout = (TabLayout) superView.findViewById(R.id.fragment_dish_detail_tablayout);
        // Runs after setAdapter so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        ((TextView) superView.findViewById(R.id.dish_name)).setText(appState.getDishDetail().get().getName().trim());

        updateLikedUI(superView);

        // Starts the image request for this dish code; a result is displayed only by the
        // DishDetailImageRetrievedEvent handler, and only while the fragment is registered.
        webServiceInterface.getDishDetailImage(appState.getDishDetail().get().getCode(), appState.getDishDetail().get().getImage());

        return superView;
    }

    /**
     * Finds the menu item whose id, passed through Utility.sha1UpperCase, equals the dish code,
     * and prints its price after the currency symbol. For example, symbol "$" and price 3.5 give
     * "$3.50"; when getCurrencySymbol finds no symbol, the price is shown without one.
     */
    private void setPrice(View superView) {
        String code = appState.getDishDetail().get().getCode();
        // Absent menu items are treated as an empty list, which falls through to the not-available
        // text.
        Optional<MenuItem> menuItemOptional = StreamSupport.stream(appState.getMenuItems().orElse(Lists.of()))
                .filter(menuItem -> Utility.sha1UpperCase(menuItem.getId()).equals(code))
                .findFirst();
        menuItemOptional.ifPresentOrElse(
                menuItem -> {
                    String currency = Utility.getCurrencySymbol(menuItem.getCurrency()).orElse("");
                    ((TextView) superView.findViewById(R.id.dish_price)).setText(String.format("%s%4.2f", currency, menuItem.getPrice()));
                },
                () -> {
                    ((TextView) superView.findViewById(R.id.dish_price)).setText(getResources().getString(R.string.fragment_dish_detail_price_not_available));
                });
    }

    private void updateLikedUI(View superView) {
        if (isLiked()) {
            ((ImageView) superView.findViewById(R.id.dish_like)).setImageResource(R.drawable.heart);
        } else {
            ((ImageView) superView.findViewById(R.id.dish_like)).setImageResource(R.drawable.heart_o);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The TabLayout follows the pager, so its selected tab is the pager page saved under the
        // bundle key.
        int selectedTabPosition = ((TabLayout) getView().findViewById(R.id.fragment_dish_detail_tablayout)).getSelectedTabPosition();
        outState.putInt(DISH_DETAIL_FRAGMENT_TAB_POSITION, selectedTabPosition);
    }

    /**
     * Pager adapter over the prebuilt title/fragment pairs; it hands out by position the same
     * fragment instances created in onCreateView.
     */
    private class InnerFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Pair<String, Fragment>> titledFragments;

        public InnerFragmentPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> titledFragments) {
            super(fm);
            this.titledFragments = titledFragments;
        }

        /**
         * FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment for
         * that position; otherwise it reuses the attached one.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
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
}
