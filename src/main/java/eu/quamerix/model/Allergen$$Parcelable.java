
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
public class Allergen$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.Allergen>
{

    private eu.quamerix.model.Allergen allergen$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Allergen$$Parcelable>CREATOR = new Creator<Allergen$$Parcelable>() {


        @Override
        public Allergen$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new Allergen$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Allergen$$Parcelable[] newArray(int size) {
            return new Allergen$$Parcelable[size] ;
        }

    }
    ;

    public Allergen$$Parcelable(eu.quamerix.model.Allergen allergen$$2) {
        allergen$$0 = allergen$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(allergen$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.Allergen allergen$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(allergen$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(allergen$$1));
            parcel$$1 .writeString(allergen$$1 .allergen);
            parcel$$1 .writeString(allergen$$1 .ingredient);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.Allergen getParcel() {
        return allergen$$0;
    }

    public static eu.quamerix.model.Allergen read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.Allergen allergen$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            allergen$$4 = new eu.quamerix.model.Allergen();
            identityMap$$1 .put(reservation$$0, allergen$$4);
            allergen$$4 .allergen = parcel$$3 .readString();
            allergen$$4 .ingredient = parcel$$3 .readString();
            eu.quamerix.model.Allergen allergen$$3 = allergen$$4;
            identityMap$$1 .put(identity$$1, allergen$$3);
            return allergen$$3;
        }
    }

}
