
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
public class FoodItem$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.FoodItem>
{

    private eu.quamerix.model.FoodItem foodItem$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<FoodItem$$Parcelable>CREATOR = new Creator<FoodItem$$Parcelable>() {


        @Override
        public FoodItem$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new FoodItem$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public FoodItem$$Parcelable[] newArray(int size) {
            return new FoodItem$$Parcelable[size] ;
        }

    }
    ;

    public FoodItem$$Parcelable(eu.quamerix.model.FoodItem foodItem$$2) {
        foodItem$$0 = foodItem$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(foodItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.FoodItem foodItem$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(foodItem$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(foodItem$$1));
            if (foodItem$$1 .quantity == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(foodItem$$1 .quantity);
            }
            if (foodItem$$1 .size == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(foodItem$$1 .size);
            }
            parcel$$1 .writeString(foodItem$$1 .mu);
            parcel$$1 .writeString(foodItem$$1 .description);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.FoodItem getParcel() {
        return foodItem$$0;
    }

    public static eu.quamerix.model.FoodItem read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.FoodItem foodItem$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            foodItem$$4 = new eu.quamerix.model.FoodItem();
            identityMap$$1 .put(reservation$$0, foodItem$$4);
            int int$$0 = parcel$$3 .readInt();
            java.lang.Double double$$0;
            if (int$$0 < 0) {
                double$$0 = null;
            } else {
                double$$0 = parcel$$3 .readDouble();
            }
            foodItem$$4 .quantity = double$$0;
            int int$$1 = parcel$$3 .readInt();
            java.lang.Double double$$1;
            if (int$$1 < 0) {
                double$$1 = null;
            } else {
                double$$1 = parcel$$3 .readDouble();
            }
            foodItem$$4 .size = double$$1;
            foodItem$$4 .mu = parcel$$3 .readString();
            foodItem$$4 .description = parcel$$3 .readString();
            eu.quamerix.model.FoodItem foodItem$$3 = foodItem$$4;
            identityMap$$1 .put(identity$$1, foodItem$$3);
            return foodItem$$3;
        }
    }

}
