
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
public class Canteen$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.Canteen>
{

    private eu.quamerix.model.Canteen canteen$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Canteen$$Parcelable>CREATOR = new Creator<Canteen$$Parcelable>() {


        @Override
        public Canteen$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new Canteen$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Canteen$$Parcelable[] newArray(int size) {
            return new Canteen$$Parcelable[size] ;
        }

    }
    ;

    public Canteen$$Parcelable(eu.quamerix.model.Canteen canteen$$2) {
        canteen$$0 = canteen$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(canteen$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.Canteen canteen$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(canteen$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(canteen$$1));
            if (canteen$$1 .distance == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeDouble(canteen$$1 .distance);
            }
            parcel$$1 .writeString(canteen$$1 .name);
            if (canteen$$1 .id == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(canteen$$1 .id);
            }
            parcel$$1 .writeString(canteen$$1 .message);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.Canteen getParcel() {
        return canteen$$0;
    }

    public static eu.quamerix.model.Canteen read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.Canteen canteen$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            canteen$$4 = new eu.quamerix.model.Canteen();
            identityMap$$1 .put(reservation$$0, canteen$$4);
            int int$$0 = parcel$$3 .readInt();
            Double double$$0;
            if (int$$0 < 0) {
                double$$0 = null;
            } else {
                double$$0 = parcel$$3 .readDouble();
            }
            canteen$$4 .distance = double$$0;
            canteen$$4 .name = parcel$$3 .readString();
            int int$$1 = parcel$$3 .readInt();
            Integer integer$$0;
            if (int$$1 < 0) {
                integer$$0 = null;
            } else {
                integer$$0 = parcel$$3 .readInt();
            }
            canteen$$4 .id = integer$$0;
            canteen$$4 .message = parcel$$3 .readString();
            eu.quamerix.model.Canteen canteen$$3 = canteen$$4;
            identityMap$$1 .put(identity$$1, canteen$$3);
            return canteen$$3;
        }
    }

}
