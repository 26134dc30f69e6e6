/*
 * Holds one allergen name and its source ingredient as plain strings, and @Parcel lets
 * Allergen$$Parcelable copy it across an Android Parcel.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

/**
 * An allergen of a dish and the ingredient that brings it.
 */
@Parcel
public class Allergen {

    /**
     * Package-private so Allergen$$Parcelable, in this package, reads and writes it directly,
     * allergen before ingredient.
     */
    String allergen;

    String ingredient;

    public Allergen() {}

    public String getAllergen() {
        return allergen;
    }

    public void setAllergen(String allergen) {
        this.allergen = allergen;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    @Override
    public String toString() {
        return "Allergen{" +
                "allergen='" + allergen + '\'' +
                ", ingredient='" + ingredient + '\'' +
                '}';
    }
}
