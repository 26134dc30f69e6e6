/*
 * Holds one nutrient entry: a name string, the string in mu, an optional integer reference and an
 * optional double quantity, with getters and setters. @Parcel lets Parceler read and write these
 * package-private fields directly through Nutrient$$Parcelable.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

@Parcel
public class Nutrient {

    String nutrient;

    String mu;

    Integer reference = null;

    Double quantity;

    public Nutrient() {}
    
    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    public String getMu() {
        return mu;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public Integer getReference() {
        return reference;
    }

    public void setReference(Integer reference) {
        // A reference of 0 is stored as null, so after this setter getReference never returns 0;
        // for example, setReference(0) followed by getReference() gives null.
        if(reference == 0) {
            this.reference = null;
        } else {
            this.reference = reference;
        }
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "Nutrient{" +
                "nutrient='" + nutrient + '\'' +
                ", mu='" + mu + '\'' +
                ", reference=" + reference +
                ", quantity=" + quantity +
                '}';
    }
}
