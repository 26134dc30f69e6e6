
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
public class DishDetail$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.model.DishDetail>
{

    private eu.quamerix.model.DishDetail dishDetail$$0;
    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<DishDetail$$Parcelable>CREATOR = new Creator<DishDetail$$Parcelable>() {


        @Override
        public DishDetail$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            return new DishDetail$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public DishDetail$$Parcelable[] newArray(int size) {
            return new DishDetail$$Parcelable[size] ;
        }

    }
    ;

    public DishDetail$$Parcelable(eu.quamerix.model.DishDetail dishDetail$$2) {
        dishDetail$$0 = dishDetail$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(dishDetail$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.model.DishDetail dishDetail$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(dishDetail$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(dishDetail$$1));
            parcel$$1 .writeString(dishDetail$$1 .image);
            parcel$$1 .writeString(dishDetail$$1 .code);
            parcel$$1 .writeString(dishDetail$$1 .name);
            parcel$$1 .writeString(dishDetail$$1 .canteen);
            if (dishDetail$$1 .ingredients == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(dishDetail$$1 .ingredients.size());
                for (eu.quamerix.model.Ingredient ingredient$$0 : dishDetail$$1 .ingredients) {
                    eu.quamerix.model.Ingredient$$Parcelable.write(ingredient$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (dishDetail$$1 .foodItems == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(dishDetail$$1 .foodItems.size());
                for (eu.quamerix.model.FoodItem foodItem$$0 : dishDetail$$1 .foodItems) {
                    eu.quamerix.model.FoodItem$$Parcelable.write(foodItem$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (dishDetail$$1 .diets == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(dishDetail$$1 .diets.size());
                for (eu.quamerix.model.Diet diet$$0 : dishDetail$$1 .diets) {
                    eu.quamerix.model.Diet$$Parcelable.write(diet$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (dishDetail$$1 .allergens == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(dishDetail$$1 .allergens.size());
                for (eu.quamerix.model.Allergen allergen$$0 : dishDetail$$1 .allergens) {
                    eu.quamerix.model.Allergen$$Parcelable.write(allergen$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (dishDetail$$1 .nutrients == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(dishDetail$$1 .nutrients.size());
                for (eu.quamerix.model.Nutrient nutrient$$0 : dishDetail$$1 .nutrients) {
                    eu.quamerix.model.Nutrient$$Parcelable.write(nutrient$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public eu.quamerix.model.DishDetail getParcel() {
        return dishDetail$$0;
    }

    public static eu.quamerix.model.DishDetail read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$1 .get(identity$$1);
        } else {
            eu.quamerix.model.DishDetail dishDetail$$4;
            int reservation$$0 = identityMap$$1 .reserve();
            dishDetail$$4 = new eu.quamerix.model.DishDetail();
            identityMap$$1 .put(reservation$$0, dishDetail$$4);
            dishDetail$$4 .image = parcel$$3 .readString();
            dishDetail$$4 .code = parcel$$3 .readString();
            dishDetail$$4 .name = parcel$$3 .readString();
            dishDetail$$4 .canteen = parcel$$3 .readString();
            int int$$0 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Ingredient> list$$0;
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<eu.quamerix.model.Ingredient>(int$$0);
                for (int int$$1 = 0; (int$$1 <int$$0); int$$1 ++) {
                    eu.quamerix.model.Ingredient ingredient$$1 = eu.quamerix.model.Ingredient$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$0 .add(ingredient$$1);
                }
            }
            dishDetail$$4 .ingredients = list$$0;
            int int$$2 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.FoodItem> list$$1;
            if (int$$2 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<eu.quamerix.model.FoodItem>(int$$2);
                for (int int$$3 = 0; (int$$3 <int$$2); int$$3 ++) {
                    eu.quamerix.model.FoodItem foodItem$$1 = eu.quamerix.model.FoodItem$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$1 .add(foodItem$$1);
                }
            }
            dishDetail$$4 .foodItems = list$$1;
            int int$$4 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Diet> list$$2;
            if (int$$4 < 0) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<eu.quamerix.model.Diet>(int$$4);
                for (int int$$5 = 0; (int$$5 <int$$4); int$$5 ++) {
                    eu.quamerix.model.Diet diet$$1 = eu.quamerix.model.Diet$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$2 .add(diet$$1);
                }
            }
            dishDetail$$4 .diets = list$$2;
            int int$$6 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Allergen> list$$3;
            if (int$$6 < 0) {
                list$$3 = null;
            } else {
                list$$3 = new java.util.ArrayList<eu.quamerix.model.Allergen>(int$$6);
                for (int int$$7 = 0; (int$$7 <int$$6); int$$7 ++) {
                    eu.quamerix.model.Allergen allergen$$1 = eu.quamerix.model.Allergen$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$3 .add(allergen$$1);
                }
            }
            dishDetail$$4 .allergens = list$$3;
            int int$$8 = parcel$$3 .readInt();
            java.util.ArrayList<eu.quamerix.model.Nutrient> list$$4;
            if (int$$8 < 0) {
                list$$4 = null;
            } else {
                list$$4 = new java.util.ArrayList<eu.quamerix.model.Nutrient>(int$$8);
                for (int int$$9 = 0; (int$$9 <int$$8); int$$9 ++) {
                    eu.quamerix.model.Nutrient nutrient$$1 = eu.quamerix.model.Nutrient$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$4 .add(nutrient$$1);
                }
            }
            dishDetail$$4 .nutrients = list$$4;
            eu.quamerix.model.DishDetail dishDetail$$3 = dishDetail$$4;
            identityMap$$1 .put(identity$$1, dishDetail$$3);
            return dishDetail$$3;
        }
    }

}
