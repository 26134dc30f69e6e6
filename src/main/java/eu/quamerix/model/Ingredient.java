/*
 * Wraps one ingredient name; Ingredient$$Parcelable writes its identity number and the string,
 * then reads them back into an instance made by the empty constructor.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

/**
 * An ingredient of a dish.
 */
@Parcel
public class Ingredient {

    String ingredient;

    public Ingredient() {}

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    @Override
    public String toString() {
        return "Ingredient{" +
                "ingredient='" + ingredient + '\'' +
                '}';
    }
}
