package eu.quamerix.ui.events;

import android.graphics.Bitmap;

/**
 * Reply to a dish photo request. A null image means the fetch failed.
 */
public class DishDetailImageRetrievedEvent {
    private String dishId;
    private Bitmap image;

    public DishDetailImageRetrievedEvent(String dishId, Bitmap image) {
        this.dishId = dishId;
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "DishDetailImageRetrievedEvent{" +
                "dishId='" + dishId + '\'' +
                ", image=" + image +
                '}';
    }
}
