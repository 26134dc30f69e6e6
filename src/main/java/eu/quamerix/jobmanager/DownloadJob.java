/*
 * Runs one HTTP GET as a background job on the path job queue and reports the outcome on the
 * default EventBus. The constructor fixes the URL, extra request headers, queue priority, a
 * StreamTransformer that turns a 200 response body into a Result, and an EventWrapper that builds
 * the success or failure event. onRun makes the request and posts an event for every HTTP status
 * it receives. Thrown exceptions go back to the queue, which consults shouldReRunOnThrowable, and
 * onCancel posts the failure event.
 */
package eu.quamerix.jobmanager;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadJob<Result> extends Job {

    private static final String DEBUG_TAG = "DownloadJob";

    private URL url;
    private int priority;
    private StreamTransformer<Result> transformer;
    private EventWrapper<Result> eventWrapper;
    private Map<String, String> requestProperties;

    public DownloadJob(URL url,
                       Map<String, String> requestProperties,
                       int priority,
                       StreamTransformer<Result> transformer,
                       EventWrapper<Result> eventWrapper) {
        // Params hands the priority to the queue, which uses it to order pending jobs.
        super(new Params(priority));
        this.url = url;
        this.priority = priority;
        this.transformer = transformer;
        this.eventWrapper = eventWrapper;
        this.requestProperties = requestProperties;
    }

    @Override
    protected int getRetryLimit() {
        return 1;
    }

    @Override
    public void onAdded() {}

    @Override
    public void onRun() throws Throwable {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // requestProperties must be non-null; an empty map adds no extra headers.
        for (Map.Entry<String, String> kv : requestProperties.entrySet()) {
            conn.addRequestProperty(kv.getKey(), kv.getValue());
        }
        conn.setDoInput(true);
        Log.d(DEBUG_TAG, "Making request: " + conn);

        try {
            conn.connect();
            int response = conn.getResponseCode();
            Log.d(DEBUG_TAG, "The response is: " + response);
            Log.d(DEBUG_TAG, "The response is: " + conn.getResponseMessage());
            // 200 posts the success event; 404 and any other status post the failure event.
            if (response == 200) {
                InputStream inputStream = null;
                // The stream is closed even when transform or posting throws, and the exception
                // still propagates out of onRun to the queue.
                try {
                    inputStream = conn.getInputStream();
                    Result result = transformer.transform(inputStream);
                    Object wrappedEvent = eventWrapper.wrapSuccessIntoEvent(result);
                    EventBus.getDefault().post(wrappedEvent);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } else {
                Object wrappedEvent = eventWrapper.wrapFailureIntoEvent();
                EventBus.getDefault().post(wrappedEvent);
            }
        } finally {
            // Disconnect runs on every path, including exceptions from connect, getResponseCode or
            // the success branch.
            conn.disconnect();
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Asks for a delayed rerun whose wait grows exponentially with runCount from a 3000 ms
        // base.
        return RetryConstraint.createExponentialBackoff(runCount, 3000);
    }

    @Override
    protected void onCancel() {
        Object wrappedEvent = eventWrapper.wrapFailureIntoEvent();
        EventBus.getDefault().post(wrappedEvent);
    }
}
