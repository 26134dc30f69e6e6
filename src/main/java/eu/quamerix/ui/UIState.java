package eu.quamerix.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import eu.quamerix.util.OptionalParcelConverter;
import eu.quamerix.util.Utility;

import java.util.HashSet;
import java.util.Set;

import java8.util.Optional;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Parcels;

/**
 * UI state class, which holds all information about the UI, so the UI can be reconstructed later on.
 * This class stores the currently shown sections, and which tab is currently selected in e.g. dish selection.
 * This class is parcelable.
 */
@Parcel
public class UIState {
    /**
     * A set, so each section is active at most once. The setters store the caller's set itself, so
     * later changes to that set show here.
     */
    protected Set<Section> activeSections = new HashSet<>();

    /**
     * Empty means no tab has been chosen yet. The converter writes these fields,
     * dishDetailSelectedTab before welcomeSelectedTab.
     */
    @ParcelPropertyConverter(OptionalParcelConverter.class)
    protected Optional<Integer> welcomeSelectedTab = Optional.empty();

    @ParcelPropertyConverter(OptionalParcelConverter.class)
    protected Optional<Integer> dishDetailSelectedTab = Optional.empty();

    /**
     * Shortcut method to load a UIState from a given bundle referenced by a key
     * @param key The key, which points to the UIState in the Bundle
     * @param savedInstanceState The bundle to deserialize the UIState from
     * @return Returns a UIState instance or null
     */
    public static UIState loadFromBundle(String key, Bundle savedInstanceState) {
        // The bundle is dereferenced directly, so it must not be null.
        return Parcels.unwrap(savedInstanceState.getParcelable(key));
    }

    public Set<Section> getActiveSections() {
        return activeSections;
    }

    public void setActiveSections(@NonNull Set<Section> activeSections) {
        this.activeSections = activeSections;
    }

    /**
     * Same as setActiveSections, but returns this so calls can be chained.
     */
    public UIState updateActiveSections(@NonNull Set<Section> activeSections) {
        this.activeSections = activeSections;
        return this;
    }

    public Optional<Integer> getDishDetailSelectedTab() {
        return dishDetailSelectedTab;
    }

    public void setDishDetailSelectedTab(Optional<Integer> dishDetailSelectedTab) {
        this.dishDetailSelectedTab = dishDetailSelectedTab;
    }

    public Optional<Integer> getWelcomeSelectedTab() {
        return welcomeSelectedTab;
    }

    public void setWelcomeSelectedTab(Optional<Integer> welcomeSelectedTab) {
        this.welcomeSelectedTab = welcomeSelectedTab;
    }

    @Override
    public String toString() {
        return "UIState{" +
                "activeSections=" + activeSections +
                ", welcomeSelectedTab=" + welcomeSelectedTab +
                ", dishDetailSelectedTab=" + dishDetailSelectedTab +
                '}';
    }

    /**
     * UI fragments which can be displayed in the UI.
     */
    public enum Section {
        /**
         * Sections are parcelled by name(), so renaming or removing a constant makes saved states
         * holding it fail to restore.
         */
        SPLASH, WELCOME, CANTEEN_LIST, DISH_LIST, BASKET, DISH, QR_SCANNER, SETTINGS_DIET_TYPE, SETTINGS_ALLERGENS, SETTINGS_DISH_CONSUMPTION_LIMITS, SETTINGS_GENERAL, NOTIFICATIONS, HELP_MENU, ABOUT, HELP_TRAFFIC_LIGHT_SYSTEM
    }

    /**
     * Creates a deep copy of the UIState. All references are replaced.
     * @return The copy of this UIState
     */
    public UIState deepCopy() {
        // Copies by wrapping and unwrapping through Parceler, so only the fields the wrapper
        // writes carry over into the copy.
        return Parcels.<UIState>unwrap(Utility.deepCopy(Parcels.wrap(this), UIState.class.getClassLoader()));
    }

    /**
     * Saves the UIState to a bundle via a given key
     * @param key The key for referencing this UIState
     * @param bundle The Bundle where this UIState will be saved
     * @return The input Bundle, for chaining
     */
    public Bundle saveToBundle(String key, Bundle bundle) {
        // Stored as a Parceler wrapper; loadFromBundle with the same key restores it.
        bundle.putParcelable(key, Parcels.wrap(this));
        return bundle;
    }
}
