/*
 * Lets Parceler write a java8 Optional into a Parcel and read it back. It stores a leading int
 * tag, followed by the value wrapped with Parcels.wrap when a value is present. fromParcel must
 * read in the same order that toParcel writes.
 */
package eu.quamerix.util;

import android.os.Parcel;

import java8.util.Optional;

import net.jodah.typetools.TypeResolver;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

public class OptionalParcelConverter<T> implements ParcelConverter<java8.util.Optional<T>> {

    private static final int NULL = -1;

    @SuppressWarnings("unchecked")
    public Class<T> getClassType() {
        return (Class<T>)TypeResolver.resolveRawArgument(ParcelConverter.class, OptionalParcelConverter.class);
    }

    @Override
    public void toParcel(Optional<T> input, Parcel parcel) {
        if (null == input) {
            parcel.writeInt(NULL);
        } else if (input.isPresent()) {
            parcel.writeInt(1);
            parcel.writeParcelable(Parcels.wrap(input.get()), 0);
        } else {
            parcel.writeInt(0);
        }
    }

    @Override
    public Optional<T> fromParcel(Parcel parcel) {
        final int size = parcel.readInt();
        final Optional<T> output;
        // Tag -1 restores a null Optional and 1 reads the wrapped value. Any other tag, including
        // the 0 written for an empty Optional, yields Optional.empty().
        if (size == NULL) {
            output = null;
        } else if (size == 1) {
            final T value = Parcels.unwrap(parcel.readParcelable(getClassType().getClassLoader()));
            output = Optional.of(value);
        } else {
            output = Optional.empty();
        }
        return output;
    }

}
