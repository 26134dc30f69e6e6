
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
public class Diet$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.Diet>
{

    private eu.quamerix.model.Diet diet$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Diet$$Parcelable>CREATOR = new Creator<Diet$$Parcelable>() {


        @Override
        public Diet$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new Diet$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Diet$$Parcelable[] newArray(int size) {
            return new Diet$$Parcelable[size] ;
        }

    }
    ;

    public Diet$$Parcelable(eu.quamerix.model.Diet diet$$2) {
        diet$$0 = diet$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(diet$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.Diet diet$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(diet$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(diet$$1));
            parcel$$1 .writeString(diet$$1 .diet);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.Diet getParcel() {
        return diet$$0;
    }

    public static eu.quamerix.model.Diet read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.Diet diet$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            diet$$4 = new eu.quamerix.model.Diet();
            identityMap$$1 .put(reservation$$0, diet$$4);
            diet$$4 .diet = parcel$$3 .readString();
            eu.quamerix.model.Diet diet$$3 = diet$$4;
            identityMap$$1 .put(identity$$1, diet$$3);
            return diet$$3;
        }
    }

}
