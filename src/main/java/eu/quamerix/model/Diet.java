/*
 * Wraps a single diet name so a dish can hold a list of them and send it through Diet$$Parcelable.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

/**
 * A diet type that a dish suits.
 */
@Parcel
public class Diet {

    String diet;

    public Diet() {}

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    @Override
    public String toString() {
        return "Diet{" +
                "diet='" + diet + '\'' +
                '}';
    }
}
