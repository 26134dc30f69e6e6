/*
 * Holds static helpers: an uppercase SHA-1 hex digest, a Parcel round-trip copy, a lookup from
 * four ISO currency codes to symbols, and operations over streams of support-library Pair values.
 * zip turns two collections into a pair stream, the map, filter and keep methods transform that
 * stream lazily, and unzip collects it back into two lists.
 */
package eu.quamerix.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import java8.util.Optional;
import java8.util.function.BiFunction;
import java8.util.function.BiPredicate;
import java8.util.function.Function;
import java8.util.function.Predicate;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;

public class Utility {

    private static final String DEBUG_TAG = "Utility";

    /**
     * Generates a SHA-1 hash of the input and returns it as an uppercase String
     *
     * @param input to be hashed
     * @return hexes String of length 40 containing the hash of the input in
     * uppercase
     */
    public static String sha1UpperCase(String input) {
        String sha1 = null;
        try {
            MessageDigest msdDigest = MessageDigest.getInstance("SHA-1");
            msdDigest.update(input.getBytes("UTF-8"));
            byte[] digest = msdDigest.digest();
            StringBuilder buf = new StringBuilder();
            for (byte b : digest) {
                // Adding 0x100 to the unsigned byte forces three hex digits, and substring(1)
                // drops the leading 1, so each byte gives exactly two digits with any leading zero
                // kept: 0x0A becomes 266, then "10a", then "0a".
                buf.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            sha1 = buf.toString().toUpperCase();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Null is returned when SHA-1 or UTF-8 is unavailable; a null input throws from getBytes.
        return sha1;
    }

    public static Parcelable deepCopy(Parcelable input, ClassLoader classLoader) {
        Parcel parcel=null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(input,0);
            // Rewinding is required because writing leaves the position at the end, where a read
            // would find no data. The finally block recycles the parcel even if reading throws.
            parcel.setDataPosition(0);
            return parcel.readParcelable(classLoader);
        }
        finally {
            if(parcel != null) {
                parcel.recycle();
            }
        }
    }

    public static Optional<String> getCurrencySymbol(String currencyISOCode) {
        // Matching is exact and case-sensitive, so "eur" or null gives an empty Optional.
        if ("GBP".equals(currencyISOCode)) {
            return Optional.of("£");
        } else if ("EUR".equals(currencyISOCode)) {
            return Optional.of("€");
        } else if ("USD".equals(currencyISOCode)) {
            return Optional.of("$");
        } else if ("JPY".equals(currencyISOCode)) {
            return Optional.of("¥");
        } else {
            return Optional.empty();
        }
    }



    public static <F,S> F getFirst(Pair<F,S> pair){
        return pair.first;
    }
    public static <F,S> S getSecond(Pair<F,S> pair){
        return pair.second;
    }

    public static <F,S> Stream<Pair<F,S>> zip(Collection<F> firsts,  Collection<S> seconds){
        Iterator<F> fIterator = firsts.iterator();
        Iterator<S> sIterator = seconds.iterator();

        Stream.Builder<Pair<F,S>> builder = RefStreams.builder();

        // Pairing stops at the shorter collection: three firsts and two seconds give two pairs,
        // and the extra element is never read.
        while(fIterator.hasNext() && sIterator.hasNext()){
            builder.accept(Pair.create(fIterator.next(), sIterator.next()));
        }

        return builder.build();
    }

    public static <F,S> Pair<Collection<F>,Collection<S>> unzip(Stream<Pair<F,S>> pairStream){
        // The supplier starts two empty ArrayLists and the accumulator adds each pair's halves to
        // them, so for a sequential stream both lists keep the stream's order.
        return pairStream.collect(
                () -> Pair.create(new ArrayList<>(), new ArrayList<>()),
                (pairOfContainers, fsPair) -> {
                    ((Collection<F>) pairOfContainers.first).add(fsPair.first);
                    ((Collection<S>) pairOfContainers.second).add(fsPair.second);
                },
                (collectionsPair, collectionsPair2) ->
                        Pair.create(
                                collectionsPair.first.addAll(collectionsPair2.first),
                                collectionsPair.second.addAll(collectionsPair2.second)
                        )
        );
    }


    /**
     * Like the other pair helpers below, this only adds a lazy stage; nothing runs until a
     * terminal operation consumes the returned stream.
     */
    public static <F,S,R> Stream<R> mapPair(Stream<Pair<F,S>> pairStream, BiFunction<F,S,R> mapper){
        return pairStream.map(fsPair -> mapper.apply(fsPair.first, fsPair.second));
    }
    public static <F,S> Stream<F> keepFirst(Stream<Pair<F,S>> pairStream){
        return mapPair(pairStream, (f,s) -> f);
    }
    public static <F,S> Stream<S> keepSecond(Stream<Pair<F,S>> pairStream){
        return mapPair(pairStream, (f,s) -> s);
    }

    /**
     * Only the first half passes through mapper; the second half is carried unchanged into a new
     * Pair.
     */
    public static <F,S,R> Stream<Pair<R,S>> mapPairFirst(Stream<Pair<F,S>> pairStream, Function<F,R> mapper){
        return pairStream.map(fsPair -> Pair.create( mapper.apply(fsPair.first), fsPair.second));
    }
    public static <F,S,R> Stream<Pair<F,R>> mapPairSecond(Stream<Pair<F,S>> pairStream, Function<S,R> mapper){
        return pairStream.map(fsPair -> Pair.create( fsPair.first, mapper.apply(fsPair.second)) );
    }
    public static <F,S> Stream<Pair<F,S>> filterPair(Stream<Pair<F,S>> pairStream, BiPredicate<F,S> pairPredicate){
        return pairStream.filter(fsPair -> pairPredicate.test(fsPair.first, fsPair.second));
    }

    public static <F,S> Stream<Pair<F,S>> filterPairFirst(Stream<Pair<F,S>> pairStream, Predicate<F> predicate){
        return pairStream.filter(fsPair -> predicate.test(fsPair.first));
    }

    public static <F,S> Stream<Pair<F,S>> filterPairSecond(Stream<Pair<F,S>> pairStream, Predicate<S> predicate){
        return pairStream.filter(fsPair -> predicate.test(fsPair.second));
    }
}
