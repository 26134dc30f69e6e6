/*
 * Decodes a response body into an Android Bitmap with BitmapFactory and logs its width and height
 * before returning it.
 */
package eu.quamerix.jobmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;

public class ImageStreamTransformer implements StreamTransformer<Bitmap>, Serializable {

    private static final String DEBUG_TAG = "ImageStreamTransformer";

    @Override
    public Bitmap transform(InputStream inputStream) throws Throwable {
        // The stream is not closed here; DownloadJob closes it after transform returns.
        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
        Log.d(DEBUG_TAG, "The found image is: " + bmp.getWidth() + " x " + bmp.getHeight());
        return bmp;
    }
}
