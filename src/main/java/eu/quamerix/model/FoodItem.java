/*
 * Holds one food item's description, measuring unit, quantity and size, sent through
 * FoodItem$$Parcelable field by field.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

/**
 * A food item of a dish; size is in the measuring unit mu.
 */
@Parcel
public class FoodItem {

    String description;

    String mu;

    /**
     * Boxed so null is kept: each Double is written as a flag and then the value, quantity before
     * size, so 2.5 becomes 1 then 2.5, while null becomes -1 alone and reads back as null.
     */
    Double quantity;

    Double size;

    public FoodItem() {}

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMu() {
        return mu;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getSize() {
        return size;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "FoodItem{" +
                "description='" + description + '\'' +
                ", mu='" + mu + '\'' +
                ", quantity=" + quantity +
                ", size=" + size +
                '}';
    }
}
