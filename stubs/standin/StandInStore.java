// The stand-in store: a small HTTP server on loopback that replaces the shop's server, which
// cannot be had here. It answers the paths the app calls, computing each answer from the seed
// data (stubs/data/store.json) and its own state (customers, carts, orders...). Tests and the
// start command start it in-process with StandInStore.start().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInStore {
    /** The port of R.string.base_url. */
    public static final int PORT = 8765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static StandInStore running;

    /** One request: its path parameters (.../key/value), query and form fields, in one map. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String key) {
            return params.get(key);
        }

        public boolean has(String key) {
            String value = params.get(key);
            return value != null && !value.isEmpty();
        }
    }

    /** Answers a request with a JSONObject, a JSONArray or a String; null is a 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public JSONObject data;
    /** Customers by id: email, password, firstname, lastname, hashkey, addresses, wishlist. */
    public final Map<String, JSONObject> customers = new LinkedHashMap<>();
    /** Carts by cart id: product_id -> qty, in the order added. */
    public final Map<String, LinkedHashMap<String, Integer>> carts = new LinkedHashMap<>();
    /** The cart id of each customer's cart. */
    public final Map<String, String> customerCarts = new HashMap<>();
    public final List<JSONObject> orders = new ArrayList<>();
    private int nextId = 100;

    private StandInStore() throws IOException {
        server = HttpServer.create();
        // Test runs of several builds share the port: wait (up to 10 minutes) until it is free.
        for (int tries = 0; ; tries++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (java.net.BindException e) {
                if (tries > 600) throw e;
                try { Thread.sleep(1000); } catch (InterruptedException stop) { throw e; }
            }
        }
        server.createContext("/", this::serve);
        server.start();
        reset();
    }

    /** Starts the store once per process and returns it with its seed state. */
    public static synchronized StandInStore start() throws IOException {
        if (running == null) {
            running = new StandInStore();
        } else {
            running.reset();
        }
        return running;
    }

    /** Back to the seed data, with no customers, carts or orders. */
    public synchronized void reset() {
        data = seed("store.json");
        routes.clear();
        customers.clear();
        carts.clear();
        customerCarts.clear();
        orders.clear();
        new StartupPaths(this);
        new HomePaths(this);
        new CatalogPaths(this);
        new ProductPaths(this);
        new CartPaths(this);
        new CustomerPaths(this);
        new PushPaths(this);
        new CategoryHomePaths(this);
    }

    /** A seed file of stubs/data beside store.json, for an area's own data. */
    public JSONObject seed(String file) {
        try (InputStream in = StandInStore.class.getResourceAsStream("/standin/" + file)) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in store data " + file, e);
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---- shared look-ups of the seed data and state ----

    public JSONObject config() throws JSONException {
        return data.getJSONObject("config");
    }

    public JSONArray products() throws JSONException {
        return data.getJSONArray("products");
    }

    /** The first object of the array whose key holds the value, or null. */
    public static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject product(String id) throws JSONException {
        return find(products(), "id", id);
    }

    /** The name of the country's region with this id; any other state is kept as given. */
    public String regionName(String country, String regionId) throws JSONException {
        JSONObject countryData = find(data.getJSONArray("countries"), "country_id", country);
        JSONObject region = countryData == null ? null : find(countryData.getJSONArray("states"), "region_id", regionId);
        return region == null ? regionId : region.getString("name");
    }

    public JSONObject category(String id) throws JSONException {
        return find(data.getJSONArray("categories"), "id", id);
    }

    /** The logged-in customer the request names with customer_id and hashkey, or null. */
    public JSONObject customer(Request request) throws JSONException {
        JSONObject customer = customers.get(request.get("customer_id"));
        if (customer != null && customer.getString("hashkey").equals(request.get("hashkey"))) {
            return customer;
        }
        return null;
    }

    /** The id of the request's cart: the customer's, else the guest's cart_id; null when none. */
    public String cartId(Request request) throws JSONException {
        JSONObject customer = customer(request);
        if (customer != null) {
            return customerCarts.get(customer.getString("id"));
        }
        String cartId = request.get("cart_id");
        return cartId != null && carts.containsKey(cartId) ? cartId : null;
    }

    public int itemsCount(String cartId) {
        int count = 0;
        if (cartId != null && carts.containsKey(cartId)) {
            for (int qty : carts.get(cartId).values()) {
                count += qty;
            }
        }
        return count;
    }

    /** The product's image URL, served by this store. */
    public String image(String name) {
        return BASE + "media/" + name + ".png";
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (path.startsWith("media/")) {
            sendImage(exchange);
            return;
        }
        Request request = new Request(exchange.getRequestMethod(), path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        if ("POST".equals(request.method)) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
        }
        String header = exchange.getRequestHeaders().getFirst("Mobiconnectheader");
        Object answer;
        int status = 200;
        try {
            synchronized (this) {
                String expected = config().getString("header");
                Handler handler = match(path, request);
                if (handler == null) {
                    status = 404;
                    answer = "Not found";
                } else if (!expected.equals(header) && !path.startsWith("page/")) {
                    answer = new JSONObject().put("header", "false");
                } else {
                    answer = handler.handle(request);
                    if (answer == null) {
                        status = 404;
                        answer = "Not found";
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        boolean html = answer instanceof String && answer.toString().startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The longest registered route that the path starts with; what follows it is key/value pairs. */
    private Handler match(String path, Request request) {
        String best = null;
        for (String route : routes.keySet()) {
            if ((path.equals(route) || path.startsWith(route + "/")) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        if (best == null) {
            return null;
        }
        String[] rest = path.substring(best.length()).replaceAll("^/+", "").split("/");
        for (int i = 0; i + 1 < rest.length; i += 2) {
            request.params.put(decode(rest[i]), decode(rest[i + 1]));
        }
        return routes.get(best);
    }

    private void sendImage(HttpExchange exchange) throws IOException {
        byte[] png;
        try (InputStream in = StandInStore.class.getResourceAsStream("/standin/image.png")) {
            png = readAll(in);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
