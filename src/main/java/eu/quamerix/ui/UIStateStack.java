package eu.quamerix.ui;

import eu.quamerix.util.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Class to hold a list of UIStates representing the user's path inside the app.
 * Parcelable.
 */
@Parcel
public class UIStateStack {
    /**
     * Oldest state first; the last element is the current state.
     */
    List<UIState> uiStates = new ArrayList<>();

    private void checkCountAndUnique(int min, int max) {
    }

    public UIState getLastState() {
        checkCountAndUnique(1, 4);
        // Throws IndexOutOfBoundsException on an empty stack, so check hasLastState first.
        return uiStates.get(uiStates.size() - 1);
    }

    public boolean hasLastState() {
        checkCountAndUnique(0, 4);
        return uiStates.size() > 0;
    }

    public UIState getPreviousState() {
        checkCountAndUnique(2, 4);
        // Needs at least two states. For example, with three states this returns index 1.
        return uiStates.get(uiStates.size() - 2);
    }

    public boolean hasPreviousState() {
        checkCountAndUnique(0, 4);
        return uiStates.size() > 1;
    }

    public UIStateStack pushNewState(UIState uiState) {
        checkCountAndUnique(0, 3);
        uiStates.add(uiState);
        return this;
    }

    public UIState popState() {
        checkCountAndUnique(1, 4);
        return uiStates.remove(uiStates.size() - 1);
    }

    /**
     * Needs a non-empty stack, because the pop runs before the push.
     */
    public void replaceLastState(UIState uiState) {
        checkCountAndUnique(1, 4);
        popState(); // Remove last state
        pushNewState(uiState); // push the new one
    }

    public Collection<UIState> getCollection() {
        return uiStates;
    }

    /**
     * Creates a deep copy of the UIStateStack. All references are replaced.
     * @return The copy of this UIStateStack
     */
    public UIStateStack deepCopy() {
        return Parcels.unwrap(Utility.deepCopy(Parcels.wrap(this), UIStateStack.class.getClassLoader()));
    }
}
