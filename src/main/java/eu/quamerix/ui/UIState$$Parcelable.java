/*
 * Converts a UIState to and from an Android Parcel, with read undoing exactly what write produced.
 * The stream holds an identity int, then the section count (or -1) and each section's enum name,
 * then the dish-detail tab, then the welcome tab, the last two through OptionalParcelConverter.
 * One IdentityCollection is shared across a whole write or read pass. It lets an instance met
 * again be stored as its identity alone and restored as the very same object.
 */
package eu.quamerix.ui;

import android.os.Parcel;
import android.os.Parcelable;

import eu.quamerix.util.OptionalParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UIState$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.ui.UIState>
{

    private eu.quamerix.ui.UIState uIState;
    /**
     * Each parcel gets a new IdentityCollection, so identity back references only resolve within
     * that one parcel.
     */
    public static final Parcelable.Creator<UIState$$Parcelable> CREATOR = new Parcelable.Creator<UIState$$Parcelable>() {


        public UIState$$Parcelable createFromParcel(Parcel parcel) {
            return new UIState$$Parcelable(eu.quamerix.ui.UIState$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UIState$$Parcelable[] newArray(int size) {
            return new UIState$$Parcelable[size] ;
        }

    }
    ;

    public UIState$$Parcelable(eu.quamerix.ui.UIState uIState) {
        this.uIState = uIState;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(uIState, parcel, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.ui.UIState uIState, Parcel parcel, int flags, IdentityCollection identityMap) {
        // Instances already written are only referenced by their identity
        int identity = identityMap .getKey(uIState);
        // A key other than -1 means this instance was already written in this pass, so only its
        // identity goes out and read resolves it from the map.
        if (identity!= -1) {
            parcel .writeInt(identity);
        } else {
            // The freshly assigned key is written before any field so that read can register the
            // instance under it.
            parcel .writeInt(identityMap .put(uIState));
            {
                if (uIState.activeSections == null) {
                    // -1 keeps a null set apart from an empty one, which is written as size 0.
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(uIState.activeSections.size());
                    for (eu.quamerix.ui.UIState.Section section : uIState.activeSections) {
                        // Sections travel as enum names, so renaming or removing a constant makes
                        // older parcels fail in Enum.valueOf on read.
                        parcel .writeString(((section) == null?null :section.name()));
                    }
                }
            }
            {
                // Dish-detail comes before welcome here, and read must consume them in that same
                // order.
                new OptionalParcelConverter().toParcel(uIState.dishDetailSelectedTab, parcel);
            }
            {
                new OptionalParcelConverter().toParcel(uIState.welcomeSelectedTab, parcel);
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public eu.quamerix.ui.UIState getParcel() {
        return uIState;
    }

    public static eu.quamerix.ui.UIState read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        eu.quamerix.ui.UIState uIState;
        if (identityMap .containsKey(identity)) {
            // A key that is known but still only reserved means the object is not finished yet, so
            // reading stops with ParcelerRuntimeException.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            uIState = ((eu.quamerix.ui.UIState) identityMap .get(identity));
        } else {
            // The new instance is registered before its fields are read, so nested references met
            // during the read can already find it.
            int reservation = identityMap .reserve();
            uIState = new eu.quamerix.ui.UIState();
            identityMap .put(reservation, uIState);
            java.util.HashSet<eu.quamerix.ui.UIState.Section> activeSections;
            int length = parcel .readInt();
            // A negative count restores the null set written at the -1 branch of write.
            if (length < 0) {
                activeSections = null;
            } else {
                activeSections = new java.util.HashSet<eu.quamerix.ui.UIState.Section>(length);
                for (int i = 0; (i <length); i ++) {
                    String sectionName = parcel .readString();
                    // Enum.valueOf throws IllegalArgumentException for a name that is not a
                    // Section constant.
                    activeSections .add(((sectionName == null)?null :Enum.valueOf(eu.quamerix.ui.UIState.Section.class, sectionName)));
                }
            }
            uIState.activeSections = activeSections;
            java8.util.Optional<java.lang.Integer> dishDetailSelectedTab;
            dishDetailSelectedTab = new OptionalParcelConverter().fromParcel(parcel);
            uIState.dishDetailSelectedTab = dishDetailSelectedTab;
            java8.util.Optional<java.lang.Integer> welcomeSelectedTab;
            welcomeSelectedTab = new OptionalParcelConverter().fromParcel(parcel);
            uIState.welcomeSelectedTab = welcomeSelectedTab;
            // Storing the instance under the identity read from the stream lets later
            // identity-only entries return this same object.
            identityMap .put(identity, uIState);
        }
        return uIState;
    }

}
