// Stand-in store paths of the product page: details, add to cart, reviews. Seed: stubs/data/product.json.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;

class ProductPaths {
    ProductPaths(final StandInStore store) {
        final JSONObject reviews = store.seed("product.json").optJSONObject("reviews");
        // {prodID, store_id?, customer_id+hashkey?}: the keys MageNative_ProductFragmentBasic reads.
        store.route("mobiconnect/catalog/productview", request -> {
            JSONObject p = store.product(request.get("prodID"));
            if (p == null) {
                return null;
            }
            JSONArray images = new JSONArray();
            for (int i = 0; i < p.getJSONArray("images").length(); i++) {
                images.put(store.image(p.getJSONArray("images").getString(i)));
            }
            JSONArray related = new JSONArray();
            for (int i = 0; i < p.getJSONArray("related").length(); i++) {
                JSONObject r = store.product(p.getJSONArray("related").getString(i));
                related.put(new JSONObject().put("related_id", r.getString("id")).put("related_product-name", r.getString("name"))
                        .put("related_product_image", store.image(r.getString("image"))));
            }
            JSONObject customer = store.customer(request);
            return new JSONObject().put("data", new JSONObject().put("product_id", p.getString("id"))
                    .put("product-name", p.getString("name")).put("product-image", images)
                    .put("regular_price", money(p.getDouble("price")))
                    .put("special_price", p.has("special_price") ? money(p.getDouble("special_price")) : "no_special")
                    .put("stock", p.getInt("stock") > 0 ? "In Stock" : "Out of Stock")
                    .put("short_description", p.getString("short_description")).put("description", p.getString("description"))
                    .put("type", p.optString("type", "simple"))
                    .put("Inwishlist", customer != null && customer.getJSONArray("wishlist").toString().contains("\"" + p.getString("id") + "\"") ? "IN" : "OUT")
                    .put("related", related));
        });
        // {product_id, qty, cart_id | customer_id+hashkey, store_id?}: a customer's cart is kept by
        // customer, a guest's by its cart id; a first add opens a new cart.
        store.route("mobiconnect/checkout/add", request -> {
            JSONObject p = store.product(request.get("product_id"));
            if (p == null) {
                return null;
            }
            if (p.getInt("stock") <= 0) {
                return new JSONObject().put("success", "false").put("message", p.getString("name") + " is out of stock");
            }
            JSONObject customer = store.customer(request);
            String cartId = store.cartId(request);
            if (cartId == null) {
                cartId = store.newId();
                store.carts.put(cartId, new LinkedHashMap<>());
                if (customer != null) {
                    store.customerCarts.put(customer.getString("id"), cartId);
                }
            }
            store.carts.get(cartId).merge(p.getString("id"), request.has("qty") ? Integer.parseInt(request.get("qty")) : 1, Integer::sum);
            return new JSONObject().put("success", "true").put("message", p.getString("name") + " was added to your cart")
                    .put("cart_id", cartId).put("items_count", String.valueOf(store.itemsCount(cartId)));
        });
        store.route("mobiconnectreview/review/productreviews", request -> new JSONObject().put("data", new JSONObject()
                .put("reviews", reviews.has(request.get("prodID")) ? reviews.getJSONArray(request.get("prodID")) : new JSONArray())));
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }
}
