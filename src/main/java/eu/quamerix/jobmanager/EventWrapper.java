/*
 * Builds the objects DownloadJob posts: one carrying a result, one signalling failure.
 */
package eu.quamerix.jobmanager;

public interface EventWrapper<T> {
    Object wrapSuccessIntoEvent(T result);
    Object wrapFailureIntoEvent();
}
