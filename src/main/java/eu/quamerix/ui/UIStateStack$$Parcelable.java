/*
 * Converts a UIStateStack to and from an Android Parcel as an identity int followed by its list of
 * UIStates. The list is stored as a count (or -1 for null) and then each element through
 * UIState$$Parcelable. The same IdentityCollection is passed down to every element. As a result, a
 * UIState that appears twice in the stack is written once and read back as one shared object.
 */
package eu.quamerix.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UIStateStack$$Parcelable
    implements Parcelable, ParcelWrapper<eu.quamerix.ui.UIStateStack>
{

    private eu.quamerix.ui.UIStateStack uIStateStack;
    public static final Parcelable.Creator<UIStateStack$$Parcelable> CREATOR = new Parcelable.Creator<UIStateStack$$Parcelable>() {


        public UIStateStack$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel confines shared-instance tracking to this
            // stack and its states.
            return new UIStateStack$$Parcelable(eu.quamerix.ui.UIStateStack$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UIStateStack$$Parcelable[] newArray(int size) {
            return new UIStateStack$$Parcelable[size] ;
        }

    }
    ;

    public UIStateStack$$Parcelable(eu.quamerix.ui.UIStateStack uIStateStack) {
        this.uIStateStack = uIStateStack;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(uIStateStack, parcel, flags, new IdentityCollection());
    }

    public static void write(eu.quamerix.ui.UIStateStack uIStateStack, Parcel parcel, int flags, IdentityCollection identityMap) {
        // Instances already written are only referenced by their identity
        int identity = identityMap .getKey(uIStateStack);
        if (identity!= -1) {
            parcel .writeInt(identity);
        } else {
            // The key is written first so read can register the stack before reading its elements.
            parcel .writeInt(identityMap .put(uIStateStack));
            {
                java.util.List<eu.quamerix.ui.UIState> uiStates = uIStateStack.uiStates;
                if (uiStates == null) {
                    // -1 marks a null list, and read turns it back into null rather than an empty
                    // list.
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(uiStates.size());
                    for (eu.quamerix.ui.UIState uiState : uiStates) {
                        // Passing the shared identityMap means a repeated UIState is written as
                        // its identity only.
                        eu.quamerix.ui.UIState$$Parcelable.write(uiState, parcel, flags, identityMap);
                    }
                }
            }
        }
    }

    public int describeContents() {
        return  0;
    }

    public eu.quamerix.ui.UIStateStack getParcel() {
        return uIStateStack;
    }

    public static eu.quamerix.ui.UIStateStack read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        eu.quamerix.ui.UIStateStack uIStateStack;
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            uIStateStack = ((eu.quamerix.ui.UIStateStack) identityMap .get(identity));
        } else {
            int reservation = identityMap .reserve();
            uIStateStack = new eu.quamerix.ui.UIStateStack();
            identityMap .put(reservation, uIStateStack);
            java.util.ArrayList<eu.quamerix.ui.UIState> uiStates;
            int length = parcel .readInt();
            if (length < 0) {
                uiStates = null;
            } else {
                // For example, a count of 3 makes this loop read three UIState entries, each
                // either a full record or an identity back reference.
                uiStates = new java.util.ArrayList<eu.quamerix.ui.UIState>(length);
                for (int i = 0; (i <length); i ++) {
                    eu.quamerix.ui.UIState uiState = ((eu.quamerix.ui.UIState) eu.quamerix.ui.UIState$$Parcelable.read(parcel, identityMap));
                    uiStates .add(uiState);
                }
            }
            uIStateStack.uiStates = uiStates;
            // Registering under the stream identity lets later back references to this stack
            // resolve to this object.
            identityMap .put(identity, uIStateStack);
        }
        return uIStateStack;
    }

}
