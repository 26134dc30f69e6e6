/*
 * Holds one canteen's id, name, message and distance, all nullable, and @Parcel lets
 * Canteen$$Parcelable send it through an Android Parcel.
 */
package eu.quamerix.model;

import org.parceler.Parcel;

/**
 * A canteen as the menu server lists it; distance is in kilometres from the location sent.
 */
@Parcel
public class Canteen {

    /**
     * Boxed so null survives a Parcel: Canteen$$Parcelable writes -1 for null, else 1 and then the
     * value, so id 7 becomes 1 then 7, and a flag read below zero yields null.
     */
    Integer id;

    String name;

    String message;

    Double distance;

    public Canteen() {}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "Canteen{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", distance=" + distance +
                '}';
    }
}
