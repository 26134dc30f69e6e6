/*
 * A Parceler-annotated dish record whose fields are package-private, so the MenuItem$$Parcelable
 * wrapper in this package reads and writes them directly. Price and calories are boxed and both
 * lists may be null. Identity for equals and hashCode rests on id alone.
 */
package eu.quamerix.model;

import java.util.List;

import org.parceler.Parcel;

/**
 * One dish of a canteen's menu. Calories may be missing; the basket fills them in from the dish detail.
 * Equal by id, since it is the key of the basket.
 */
@Parcel
public class MenuItem {

    /**
     * Sole input to equals and hashCode; may be null, and then it hashes to 0 and equals any other
     * MenuItem whose id is also null.
     */
    String id;

    String name;

    /**
     * Boxed so that null survives parcelling: the wrapper writes -1 for null, or 1 followed by the
     * double.
     */
    Double price;

    String currency;

    /**
     * Boxed and nullable like price, so a missing value stays distinct from 0.0.
     */
    Double calories;

    String thumbnail;

    /**
     * The parcel wrapper writes -1 for a null list and the size for any other, so null and an
     * empty list stay distinct after a round trip.
     */
    List<Allergen> allergens;

    List<Diet> diets;

    /**
     * MenuItem$$Parcelable.read builds each instance with this constructor and then assigns the
     * fields one by one.
     */
    public MenuItem() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<Allergen> getAllergens() {
        return allergens;
    }

    public void setAllergens(List<Allergen> allergens) {
        this.allergens = allergens;
    }

    public List<Diet> getDiets() {
        return diets;
    }

    public void setDiets(List<Diet> diets) {
        this.diets = diets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Classes must match exactly, so a subclass instance never equals a MenuItem; two items
        // with id "42" but different prices are equal.
        return id != null ? id.equals(((MenuItem) o).id) : ((MenuItem) o).id == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes, and a null id gives 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", calories=" + calories +
                ", thumbnail='" + thumbnail + '\'' +
                ", allergens=" + allergens +
                ", diets=" + diets +
                '}';
    }
}
