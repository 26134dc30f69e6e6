/*
 * Builds request URLs for the menu web service, queues each request as a DownloadJob on the
 * injected JobManager, and turns the parsed result into a UI event. Every public method takes the
 * same path: format a URL, set headers, pick a priority, then pass an EventWrapper. The wrapper's
 * success branch adapts the parsed value, and its failure branch returns the same event type with
 * a null payload. JSON requests send an application/json Accept header and parse through a list or
 * object stream transformer. Image requests send no headers and decode through
 * ImageStreamTransformer. Menu and dish-detail results pass through cleanMenuItems or
 * cleanDishDetail, which drop entries not named in the app's string-array resources.
 */
package eu.quamerix.jobmanager;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.util.Log;

import com.path.android.jobqueue.JobManager;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.model.Canteen;
import eu.quamerix.model.DishDetail;
import eu.quamerix.model.MenuItem;
import eu.quamerix.ui.events.CanteenListRetrievedAltEvent;
import eu.quamerix.ui.events.CanteenListRetrievedEvent;
import eu.quamerix.ui.events.DishDetailImageRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedForBasketEvent;
import eu.quamerix.ui.events.DishDetailRetrievedForQREvent;
import eu.quamerix.ui.events.DishMenuImageRetrievedEvent;
import eu.quamerix.ui.events.DishMenuRetrievedEvent;
import eu.quamerix.ui.events.DishMenuRetrievedForBasketEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * Each instance injects itself in its constructor, so jobManager is set before any request method
 * runs. Methods return at once and deliver results only through the events their EventWrapper
 * builds.
 */
public class WebServiceInterface {

    private static final String DEBUG_TAG = "WebServiceInterface";
    /**
     * Base address ending in a slash; each JSON path below is appended directly after it, so the
     * trailing slash must stay.
     */
    private static final String HOST_ENDPOINT = "https://menu-server.example:8080/";

    /**
     * Filled by the constructor's injection call; every public method ends by queuing its job on
     * it.
     */
    @Inject
    JobManager jobManager;

