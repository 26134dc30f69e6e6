/*
 * Holds the app's screen state: the canteen list and the chosen canteen, the listed and opened
 * menu items, an edited dish detail, and a basket mapping menu items to integer values. Each
 * Optional field starts empty and is parcelled through OptionalParcelConverter, as its annotation
 * names, while AppState$$Parcelable writes the basket entry by entry. saveToBundle and
 * loadFromBundle move the whole state in and out of a Bundle by Parceler wrapping, and copyFrom
 * builds on deepCopy, which also goes through that wrapper.
 */
package eu.quamerix.state;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import eu.quamerix.model.Canteen;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.util.OptionalParcelConverter;
import eu.quamerix.util.Utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java8.util.Optional;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Parcels;

@Parcel
public class AppState {


    /**
     * Starts as a LinkedHashMap holding one Integer per MenuItem key.
     */
    protected Map<MenuItem,Integer> basket;

    public static AppState loadFromBundle(String key, Bundle bundle)
    {
        // Fetches the wrapper stored under key and unwraps it to the AppState it holds; key must
        // match the one given to saveToBundle.
        Parcelable parcel = bundle.getParcelable(key);
        return Parcels.unwrap(parcel);
    }

    public void copyFrom(AppState appState)
    {
        // Fields are taken from appState.deepCopy() rather than from appState itself, and all six
        // fields are replaced together.
        AppState newAppState = appState.deepCopy();
        canteen = newAppState.canteen;
        canteens = newAppState.canteens;
        menuItem = newAppState.menuItem;
        menuItems = newAppState.menuItems;
        dishDetail = newAppState.dishDetail;
        basket = newAppState.basket;
    }

    /*
        Canteens state:
     */

    @ParcelPropertyConverter(OptionalParcelConverter.class)
            protected Optional<List<Canteen>> canteens;
    @ParcelPropertyConverter(OptionalParcelConverter.class)
            protected Optional<Canteen> canteen;

    /**
     * Because every Optional starts empty and the basket starts as an empty map, a new instance
     * returns no null from any getter.
     */
    public AppState()
    {
        canteens = Optional.empty();
        canteen = Optional.empty();
        menuItems = Optional.empty();
        menuItem = Optional.empty();
        dishDetail = Optional.empty();
        basket = new LinkedHashMap<>();
    }

    public Optional<Canteen> getCanteen() {
        return canteen;
    }

    public void setCanteen(@NonNull Optional<Canteen> canteen) {
        this.canteen = canteen;
    }
    public Optional<List<Canteen>> getCanteens() {
        return canteens;
    }

    public void setCanteens(@NonNull Optional<List<Canteen>> canteens) {
        this.canteens = canteens;
    }

    /*
        Edit Dish state:
    */
    @ParcelPropertyConverter(OptionalParcelConverter.class)
            protected Optional<DishDetail> dishDetail;

    /*
        List opened Dishes
     */
    @ParcelPropertyConverter(OptionalParcelConverter.class)
            protected Optional<MenuItem> menuItem;

    @ParcelPropertyConverter(OptionalParcelConverter.class)
            protected Optional<List<MenuItem>> menuItems;

    public Optional<DishDetail> getDishDetail() {
        return dishDetail;
    }

    public void setDishDetail(@NonNull Optional<DishDetail> dishDetail) {
        this.dishDetail = dishDetail;
    }

    public Optional<MenuItem> getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(@NonNull Optional<MenuItem> menuItem) {
        this.menuItem = menuItem;
    }

    public Optional<List<MenuItem>> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(@NonNull Optional<List<MenuItem>> menuItems) {
        this.menuItems = menuItems;
    }

    public Map<MenuItem,Integer> getBasket() {
        return basket;
    }

    public void setBasket(@NonNull Map<MenuItem,Integer> basket) {
        this.basket = basket;
    }

    @Override
    public String toString() {
        return "AppState{" +
                "basket=" + basket +
                ", canteens=" + canteens +
                ", canteen=" + canteen +
                ", menuItems=" + menuItems +
                ", menuItem=" + menuItem +
                ", dishDetail=" + dishDetail +
                '}';
    }

    public AppState deepCopy()
    {
        // Wraps this state as a Parcelable, passes it with AppState's class loader to
        // Utility.deepCopy, and unwraps the result back into an AppState.
        return Parcels.unwrap(Utility.deepCopy(Parcels.wrap(this), AppState.class.getClassLoader()));
    }

    public Bundle saveToBundle(String key, Bundle bundle)
    {

        // The wrapper's writeToParcel serializes the fields when the bundle is parcelled; the same
        // bundle is returned so calls can be chained.
        bundle.putParcelable(key, Parcels.wrap(this));
        return bundle;
    }
}
