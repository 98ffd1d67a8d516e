// Stand-in store paths of the catalog: categories, listings, search, wishlist adds.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class CatalogPaths {
    private final StandInStore store;

    CatalogPaths(final StandInStore store) {
        this.store = store;
        // ".../getmaincategories[/store_id/N]" lists the main categories; "?id=ID" one category's children.
        store.route("mobiconnect/category/getmaincategories", request ->
                request.has("id") ? subcategories(request.get("id")) : maincategories());
        store.route("mobiconnectadvcart/category/autocompleteSearch", request -> {
            JSONArray suggestion = new JSONArray();
            for (JSONObject product : products(null, request.get("keyword"))) {
                suggestion.put(new JSONObject().put("product_name", product.getString("name")));
            }
            return new JSONObject().put("data", new JSONObject().put("enabled", "true")
                    .put("status", suggestion.length() > 0 ? "success" : "empty").put("suggestion", suggestion));
        });
        // Both listings: ".../page/N" with {order, dir, multi_filter, customer_id, hashkey} in the form.
        store.route("mobiconnect/category/productSearch", request -> listing(request, products(null, request.get("query"))));
        store.route("mobiconnect/category/categoryProducts", request -> listing(request, products(request.get("id"), null)));
        store.route("mobiconnectwishlist/customer_wishlist/addToWishlist", request -> {
            JSONObject customer = store.customer(request);
            JSONObject product = store.product(request.get("prodID"));
            if (customer == null || product == null) {
                return new JSONObject().put("status", "false").put("message", "Please log in again");
            }
            if (inWishlist(customer, product.getString("id"))) {
                return new JSONObject().put("status", "false").put("message", product.getString("name") + " is already in your wishlist");
            }
            customer.getJSONArray("wishlist").put(product.getString("id"));
            return new JSONObject().put("status", "true").put("message", product.getString("name") + " was added to your wishlist");
        });
    }

    private JSONObject maincategories() throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : children("0")) {
            categories.put(row(category));
        }
        JSONObject data = new JSONObject().put("categories", categories);
        JSONArray banners = store.data.getJSONArray("banners");
        JSONArray banner = new JSONArray();
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.getJSONObject(i);
            banner.put(new JSONObject().put("product_id", b.getString("product_id")).put("title", b.getString("title"))
                    .put("link_to", b.getString("link_to")).put("type", "image")
                    .put("banner_image", store.image(b.getString("banner_image"))));
        }
        data.put("bannerstatus", banner.length() > 0 ? "ENABLED" : "DISABLED").put("show", "TOP").put("banner", banner);
        return new JSONObject().put("data", data);
    }

    private JSONObject subcategories(String id) throws JSONException {
        JSONObject category = store.category(id);
        if (category == null) {
            return null;
        }
        JSONArray subcategory = new JSONArray();
        for (JSONObject child : children(id)) {
            subcategory.put(row(child));
        }
        JSONArray product = new JSONArray();
        for (JSONObject p : products(id, null)) {
            product.put(new JSONObject().put("product_id", p.getString("id")).put("product_name", p.getString("name"))
                    .put("product_image", store.image(p.getString("image"))).put("product_price", money(p.getDouble("price"))));
        }
        JSONObject data = new JSONObject().put("subcategory", subcategory).put("product", product)
                .put("havingproduct", new JSONArray().put(product.length() > 0 ? "IN" : "OUT"))
                .put("category_name", category.getString("name"))
                .put("has_category_image", category.has("banner") ? "Yes" : "No");
        if (category.has("banner")) {
            data.put("category_banner_image", store.image(category.getString("banner")));
        }
        return new JSONObject().put("data", data);
    }

    private JSONObject row(JSONObject category) throws JSONException {
        String id = category.getString("id");
        return new JSONObject().put("category_id", id).put("category_name", category.getString("name"))
                .put("category_image", category.has("banner") ? store.image(category.getString("banner")) : "false")
                .put("product_count", String.valueOf(products(id, null).size()))
                .put("has_child", children(id).isEmpty() ? "no" : "yes");
    }

    /** One page of products in productSearch's shape, or NO_PRODUCTS past the last page. */
    private Object listing(StandInStore.Request request, List<JSONObject> found) throws JSONException {
        // The filter offers every colour of what was found; multi_filter {"color":{"Red":"Red"}} keeps those.
        Set<String> colors = new LinkedHashSet<>();
        for (JSONObject product : found) {
            colors.add(product.getString("color"));
        }
        if (request.has("multi_filter")) {
            JSONObject filter = new JSONObject(request.get("multi_filter"));
            for (Iterator<String> codes = filter.keys(); codes.hasNext(); ) {
                String code = codes.next();
                JSONObject values = filter.getJSONObject(code);
                found.removeIf(product -> !values.has(product.optString(code)));
            }
        }
        if (request.has("order")) {
            final String order = request.get("order");
            Comparator<JSONObject> by = Comparator.comparing(product -> order.equals("price")
                    ? String.format(Locale.ROOT, "%012.2f", product.optDouble("special_price", product.optDouble("price")))
                    : product.optString("name"));
            found.sort("desc".equals(request.get("dir")) ? by.reversed() : by);
        }
        int size = store.config().getInt("page_size");
        int page = request.has("page") ? Integer.parseInt(request.get("page")) : 1;
        if (found.size() <= (page - 1) * size) {
            return "NO_PRODUCTS";
        }
        JSONObject customer = store.customer(request);
        JSONArray products = new JSONArray();
        for (JSONObject p : found.subList((page - 1) * size, Math.min(found.size(), page * size))) {
            JSONObject row = new JSONObject().put("product_id", p.getString("id")).put("product_name", p.getString("name"))
                    .put("product_image", store.image(p.getString("image"))).put("type", p.optString("type", "simple"))
                    .put("regular_price", money(p.getDouble("price")))
                    .put("special_price", p.has("special_price") ? money(p.getDouble("special_price")) : "no_special")
                    .put("stock_status", p.getInt("stock") > 0 ? "true" : "false")
                    .put("Inwishlist", customer != null && inWishlist(customer, p.getString("id")) ? "IN" : "OUT");
            // A grouped product is listed from its own price.
            if (row.getString("type").equals("grouped")) {
                row.put("starting_from", money(p.getDouble("price")));
            }
            products.put(row);
        }
        JSONArray color = new JSONArray();
        for (String c : colors) {
            color.put(c + "#" + c);
        }
        JSONArray sort = new JSONArray()
                .put(new JSONObject().put("price:Price", new JSONArray().put("asc").put("desc")))
                .put(new JSONObject().put("name:Name", new JSONArray().put("asc").put("desc")));
        return new JSONObject().put("data", new JSONObject().put("products", products).put("sort", sort)
                .put("filter", new JSONArray().put(new JSONObject().put("color", color)))
                .put("filter_label", new JSONArray().put(new JSONObject().put("att_code", "color").put("att_label", "Color"))));
    }

    /** Products of a category and its subcategories (any when null) whose name or description holds the text. */
    private List<JSONObject> products(String categoryId, String text) throws JSONException {
        // Search here is a case-insensitive substring match on name plus description, returned in
        // seed order, with none of the relevance ranking of Magento's catalog search.
        List<JSONObject> found = new ArrayList<>();
        JSONArray products = store.products();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            String words = (product.getString("name") + " " + product.getString("description")).toLowerCase(Locale.ROOT);
            if ((categoryId == null || within(product.getString("category"), categoryId))
                    && (text == null || words.contains(text.toLowerCase(Locale.ROOT)))) {
                found.add(product);
            }
        }
        return found;
    }

    private boolean within(String categoryId, String ancestorId) throws JSONException {
        for (JSONObject c = store.category(categoryId); c != null; c = store.category(c.getString("parent"))) {
            if (c.getString("id").equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }


    private List<JSONObject> children(String parentId) throws JSONException {
        List<JSONObject> children = new ArrayList<>();
        JSONArray categories = store.data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("parent").equals(parentId)) {
                children.add(categories.getJSONObject(i));
            }
        }
        return children;
    }

    /** The customer's wishlist (CustomerPaths) holds product ids. */
    private static boolean inWishlist(JSONObject customer, String productId) throws JSONException {
        JSONArray wishlist = customer.getJSONArray("wishlist");
        for (int i = 0; i < wishlist.length(); i++) {
            if (wishlist.getString(i).equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }
}
