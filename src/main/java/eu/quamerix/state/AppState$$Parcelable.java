/*
 * Serializes and restores an AppState through an Android Parcel. write records the basket map
 * entry by entry, handing each MenuItem key to MenuItem$$Parcelable with the same
 * IdentityCollection. It then passes the five Optional fields to OptionalParcelConverter in a
 * fixed order. read consumes the stream in that same order and rebuilds the object, while
 * writeToParcel and CREATOR each begin with a fresh IdentityCollection, so identity tracking
 * covers a single parcel.
 */
package eu.quamerix.state;

import android.os.Parcel;
import android.os.Parcelable;

import eu.quamerix.model.MenuItem$$Parcelable;

import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppState$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.state.AppState>
{

    private eu.quamerix.state.AppState appState$$0;

    public AppState$$Parcelable(eu.quamerix.state.AppState appState$$2) {
        appState$$0 = appState$$2;
    }

    public int describeContents() {
        return  0;
    }

    public eu.quamerix.state.AppState getParcel() {
        return appState$$0;
    }

    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(appState$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.state.AppState appState$$3, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // An AppState already in this collection is emitted as its identity number alone;
        // otherwise a new identity is registered and written before any field.
        int identity$$0 = identityMap$$0 .getKey(appState$$3);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(appState$$3));
            // The basket is prefixed by its size, with -1 standing for a null map. An empty map
            // writes 0 and reads back as an empty map, not as null.
            if (appState$$3 .basket == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(appState$$3 .basket.size());
                for (java.util.Map.Entry<eu.quamerix.model.MenuItem, java.lang.Integer> entry$$0: appState$$3 .basket.entrySet()) {
                    // Keys are written by MenuItem$$Parcelable with the shared identity map, so a
                    // MenuItem instance that this map has already seen is written only as its
                    // identity.
                    MenuItem$$Parcelable.write(entry$$0 .getKey(), parcel$$1 , flags, identityMap$$0);
                    // Each value carries a marker int. For a basket of two keys with values 3 and
                    // null, the stream holds 2, the first key, 1, 3, the second key, -1.
                    if (entry$$0 .getValue() == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(1);
                        parcel$$1 .writeInt(entry$$0 .getValue());
                    }
                }
            }
            // The Optional fields follow in the order dishDetail, menuItems, canteen, menuItem,
            // canteens. read must call fromParcel in this same order, because the parcel holds no
            // field names.
            new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.DishDetail>().toParcel(appState$$3 .dishDetail, parcel$$1 );
            new eu.quamerix.util.OptionalParcelConverter<java.util.List<eu.quamerix.model.MenuItem>>().toParcel(appState$$3 .menuItems, parcel$$1 );
            new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.Canteen>().toParcel(appState$$3 .canteen, parcel$$1 );
            new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.MenuItem>().toParcel(appState$$3 .menuItem, parcel$$1 );
            new eu.quamerix.util.OptionalParcelConverter<java.util.List<eu.quamerix.model.Canteen>>().toParcel(appState$$3 .canteens, parcel$$1 );
        }
    }

    public static eu.quamerix.state.AppState read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        eu.quamerix.state.AppState appState$$5;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An identity that is still only reserved means a reference back to an AppState that
            // is still being built, which this reader cannot resolve, so it throws.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            appState$$5 = ((eu.quamerix.state.AppState) identityMap$$1 .get(identity$$1));
        } else {
            // The new AppState is registered under a reserved key before any field is read, then
            // under the stream's identity once it is complete.
            int identity$$2 = identityMap$$1 .reserve();
            eu.quamerix.state.AppState appState$$6 = new eu.quamerix.state.AppState();
            identityMap$$1 .put(identity$$2, appState$$6);
            java.util.Map<eu.quamerix.model.MenuItem, java.lang.Integer> basket$$2;
            int size$$1 = parcel$$2 .readInt();
            if (size$$1 < 0) {
                basket$$2 = null;
            } else {
                // The basket is rebuilt as a HashMap, sized by MapsUtil for size$$1 entries. Its
                // iteration order therefore follows hashing, not the insertion order of the
                // LinkedHashMap the AppState constructor creates.
                HashMap<eu.quamerix.model.MenuItem, java.lang.Integer> map$$1 = new HashMap<eu.quamerix.model.MenuItem, java.lang.Integer>( MapsUtil .initialHashMapCapacity( size$$1 ));
                for ( int i$$1 = 0; i$$1 < size$$1; i$$1++) {
                    eu.quamerix.model.MenuItem key$$0;
                    key$$0 = eu.quamerix.model.MenuItem$$Parcelable.read(parcel$$2 , identityMap$$1);
                    java.lang.Integer value$$0;
                    // A negative marker gives a null value; otherwise the next int is the value.
                    if (parcel$$2 .readInt() < 0) {
                        value$$0 = null;
                    } else {
                        value$$0 = parcel$$2 .readInt();
                    }
                    map$$1 .put(key$$0, value$$0);
                }
                basket$$2 = map$$1;
            }
            appState$$6 .basket = basket$$2;
            java8.util.Optional<eu.quamerix.model.DishDetail> dishDetail$$1;
            // Each Optional is restored by a new OptionalParcelConverter, called at the same
            // position as the matching toParcel call in write.
            dishDetail$$1 = new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.DishDetail>().fromParcel(parcel$$2);
            appState$$6 .dishDetail = dishDetail$$1;
            java8.util.Optional<java.util.List<eu.quamerix.model.MenuItem>> menuItems$$1;
            menuItems$$1 = new eu.quamerix.util.OptionalParcelConverter<java.util.List<eu.quamerix.model.MenuItem>>().fromParcel(parcel$$2);
            appState$$6 .menuItems = menuItems$$1;
            java8.util.Optional<eu.quamerix.model.Canteen> canteen$$1;
            canteen$$1 = new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.Canteen>().fromParcel(parcel$$2);
            appState$$6 .canteen = canteen$$1;
            java8.util.Optional<eu.quamerix.model.MenuItem> menuItem$$1;
            menuItem$$1 = new eu.quamerix.util.OptionalParcelConverter<eu.quamerix.model.MenuItem>().fromParcel(parcel$$2);
            appState$$6 .menuItem = menuItem$$1;
            java8.util.Optional<java.util.List<eu.quamerix.model.Canteen>> canteens$$1;
            canteens$$1 = new eu.quamerix.util.OptionalParcelConverter<java.util.List<eu.quamerix.model.Canteen>>().fromParcel(parcel$$2);
            appState$$6 .canteens = canteens$$1;
            appState$$5 = appState$$6;
            identityMap$$1 .put(identity$$1, appState$$5);
        }
        return  appState$$5;
    }
    public final static Parcelable.Creator<AppState$$Parcelable> CREATOR = new Parcelable.Creator<AppState$$Parcelable>() {


        public AppState$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            // Each incoming parcel gets its own IdentityCollection, so identity numbers from
            // different parcels never mix.
            return new AppState$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public AppState$$Parcelable[] newArray(int size) {
            return new AppState$$Parcelable[size] ;
        }

    }
    ;

}
