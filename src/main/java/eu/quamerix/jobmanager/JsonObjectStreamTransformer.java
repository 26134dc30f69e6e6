/*
 * Parses a single JSON object from a response body into an instance of clazz using jackson-jr's
 * default JSON configuration.
 */
package eu.quamerix.jobmanager;

import android.util.Log;

import com.fasterxml.jackson.jr.ob.JSON;

import java.io.InputStream;
import java.io.Serializable;

public class JsonObjectStreamTransformer<T> implements StreamTransformer<T>, Serializable {

    private static final String DEBUG_TAG = "JsonObjectStreamTransformer";

    private Class<T> clazz;

    public JsonObjectStreamTransformer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T transform(InputStream inputStream) throws Throwable {
        // beanFrom binds the object's fields to clazz's properties; parse errors propagate to the
        // caller.
        T result = JSON.std.beanFrom(clazz, inputStream);
        Log.d(DEBUG_TAG, "The found object is: " + result);
        return result;
    }
}
