// Stand-in store paths of the customer account: login, register, password, profile, addresses,
// orders, wishlist, downloads, CMS pages and the marketplace page. Seed: stubs/data/customer.json.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Serves the customer account paths. The customers come from customer.json, and at start each one
 * gets a fresh id and hash key, and each of its addresses a fresh address id. Login answers with a
 * new hash key and hands a guest cart to the customer, merging it into the customer's cart when
 * there already is one. The order, download and wishlist answers read the store's shared orders
 * and products.
 */
class CustomerPaths {
    private final StandInStore store;
    private final JSONObject seed;

    CustomerPaths(final StandInStore store) {
        this.store = store;
        seed = store.seed("customer.json");
        try {
            JSONArray seeded = seed.getJSONArray("customers");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject c = new JSONObject(seeded.getJSONObject(i).toString());
                JSONArray addresses = c.getJSONArray("addresses");
                for (int j = 0; j < addresses.length(); j++) {
                    addresses.getJSONObject(j).put("address_id", store.newId());
                }
                add(c);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String account = "mobiconnect/customer_account/";
        store.route(account + "login", request -> {
            JSONObject c = byEmail(request.get("email"));
            if (c == null || !c.getString("password").equals(request.get("password"))) {
                return customerReply(new JSONObject().put("status", "exception").put("message", "Invalid login or password."));
            }
            c.put("hashkey", "hash" + store.newId());
            String id = c.getString("id");
            String guestCart = request.get("cart_id");
            if (guestCart != null && store.carts.containsKey(guestCart) && !guestCart.equals(store.customerCarts.get(id))) {
                if (store.customerCarts.get(id) == null) {
                    store.customerCarts.put(id, guestCart);
                } else {
                    store.carts.get(store.customerCarts.get(id)).putAll(store.carts.remove(guestCart));
                }
            }
            return customerReply(new JSONObject().put("status", "success").put("customer_id", id)
                    .put("hash", c.getString("hashkey"))
                    .put("cart_summary", String.valueOf(store.itemsCount(store.customerCarts.get(id)))));
        });
        store.route(account + "register", request -> {
            if (byEmail(request.get("email")) != null) {
                return customerReply(new JSONObject().put("status", "error").put("message", "There is already an account with this email address."));
            }
            add(new JSONObject().put("email", request.get("email")).put("password", request.get("password"))
                    .put("firstname", request.get("firstname")).put("lastname", request.get("lastname"))
                    .put("addresses", new JSONArray()).put("wishlist", new JSONArray()));
            return customerReply(new JSONObject().put("status", "success").put("isConfirmationRequired", "NO")
                    .put("message", "Thank you for registering with Platinum Shop."));
        });
        // This only checks that the email belongs to a customer: no message is sent, though the
        // reply says a reset link was.
        store.route(account + "forgotPassword", request -> byEmail(request.get("email")) == null
                ? customerReply(new JSONObject().put("status", "error").put("message", "No account uses this email address."))
                : customerReply(new JSONObject().put("status", "success").put("message", "A link to reset your password was sent to your email.")));
        store.route(account + "customerInfo", request -> {
            JSONObject c = store.customer(request);
            if (c == null) {
                return customerReply(new JSONObject().put("status", "error").put("message", "Please log in."));
            }
            return customerReply(new JSONObject().put("status", "success").put("customer_info", new JSONObject()
                    .put("email", c.getString("email")).put("firstname", c.getString("firstname")).put("lastname", c.getString("lastname"))));
        });
        store.route(account + "updateProfile", request -> {
            JSONObject c = store.customer(request);
            boolean change = "1".equals(request.get("change_password"));
            if (c == null || change && !c.getString("password").equals(request.get("old_password"))) {
                return customerReply(new JSONObject().put("status", "error").put("message", "The current password is wrong."));
            }
            c.put("firstname", request.get("firstname")).put("lastname", request.get("lastname"));
            if (change) {
                c.put("password", request.get("new_password"));
            }
            return customerReply(new JSONObject().put("status", "success").put("message", "The account information has been saved."));
        });
        store.route(account + "getCustomerAddress", request -> {
            JSONObject c = store.customer(request);
            if (c == null || c.getJSONArray("addresses").length() == 0) {
                return new JSONObject().put("data", new JSONObject().put("status", "no_address"));
            }
            JSONArray addresses = new JSONArray(c.getJSONArray("addresses").toString());
            for (int i = 0; i < addresses.length(); i++) {
                addresses.getJSONObject(i).put("country", countryLabel(addresses.getJSONObject(i).getString("country")));
            }
            return new JSONObject().put("data", new JSONObject().put("status", "success").put("address", addresses));
        });
        store.route(account + "saveCustomerAddress", request -> {
            JSONObject c = store.customer(request);
            if (c == null) {
                return customerReply(new JSONObject().put("status", "error").put("message", "Please log in."));
            }
            JSONObject address = request.has("address_id") ? address(c, request.get("address_id")) : null;
            if (address == null) {
                address = new JSONObject().put("address_id", store.newId());
                c.getJSONArray("addresses").put(address);
            }
            address.put("firstname", request.get("firstname")).put("lastname", request.get("lastname"))
                    .put("street", request.get("street")).put("city", request.get("city"))
                    .put("region", store.regionName(request.get("country"), request.get("state")))
                    .put("pincode", request.get("pincode")).put("country", request.get("country"))
                    .put("phone", request.get("mobile"));
            return customerReply(new JSONObject().put("status", "success").put("address_id", address.getString("address_id")));
        });
        store.route(account + "deleteCustomerAddress", request -> {
            JSONObject c = store.customer(request);
            JSONArray addresses = c == null ? new JSONArray() : c.getJSONArray("addresses");
            for (int i = 0; i < addresses.length(); i++) {
                if (addresses.getJSONObject(i).getString("address_id").equals(request.get("address_id"))) {
                    addresses.remove(i);
                    return customerReply(new JSONObject().put("status", "success").put("message", "The address has been deleted."));
                }
            }
            return customerReply(new JSONObject().put("status", "error").put("message", "No such address."));
        });
        store.route(account + "orderList", request -> {
            JSONObject c = store.customer(request);
            JSONArray orders = new JSONArray();
            for (int i = store.orders.size() - 1; i >= 0 && c != null; i--) {
                JSONObject o = store.orders.get(i);
                if (c.getString("id").equals(o.optString("customer_id"))) {
                    orders.put(new JSONObject().put("order_id", o.getString("order_id"))
                            .put("number", o.optString("increment_id", o.getString("order_id")))
                            .put("date", o.optString("date")).put("ship_to", o.optString("ship_to"))
                            .put("order_status", o.optString("status")).put("total_amount", money(o.optDouble("grandtotal", 0))));
                }
            }
            return new JSONObject().put("data", new JSONObject().put("status", "success").put("orders", orders));
        });
        store.route("mobiconnectwishlist/customer_wishlist/getwishlist", request -> {
            JSONObject c = store.customer(request);
            JSONArray items = new JSONArray();
            JSONArray wishlist = c == null ? new JSONArray() : c.getJSONArray("wishlist");
            for (int i = 0; i < wishlist.length(); i++) {
                JSONObject p = store.product(wishlist.getString(i));
                items.put(new JSONObject().put("wishlist_item_id", p.getString("id")).put("product_id", p.getString("id"))
                        .put("product_name", p.getString("name")).put("regular_price", money(p.getDouble("price")))
                        .put("special_price", p.has("special_price") ? money(p.getDouble("special_price")) : "no_special")
                        .put("product_image", store.image(p.getString("image"))));
            }
            return new JSONObject().put("data", new JSONObject().put("status", "success")
                    .put("item_count", String.valueOf(items.length())).put("products", items));
        });
        store.route("mobiconnectwishlist/customer_wishlist/removeItem", request -> {
            JSONObject c = store.customer(request);
            JSONArray wishlist = c == null ? new JSONArray() : c.getJSONArray("wishlist");
            for (int i = 0; i < wishlist.length(); i++) {
                if (wishlist.getString(i).equals(request.get("item_id"))) {
                    wishlist.remove(i);
                    return new JSONObject().put("status", "true").put("message", "The product has been removed from your wishlist.");
                }
            }
            return new JSONObject().put("status", "false").put("message", "The product is not in your wishlist.");
        });
        store.route("mobiconnectadvcart/customer/download", request -> {
            JSONObject c = store.customer(request);
            JSONArray downloads = new JSONArray();
            for (int i = store.orders.size() - 1; i >= 0 && c != null; i--) {
                JSONObject o = store.orders.get(i);
                if (!c.getString("id").equals(o.optString("customer_id"))) {
                    continue;
                }
                for (String productId : productIds(o)) {
                    JSONObject p = store.product(productId);
                    if (p != null && "downloadable".equals(p.optString("type"))) {
                        downloads.put(new JSONObject().put("order_id", o.optString("increment_id", o.getString("order_id")))
                                .put("date", o.optString("date")).put("title", p.getString("name"))
                                .put("download_url", StandInStore.BASE + "page/download/product/" + productId)
                                .put("file_name", p.getString("image") + ".pdf").put("link_title", p.getString("name") + " (PDF)")
                                .put("status", "available").put("remaining_dowload", "Unlimited"));
                    }
                }
            }
            if (downloads.length() == 0) {
                return new JSONObject().put("data", new JSONObject().put("status", "false").put("message", "You have not bought any downloadable product yet."));
            }
            return new JSONObject().put("data", new JSONObject().put("status", "true")
                    .put("item_count", String.valueOf(downloads.length())).put("downloadable-product", downloads));
        });
        store.route("page/download", request -> {
            JSONObject p = store.product(request.get("product"));
            return p == null ? null : "<html><body><h1>" + p.getString("name") + "</h1><p>" + p.getString("description") + "</p></body></html>";
        });
        store.route("mobiconnectcms/index/getpages", request -> {
            JSONArray pages = new JSONArray();
            JSONArray cms = seed.getJSONArray("cms_pages");
            for (int i = 0; i < cms.length(); i++) {
                pages.put(new JSONObject().put("title", cms.getJSONObject(i).getString("title"))
                        .put("url", StandInStore.BASE + "page/cms/identifier/" + cms.getJSONObject(i).getString("identifier")));
            }
            return new JSONObject().put("data", new JSONObject().put("status", "success").put("pages", pages));
        });
        store.route("page/cms", request -> {
            JSONArray cms = seed.getJSONArray("cms_pages");
            for (int i = 0; i < cms.length(); i++) {
                JSONObject page = cms.getJSONObject(i);
                if (page.getString("identifier").equals(request.get("identifier"))) {
                    return "<html><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("content") + "</p></body></html>";
                }
            }
            return null;
        });
        store.route("page/marketplace", request -> {
            StringBuilder html = new StringBuilder("<html><body><h1>Our sellers</h1>");
            JSONArray sellers = seed.getJSONArray("sellers");
            for (int i = 0; i < sellers.length(); i++) {
                html.append("<h2>").append(sellers.getJSONObject(i).getString("name")).append("</h2><p>")
                        .append(sellers.getJSONObject(i).getString("about")).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }

    private void add(JSONObject customer) throws JSONException {
        String id = store.newId();
        store.customers.put(id, customer.put("id", id).put("hashkey", "hash" + store.newId()));
    }

    private JSONObject byEmail(String email) throws JSONException {
        for (JSONObject c : store.customers.values()) {
            if (c.getString("email").equalsIgnoreCase(String.valueOf(email))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject address(JSONObject customer, String id) throws JSONException {
        return StandInStore.find(customer.getJSONArray("addresses"), "address_id", id);
    }

    /** The country's name, shown where the app lists addresses; the store keeps the code. */
    private String countryLabel(String code) throws JSONException {
        JSONObject country = StandInStore.find(store.data.getJSONArray("countries"), "country_id", code);
        return country == null ? code : country.getString("name");
    }

    /** The product ids of an order: its "items" as an object keyed by id or an array of rows/ids. */
    private static java.util.List<String> productIds(JSONObject order) throws JSONException {
        java.util.List<String> ids = new java.util.ArrayList<>();
        Object items = order.opt("items");
        if (items instanceof JSONObject) {
            for (java.util.Iterator<String> keys = ((JSONObject) items).keys(); keys.hasNext(); ) {
                ids.add(keys.next());
            }
        } else if (items instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) items).length(); i++) {
                Object item = ((JSONArray) items).get(i);
                ids.add(item instanceof JSONObject ? ((JSONObject) item).getString("product_id") : String.valueOf(item));
            }
        }
        return ids;
    }

    private static JSONObject customerReply(JSONObject entry) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("customer", new JSONArray().put(entry)));
    }

    static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }
}
