/*
 * Parses a JSON array from a response body into a List of clazz objects with jackson-jr, for use
 * as a DownloadJob's StreamTransformer.
 */
package eu.quamerix.jobmanager;

import android.util.Log;

import com.fasterxml.jackson.jr.ob.JSON;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class JsonListStreamTransformer<T> implements StreamTransformer<List<T>>, Serializable {

    private static final String DEBUG_TAG = "JsonListStreamTransformer";

    private Class<T> clazz;

    public JsonListStreamTransformer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> transform(InputStream inputStream) throws Throwable {
        // Each array element is bound as an instance of clazz; malformed JSON throws out of
        // transform.
        List<T> result = JSON.std.listOfFrom(clazz, inputStream);
        Log.d(DEBUG_TAG, "The found object is: " + result);
        return result;
    }
}