    public WebServiceInterface()
    {
        // Needs the application singleton and its component to exist already. Without this call
        // jobManager stays null, and every request method would fail at its final
        // addJobInBackground.
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    /**
     * Formats the pair as "location=<first>,<second>", so Pair(51.5, -0.12) gives
     * .../quamerix/v1/canteen?location=51.5,-0.12. When the Optional is empty, the fixed fallback
     * coordinates are used instead.
     */
    public void getCanteenList(Optional<Pair<Double, Double>> lastKnownUserLatLong)
    {
        Log.d(DEBUG_TAG, "Location: " + lastKnownUserLatLong);

        // Use a placeholder location to get data if we do not have a location for the user
        String canteenUrlStr = String.format("%s%s%s,%s",HOST_ENDPOINT,"quamerix/v1/canteen?location=",
                (lastKnownUserLatLong.isPresent()?lastKnownUserLatLong.get().first.toString():"50.742574"),
                (lastKnownUserLatLong.isPresent()?lastKnownUserLatLong.get().second.toString():"-1.896954"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL canteenUrl = null;

        try
        {
            // The checked exception is rethrown unchecked, so a malformed URL reaches the caller
            // and no job is queued.
            canteenUrl = new URL(canteenUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // JSON requests share priority 10 and image downloads use 1, so the job queue orders
        // pending data requests ahead of pending images.
        final int priority = 10;

        EventWrapper<List<Canteen>> eventWrapper = new EventWrapper<List<Canteen>>() {

            @Override
            public Object wrapSuccessIntoEvent(List<Canteen> value)
            {
                // Mutates each canteen in place and collects the results into a new list. Only a
                // canteen with id 2 and a null message gets a generated message naming it; all
                // others pass through unchanged.
                List<Canteen> finalCanteens = StreamSupport.stream(value).map( c ->
                {
                    if(c.getMessage()==null && c.getId()==2) { c.setMessage("Placeholder caterer message for " + c.getName() + " canteen"); }
                    return c;
                }).collect(Collectors.toList());
                return new CanteenListRetrievedEvent(finalCanteens);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                // A null list is how receivers of this event learn that the download or parse
                // failed.
                return new CanteenListRetrievedEvent(null);
            }
        };

        // Queued in the background, so this method returns before the download starts.
        jobManager.addJobInBackground(new DownloadJob(canteenUrl, headers, priority, new JsonListStreamTransformer<>(Canteen.class), eventWrapper));
    }

    /**
     * Same URL, fallback location and canteen adjustment as getCanteenList, but success and
     * failure arrive as CanteenListRetrievedAltEvent instead.
     */
    public void getCanteenListAlt(Optional<Pair<Double, Double>> lastKnownUserLatLong)
    {
        Log.d(DEBUG_TAG, "Location: " + lastKnownUserLatLong);

        // Use a placeholder location to get data if we do not have a location for the user
        String canteenUrlStr = String.format("%s%s%s,%s",HOST_ENDPOINT,"quamerix/v1/canteen?location=",
                (lastKnownUserLatLong.isPresent()?lastKnownUserLatLong.get().first.toString():"50.742574"),
                (lastKnownUserLatLong.isPresent()?lastKnownUserLatLong.get().second.toString():"-1.896954"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL canteenUrl = null;

        try
        {
            canteenUrl = new URL(canteenUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<List<Canteen>> eventWrapper = new EventWrapper<List<Canteen>>() {

            @Override
            public Object wrapSuccessIntoEvent(List<Canteen> value)
            {
                List<Canteen> finalCanteens = StreamSupport.stream(value).map( c ->
                {
                    if(c.getMessage()==null && c.getId()==2) { c.setMessage("Placeholder caterer message for " + c.getName() + " canteen"); }
                    return c;
                }).collect(Collectors.toList());
                return new CanteenListRetrievedAltEvent(finalCanteens);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new CanteenListRetrievedAltEvent(null);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(canteenUrl, headers, priority, new JsonListStreamTransformer<>(Canteen.class), eventWrapper));
    }

    public void getMenu(String canteenId)
    {
        String menuUrlStr = HOST_ENDPOINT+"quamerix/v1/menu/";

        // canteenId is appended as is, so "42" gives .../quamerix/v1/menu/42.
        menuUrlStr += canteenId;

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL menuUrl = null;

        try
        {
            menuUrl = new URL(menuUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<List<MenuItem>> eventWrapper = new EventWrapper<List<MenuItem>>() {

            @Override
            public Object wrapSuccessIntoEvent(List<MenuItem> value)
            {
                // canteenId is captured by the wrapper so the receiver can match the cleaned menu
                // to the canteen it asked for.
                return new DishMenuRetrievedEvent(canteenId, cleanMenuItems(value));
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishMenuRetrievedEvent(canteenId, null);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(menuUrl, headers, priority, new JsonListStreamTransformer<>(MenuItem.class), eventWrapper));
    }

    /**
     * Keeps only the allergens and diets whose names appear in the allergen_model_names and
     * diet_type_model_names resource arrays. For example, if the valid allergens are {A, B}, an
     * item listing A and C keeps only A. Items are changed in place, and the valid-name sets are
     * rebuilt from resources on every call.
     */
    private List<MenuItem> cleanMenuItems(List<MenuItem> value)
    {
        Set<String> validAllergens = new HashSet<>(Arrays.asList(QuameRixApplication.getInstance().getResources().getStringArray(R.array.allergen_model_names)));
        Set<String> validDiets = new HashSet<>(Arrays.asList(QuameRixApplication.getInstance().getResources().getStringArray(R.array.diet_type_model_names)));

        List<MenuItem> cleaned = StreamSupport.stream(value).map( i ->
        {
            i.setAllergens(StreamSupport.stream(i.getAllergens()).filter(a -> validAllergens.contains(a.getAllergen())).collect(Collectors.toList()));
            i.setDiets(StreamSupport.stream(i.getDiets()).filter(a -> validDiets.contains(a.getDiet())).collect(Collectors.toList()));
            return i;
        }).collect(Collectors.toList());

        return cleaned;
    }

    /**
     * Same filtering as cleanMenuItems for allergens and diets, plus nutrients checked against
     * nutritional_info_model_names. The passed object is modified and returned, not copied.
     */
    private DishDetail cleanDishDetail(DishDetail value)
    {
        Set<String> validAllergens = new HashSet<>(Arrays.asList(QuameRixApplication.getInstance().getResources().getStringArray(R.array.allergen_model_names)));
        Set<String> validDiets = new HashSet<>(Arrays.asList(QuameRixApplication.getInstance().getResources().getStringArray(R.array.diet_type_model_names)));
        Set<String> validNutrients = new HashSet<>(Arrays.asList(QuameRixApplication.getInstance().getResources().getStringArray(R.array.nutritional_info_model_names)));

        value.setAllergens(StreamSupport.stream(value.getAllergens()).filter(a -> validAllergens.contains(a.getAllergen())).collect(Collectors.toList()));
        value.setDiets(StreamSupport.stream(value.getDiets()).filter(a -> validDiets.contains(a.getDiet())).collect(Collectors.toList()));
        value.setNutrients(StreamSupport.stream(value.getNutrients()).filter(a -> validNutrients.contains(a.getNutrient())).collect(Collectors.toList()));

        return value;
    }

    /**
     * Same request and cleaning as getMenu, but the result arrives as
     * DishMenuRetrievedForBasketEvent, so basket code can receive menus separately.
     */
    public void getMenuForBasket(String canteenId)
    {
        String menuUrlStr = HOST_ENDPOINT+"quamerix/v1/menu/";

        menuUrlStr += canteenId;

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL menuUrl = null;

        try
        {
            menuUrl = new URL(menuUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<List<MenuItem>> eventWrapper = new EventWrapper<List<MenuItem>>() {

            @Override
            public Object wrapSuccessIntoEvent(List<MenuItem> value)
            {
                return new DishMenuRetrievedForBasketEvent(canteenId, cleanMenuItems(value));
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishMenuRetrievedForBasketEvent(canteenId, null);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(menuUrl, headers, priority, new JsonListStreamTransformer<>(MenuItem.class), eventWrapper));
    }

    /**
     * imageUrlStr must be a full URL, because it is not joined to HOST_ENDPOINT. canteenId and
     * dishId are not part of the request; they only label the resulting event.
     */
    public void getMenuDishImage(final String canteenId, final String dishId, String imageUrlStr)
    {
        Map<String, String> headers = new HashMap<>();

        URL imageUrl = null;

        try
        {
            imageUrl = new URL(imageUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Lowest priority used here, so images wait behind queued JSON requests.
        final int priority = 1;

        EventWrapper<Bitmap> eventWrapper = new EventWrapper<Bitmap>() {

            @Override
            public Object wrapSuccessIntoEvent(Bitmap value)
            {
                return new DishMenuImageRetrievedEvent(canteenId, dishId, value);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                // A null bitmap reports failure while still carrying both ids, so the receiver
                // knows which dish image failed.
                return new DishMenuImageRetrievedEvent(canteenId, dishId, null);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(imageUrl, headers, priority, new ImageStreamTransformer(), eventWrapper));
    }

    /**
     * dishIdHashed forms the last path segment. anchorMenuItem is not used for the request; it is
     * only passed through to the event.
     */
    public void getDishDetail(final String dishIdHashed, final MenuItem anchorMenuItem)
    {
        String dishUrlStr = HOST_ENDPOINT+"quamerix/v1/dish/";

        dishUrlStr += dishIdHashed;

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL dishUrl = null;

        try
        {
            dishUrl = new URL(dishUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<DishDetail> eventWrapper = new EventWrapper<DishDetail>() {

            @Override
            public Object wrapSuccessIntoEvent(DishDetail value)
            {
                // Stamps the requested id onto the parsed detail as its code before cleaning, so
                // the event's DishDetail always carries the id it was fetched with.
                value.setCode(dishIdHashed);
                return new DishDetailRetrievedEvent(dishIdHashed, cleanDishDetail(value), anchorMenuItem);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishDetailRetrievedEvent(dishIdHashed, null, anchorMenuItem);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(dishUrl, headers, priority, new JsonObjectStreamTransformer<>(DishDetail.class), eventWrapper));
    }

    /**
     * Identical request, code stamping and cleaning as getDishDetail; only the event type differs,
     * DishDetailRetrievedForBasketEvent.
     */
    public void getDishDetailForBasket(final String dishIdHashed, final MenuItem anchorMenuItem)
    {
        String dishUrlStr = HOST_ENDPOINT+"quamerix/v1/dish/";

        dishUrlStr += dishIdHashed;

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL dishUrl = null;

        try
        {
            dishUrl = new URL(dishUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<DishDetail> eventWrapper = new EventWrapper<DishDetail>() {

            @Override
            public Object wrapSuccessIntoEvent(DishDetail value)
            {
                value.setCode(dishIdHashed);
                return new DishDetailRetrievedForBasketEvent(dishIdHashed, cleanDishDetail(value), anchorMenuItem);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishDetailRetrievedForBasketEvent(dishIdHashed, null, anchorMenuItem);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(dishUrl, headers, priority, new JsonObjectStreamTransformer<>(DishDetail.class), eventWrapper));
    }

    /**
     * Identical request, code stamping and cleaning as getDishDetail; only the event type differs,
     * DishDetailRetrievedForQREvent.
     */
    public void getDishDetailForQR(final String dishIdHashed, final MenuItem anchorMenuItem)
    {
        String dishUrlStr = HOST_ENDPOINT+"quamerix/v1/dish/";

        dishUrlStr += dishIdHashed;

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        URL dishUrl = null;

        try
        {
            dishUrl = new URL(dishUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 10;

        EventWrapper<DishDetail> eventWrapper = new EventWrapper<DishDetail>() {

            @Override
            public Object wrapSuccessIntoEvent(DishDetail value)
            {
                value.setCode(dishIdHashed);
                return new DishDetailRetrievedForQREvent(dishIdHashed, cleanDishDetail(value), anchorMenuItem);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishDetailRetrievedForQREvent(dishIdHashed, null, anchorMenuItem);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(dishUrl, headers, priority, new JsonObjectStreamTransformer<>(DishDetail.class), eventWrapper));
    }

    /**
     * Like getMenuDishImage but keyed only by dishId, with the result delivered as
     * DishDetailImageRetrievedEvent and a null bitmap on failure.
     */
    public void getDishDetailImage(final String dishId, String imageUrlStr)
    {
        Map<String, String> headers = new HashMap<>();

        URL imageUrl = null;

        try
        {
            imageUrl = new URL(imageUrlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        final int priority = 1;

        EventWrapper<Bitmap> eventWrapper = new EventWrapper<Bitmap>() {

            @Override
            public Object wrapSuccessIntoEvent(Bitmap value)
            {
                return new DishDetailImageRetrievedEvent(dishId, value);
            }

            @Override
            public Object wrapFailureIntoEvent()
            {
                return new DishDetailImageRetrievedEvent(dishId, null);
            }
        };

        jobManager.addJobInBackground(new DownloadJob(imageUrl, headers, priority, new ImageStreamTransformer(), eventWrapper));
    }
}
