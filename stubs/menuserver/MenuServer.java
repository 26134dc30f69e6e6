/*
 * Stand-in for the app's menu web server (WebServiceInterface.HOST_ENDPOINT), which can't be had here.
 * It serves the canteens, menus and dish details of stubs/menu-server-data.json over HTTPS, with the
 * certificate for menu-server.example in stubs/menu-server.p12 (the key store beside the data file):
 *   GET /quamerix/v1/canteen?location=LAT,LONG  canteens, each with its haversine distance in km
 *   GET /quamerix/v1/menu/{canteenId}            that canteen's menu items (404 for an unknown canteen)
 *   GET /quamerix/v1/dish/{CODE}                 the dish whose id's upper-case SHA-1 is CODE (404 if none)
 *   GET /images/{dishId}/{thumb|photo}.png       a plain PNG in the dish's colour
 * Like a remote server it answers after a network's delay (LATENCY_MS), each request on a thread of its own.
 * Start it as a process with `java menuserver.MenuServer [port] [data file]`, or in-process with start().
 */
package menuserver;

import com.fasterxml.jackson.jr.ob.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MenuServer {

    static final int LATENCY_MS = 100;
    static final char[] KEY_STORE_PASSWORD = "menu-server".toCharArray();

    private final List<Map<String, Object>> canteens;

    @SuppressWarnings("unchecked")
    public MenuServer(File dataFile) throws IOException {
        canteens = (List<Map<String, Object>>) JSON.std.mapFrom(dataFile).get("canteens");
    }

    /** Listens on the loopback address at port; stop it with stop(0). */
    public static HttpServer start(int port, File dataFile) throws IOException {
        MenuServer menuServer = new MenuServer(dataFile);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dataFile.getAbsoluteFile().getParentFile(), "menu-server.p12"))));
        server.createContext("/", menuServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static SSLContext sslContext(File keyStoreFile) throws IOException {
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/menu-server-data.json");
        start(port, data);
        System.out.println("Menu server stand-in listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        String[] parts = path.split("/");
        Object body = null;
        byte[] image = null;
        try {
            if (path.equals("/quamerix/v1/canteen")) {
                body = canteenList(exchange.getRequestURI().getQuery());
            } else if (path.startsWith("/quamerix/v1/menu/") && parts.length == 5) {
                body = menu(parts[4], base);
            } else if (path.startsWith("/quamerix/v1/dish/") && parts.length == 5) {
                body = dishDetail(parts[4], base);
            } else if (path.startsWith("/images/") && parts.length == 4) {
                image = image(parts[2], parts[3]);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body != null) {
            send(exchange, 200, "application/json", JSON.std.asBytes(body));
        } else if (image != null) {
            send(exchange, 200, "image/png", image);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        try {
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, Object>> canteenList(String query) {
        String[] latLong = query.substring(query.indexOf("location=") + "location=".length()).split(",");
        double lat = Double.parseDouble(latLong[0]);
        double lon = Double.parseDouble(latLong[1]);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> canteen : canteens) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", canteen.get("id"));
            item.put("name", canteen.get("name"));
            if (canteen.containsKey("message")) {
                item.put("message", canteen.get("message"));
            }
            item.put("distance", haversineKm(lat, lon, number(canteen, "latitude"), number(canteen, "longitude")));
            result.add(item);
        }
        return result;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> menu(String canteenId, String imageBase) {
        for (Map<String, Object> canteen : canteens) {
            if (String.valueOf(canteen.get("id")).equals(canteenId)) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> dish : (List<Map<String, Object>>) canteen.get("menu")) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String key : new String[]{"id", "name", "price", "currency", "calories"}) {
                        if (dish.containsKey(key)) {
                            item.put(key, dish.get(key));
                        }
                    }
                    item.put("thumbnail", imageBase + dish.get("id") + "/thumb.png");
                    item.put("allergens", dish.get("allergens"));
                    item.put("diets", objects(dish, "diets", "diet"));
                    items.add(item);
                }
                return items;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> dishDetail(String code, String imageBase) {
        for (Map<String, Object> canteen : canteens) {
            for (Map<String, Object> dish : (List<Map<String, Object>>) canteen.get("menu")) {
                if (sha1UpperCase((String) dish.get("id")).equals(code)) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("name", dish.get("name"));
                    detail.put("canteen", canteen.get("name"));
                    detail.put("image", imageBase + dish.get("id") + "/photo.png");
                    detail.put("foodItems", dish.get("foodItems"));
                    detail.put("diets", objects(dish, "diets", "diet"));
                    detail.put("allergens", dish.get("allergens"));
                    detail.put("nutrients", dish.get("nutrients"));
                    detail.put("ingredients", objects(dish, "ingredients", "ingredient"));
                    return detail;
                }
            }
        }
        return null;
    }

    /** The dish's list under listKey, each plain value as an object {key: value}, as the app reads it. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Map<String, Object> dish, String listKey, String key) {
        List<Map<String, Object>> objects = new ArrayList<>();
        for (Object value : (List<Object>) dish.get(listKey)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put(key, value);
            objects.add(entry);
        }
        return objects;
    }

    /** A solid PNG in the dish's colour: a 48 px square thumbnail, or a 240 x 120 photo. */
    @SuppressWarnings("unchecked")
    private byte[] image(String dishId, String kind) {
        for (Map<String, Object> canteen : canteens) {
            for (Map<String, Object> dish : (List<Map<String, Object>>) canteen.get("menu")) {
                if (dish.get("id").equals(dishId) && (kind.equals("thumb.png") || kind.equals("photo.png"))) {
                    boolean thumb = kind.equals("thumb.png");
                    BufferedImage img = new BufferedImage(thumb ? 48 : 240, thumb ? 48 : 120, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.decode((String) dish.get("colour")).getRGB();
                    for (int y = 0; y < img.getHeight(); y++) {
                        for (int x = 0; x < img.getWidth(); x++) {
                            img.setRGB(x, y, rgb);
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        ImageIO.write(img, "png", out);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    return out.toByteArray();
                }
            }
        }
        return null;
    }

    private static double number(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).doubleValue();
    }

    static String sha1UpperCase(String input) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(input.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
