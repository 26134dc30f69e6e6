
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
public class Ingredient$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.Ingredient>
{

    private eu.quamerix.model.Ingredient ingredient$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<Ingredient$$Parcelable>CREATOR = new Creator<Ingredient$$Parcelable>() {


        @Override
        public Ingredient$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new Ingredient$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Ingredient$$Parcelable[] newArray(int size) {
            return new Ingredient$$Parcelable[size] ;
        }

    }
    ;

    public Ingredient$$Parcelable(eu.quamerix.model.Ingredient ingredient$$2) {
        ingredient$$0 = ingredient$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(ingredient$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.Ingredient ingredient$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(ingredient$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(ingredient$$1));
            parcel$$1 .writeString(ingredient$$1 .ingredient);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.Ingredient getParcel() {
        return ingredient$$0;
    }

    public static eu.quamerix.model.Ingredient read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.Ingredient ingredient$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            ingredient$$4 = new eu.quamerix.model.Ingredient();
            identityMap$$1 .put(reservation$$0, ingredient$$4);
            ingredient$$4 .ingredient = parcel$$3 .readString();
            eu.quamerix.model.Ingredient ingredient$$3 = ingredient$$4;
            identityMap$$1 .put(identity$$1, ingredient$$3);
            return ingredient$$3;
        }
    }

}
