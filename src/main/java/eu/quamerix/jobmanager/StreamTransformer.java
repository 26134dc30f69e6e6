/*
 * Converts a response body stream into a typed result; DownloadJob calls it only for HTTP 200
 * responses.
 */
package eu.quamerix.jobmanager;

import java.io.InputStream;

public interface StreamTransformer<T> {
    T transform(InputStream inputStream) throws Throwable;
}
