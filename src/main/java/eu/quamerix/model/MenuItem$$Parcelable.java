
package eu.quamerix.model;

import android.os.Parcelable;
import android.os.Parcelable.Creator;
import org.parceler.Generated;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@Generated("org.parceler.ParcelAnnotationProcessor")
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public class MenuItem$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.MenuItem>
{

    private eu.quamerix.model.MenuItem menuItem$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<MenuItem$$Parcelable>CREATOR = new Creator<MenuItem$$Parcelable>() {


        @Override
        public MenuItem$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new MenuItem$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public MenuItem$$Parcelable[] newArray(int size) {
            return new MenuItem$$Parcelable[size] ;
        }

    }
    ;

    public MenuItem$$Parcelable(eu.quamerix.model.MenuItem menuItem$$2) {
        menuItem$$0 = menuItem$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(menuItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.MenuItem menuItem$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(menuItem$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(menuItem$$1));
            parcel$$1 .writeString(menuItem$$1 .thumbnail);
            if (menuItem$$1 .price == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(menuItem$$1 .price);
            }
            parcel$$1 .writeString(menuItem$$1 .name);
            parcel$$1 .writeString(menuItem$$1 .currency);
            parcel$$1 .writeString(menuItem$$1 .id);
            if (menuItem$$1 .calories == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(menuItem$$1 .calories);
            }
            if (menuItem$$1 .diets == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(menuItem$$1 .diets.size());
                for (eu.quamerix.model.Diet diet$$0 : menuItem$$1 .diets) {
                    eu.quamerix.model.Diet$$Parcelable.write(diet$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (menuItem$$1 .allergens == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(menuItem$$1 .allergens.size());
                for (eu.quamerix.model.Allergen allergen$$0 : menuItem$$1 .allergens) {
                    eu.quamerix.model.Allergen$$Parcelable.write(allergen$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.MenuItem getParcel() {
        return menuItem$$0;
    }

    public static eu.quamerix.model.MenuItem read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.MenuItem menuItem$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            menuItem$$4 = new eu.quamerix.model.MenuItem();
            identityMap$$1 .put(reservation$$0, menuItem$$4);
            menuItem$$4 .thumbnail = parcel$$3 .readString();
            int int$$0 = parcel$$3 .readInt();
            java.lang.Double double$$0;
            if (int$$0 < 0) {
                double$$0 = null;
            } else {
                double$$0 = parcel$$3 .readDouble();
            }
            menuItem$$4 .price = double$$0;
            menuItem$$4 .name = parcel$$3 .readString();
            menuItem$$4 .currency = parcel$$3 .readString();
            menuItem$$4 .id = parcel$$3 .readString();
            int int$$1 = parcel$$3 .readInt();
            java.lang.Double double$$1;
            if (int$$1 < 0) {
                double$$1 = null;
            } else {
                double$$1 = parcel$$3 .readDouble();
            }
            menuItem$$4 .calories = double$$1;
            int int$$2 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Diet> list$$0;
            if (int$$2 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<eu.quamerix.model.Diet>(int$$2);
                for (int int$$3 = 0; (int$$3 <int$$2); int$$3 ++) {
                    eu.quamerix.model.Diet diet$$1 = eu.quamerix.model.Diet$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$0 .add(diet$$1);
                }
            }
            menuItem$$4 .diets = list$$0;
            int int$$4 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Allergen> list$$1;
            if (int$$4 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<eu.quamerix.model.Allergen>(int$$4);
                for (int int$$5 = 0; (int$$5 <int$$4); int$$5 ++) {
                    eu.quamerix.model.Allergen allergen$$1 = eu.quamerix.model.Allergen$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$1 .add(allergen$$1);
                }
            }
            menuItem$$4 .allergens = list$$1;
            eu.quamerix.model.MenuItem menuItem$$3 = menuItem$$4;
            identityMap$$1 .put(identity$$1, menuItem$$3);
            return menuItem$$3;
        }
    }

}
