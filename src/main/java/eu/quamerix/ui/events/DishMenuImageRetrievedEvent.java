/*
 * Delivers a fetched dish image together with the canteen id and dish id it was requested for.
 * BasketFragment treats a null image as a failed fetch, and otherwise matches getDishId against
 * its rows' dish ids, ignoring canteenId. Unlike the other events, every field has a setter, so a
 * receiver can change the payload after it is built.
 */
package eu.quamerix.ui.events;

import android.graphics.Bitmap;

public class DishMenuImageRetrievedEvent {
    private String canteenId;
    private String dishId;
    private Bitmap image;

    public DishMenuImageRetrievedEvent(String canteenId, String dishId, Bitmap image) {
        this.canteenId = canteenId;
        this.dishId = dishId;
        this.image = image;
    }

    public String getCanteenId() {
        return canteenId;
    }

    public void setCanteenId(String canteenId) {
        this.canteenId = canteenId;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "DishMenuImageRetrievedEvent{" +
                "canteenId='" + canteenId + '\'' +
                ", dishId='" + dishId + '\'' +
                ", image=" + image +
                '}';
    }
}
