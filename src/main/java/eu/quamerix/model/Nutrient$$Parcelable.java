/*
 * Serializes and restores Nutrient objects through an Android Parcel. The instance side wraps one
 * Nutrient: writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection, and
 * the static write and read do the field work. Other wrappers can call write and read with a
 * shared collection, so an object reached twice is written once and read back as the same
 * instance. read must consume the fields in exactly the order write produces them.
 */
package eu.quamerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Nutrient$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.Nutrient>
{

    private eu.quamerix.model.Nutrient nutrient$$0;

    public Nutrient$$Parcelable(eu.quamerix.model.Nutrient nutrient$$2) {
        nutrient$$0 = nutrient$$2;
    }

    public int describeContents() {
        return  0;
    }

    public eu.quamerix.model.Nutrient getParcel() {
        return nutrient$$0;
    }

    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(nutrient$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.Nutrient nutrient$$3, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // A Nutrient already registered in this collection is written only as its identity number,
        // so a repeated reference does not repeat its fields.
        int identity$$0 = identityMap$$0 .getKey(nutrient$$3);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(nutrient$$3));
            // Each nullable number is preceded by a marker int: -1 for null, or 1 followed by the
            // value. For example, reference 7 writes 1 then 7, while a null reference writes only
            // -1.
            if (nutrient$$3 .reference == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(nutrient$$3 .reference);
            }
            // Strings need no marker because Parcel.writeString records null itself.
            parcel$$1 .writeString(nutrient$$3 .nutrient);
            if (nutrient$$3 .quantity == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(nutrient$$3 .quantity);
            }
            parcel$$1 .writeString(nutrient$$3 .mu);
        }
    }

    public static eu.quamerix.model.Nutrient read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        eu.quamerix.model.Nutrient nutrient$$5;
        int identity$$1 = parcel$$2 .readInt();
        // A known identity means this Nutrient was already read from this parcel; if that key is
        // still only reserved, the object is still being built, so the read stops with
        // ParcelerRuntimeException.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            nutrient$$5 = ((eu.quamerix.model.Nutrient) identityMap$$1 .get(identity$$1));
        } else {
            java.lang.Integer reference$$1;
            // The new instance is registered under a reserved key before its fields are read. Once
            // it is filled, it is also registered under the identity from the stream, so later
            // references to that identity return this same object.
            int identity$$2 = identityMap$$1 .reserve();
            eu.quamerix.model.Nutrient nutrient$$6 = new eu.quamerix.model.Nutrient();
            identityMap$$1 .put(identity$$2, nutrient$$6);
            // A negative marker yields null and consumes no value; otherwise the next int or
            // double in the stream is the value.
            if (parcel$$2 .readInt() < 0) {
                reference$$1 = null;
            } else {
                reference$$1 = parcel$$2 .readInt();
            }
            nutrient$$6 .reference = reference$$1;
            nutrient$$6 .nutrient = parcel$$2 .readString();
            java.lang.Double quantity$$1;
            if (parcel$$2 .readInt() < 0) {
                quantity$$1 = null;
            } else {
                quantity$$1 = parcel$$2 .readDouble();
            }
            nutrient$$6 .quantity = quantity$$1;
            nutrient$$6 .mu = parcel$$2 .readString();
            nutrient$$5 = nutrient$$6;
            identityMap$$1 .put(identity$$1, nutrient$$5);
        }
        return  nutrient$$5;
    }
    public final static Parcelable.Creator<Nutrient$$Parcelable> CREATOR = new Parcelable.Creator<Nutrient$$Parcelable>() {


        public Nutrient$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new Nutrient$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public Nutrient$$Parcelable[] newArray(int size) {
            return new Nutrient$$Parcelable[size] ;
        }

    }
    ;

}
