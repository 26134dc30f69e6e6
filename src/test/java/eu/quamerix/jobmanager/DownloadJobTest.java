/*
 * Runs download jobs against the local menu server and checks what reaches the default EventBus. A
 * Recorder registered before each test collects events. Each check waits for the first recorded
 * event and compares it, and events are cleared between requests in one test. The cases cover a
 * good body, bad statuses, an unreachable host, a non-JSON body, and the canteen and dish replies
 * built by WebServiceInterface.
 */
package eu.quamerix.jobmanager;

import android.support.v4.util.Pair;

import com.path.android.jobqueue.JobManager;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.model.Canteen;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.ui.events.CanteenListRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedEvent;
import eu.quamerix.ui.menu.AppTestBase;
import eu.quamerix.util.Utility;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java8.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 14: DownloadJob on the app's JobManager, and the replies WebServiceInterface makes of it. */
public class DownloadJobTest extends AppTestBase {

    /**
     * Records one String type and two event types. Events are added on the posting job threads
     * while the test thread reads them, so the list is copy-on-write.
     */
    public static class Recorder {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(String e) {
            events.add(e);
        }

        @Subscribe
        public void on(CanteenListRetrievedEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(DishDetailRetrievedEvent e) {
            events.add(e);
        }
    }

    private final Recorder recorder = new Recorder();
    private JobManager jobManager;

    @Before
    public void listen() {
        EventBus.getDefault().register(recorder);
        // Each test builds its JobManager from a new JobManagerModule rather than taking one from
        // the activity.
        jobManager = new JobManagerModule(QuameRixApplication.getInstance()).provideJobManager();
    }

    @After
    public void stopListening() {
        // The default EventBus lives for the whole process, so without this a recorder from an
        // earlier test would keep collecting later events.
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * The wrapper turns the job's outcome into a plain String: a success becomes "success", the
     * list size and the first item's name; anything else becomes "failure". The returned value is
     * the first event received.
     */
    private Object download(String url) throws Exception {
        EventWrapper<List<MenuItem>> wrapper = new EventWrapper<List<MenuItem>>() {
            @Override
            public Object wrapSuccessIntoEvent(List<MenuItem> result) {
                return "success " + result.size() + " " + result.get(0).getName();
            }

            @Override
            public Object wrapFailureIntoEvent() {
                return "failure";
            }
        };
        jobManager.addJobInBackground(new DownloadJob<>(new URL(url), Collections.<String, String>emptyMap(), 10,
                new JsonListStreamTransformer<>(MenuItem.class), wrapper));
        return received();
    }

    /**
     * Returns the oldest recorded event, so callers clear the list first whenever an earlier reply
     * must not be taken as this one.
     */
    private Object received() {
        waitFor("an event", () -> !recorder.events.isEmpty());
        return recorder.events.get(0);
    }

    @Test
    public void okPostsTheTransformedBody() throws Exception {
        // Menu 1 parses into four MenuItems, the first named Chicken Curry, giving "success 4
        // Chicken Curry".
        assertEquals("success 4 Chicken Curry", download("https://menu-server.example:8080/quamerix/v1/menu/1"));
    }

    @Test
    public void notFoundAndOtherStatusesPostFailure() throws Exception {
        // An unknown menu id and an unreadable location both give a non-OK status, which the job
        // reports through wrapFailureIntoEvent.
        assertEquals("failure", download("https://menu-server.example:8080/quamerix/v1/menu/99"));
        recorder.events.clear();
        // the stand-in answers 400 to a location it can't read
        assertEquals("failure", download("https://menu-server.example:8080/quamerix/v1/canteen?location=x,y"));
    }

    @Test
    public void errorEndsInCancelWhichPostsFailure() throws Exception {
        // nothing listens on the discard port, and an image body is no JSON either
        assertEquals("failure", download("http://localhost:9/quamerix/v1/menu/1"));
        recorder.events.clear();
        assertEquals("failure", download("https://menu-server.example:8080/images/p1-curry/thumb.png"));
    }

    @Test
    public void canteenListAndDishDetailArriveFilledAndCleaned() {
        // Uses the module's WebServiceInterface, which posts typed events instead of the Strings
        // made by download.
        WebServiceInterface webServiceInterface = new JobManagerModule(QuameRixApplication.getInstance()).provideWebServiceInterface();
        webServiceInterface.getCanteenList(Optional.of(Pair.create(50.7232, -1.8645)));
        List<Canteen> canteens = ((CanteenListRetrievedEvent) received()).getCanteens();
        assertEquals(4, canteens.size());
        // The distance is computed for the given coordinates and checked to within 0.01.
        assertEquals(0.04, canteens.get(2).getDistance(), 0.01);
        assertEquals("Placeholder caterer message for Talbot Refectory canteen", canteens.get(1).getMessage());
        assertNull(canteens.get(3).getMessage());

        recorder.events.clear();
        // The detail must carry back the same code that was requested.
        String code = Utility.sha1UpperCase("p1-salad");
        webServiceInterface.getDishDetail(code, null);
        DishDetail salad = ((DishDetailRetrievedEvent) received()).getDishDetail();
        assertEquals(code, salad.getCode());
        assertEquals("Poole House", salad.getCanteen());
        assertNotNull(salad.getImage());
        assertEquals(300.0, salad.getFoodItems().get(0).getSize(), 0.0);
        assertEquals(5, salad.getIngredients().size());
        assertEquals(1, salad.getDiets().size());
        // Garlic and Vitamin C are not among the app's model names
        assertEquals(1, salad.getAllergens().size());
        assertEquals(9, salad.getNutrients().size());

        recorder.events.clear();
        // An unknown code still yields an event, but its detail is null.
        webServiceInterface.getDishDetail("0000", null);
        assertNull(((DishDetailRetrievedEvent) received()).getDishDetail());
    }
}
