// Stand-in store paths of the cart and checkout: the cart, countries, the checkout steps, order
// placement, the Braintree token and transaction, and the web checkout pages.
// Seed: stubs/data/cart.json (tax rate, shipping and payment methods).
package standin;

import static standin.StandInStore.find;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class CartPaths {
    private final StandInStore store;
    private final JSONObject seed;
    /** What each cart's checkout has saved so far: email, address, shipping_method, payment_method. */
    private final Map<String, JSONObject> checkouts = new HashMap<>();
    /** Payments recorded by the Braintree transaction path, by order id. */
    private final Map<String, String> payments = new HashMap<>();

    CartPaths(final StandInStore store) {
        this.store = store;
        seed = store.seed("cart.json");
        String checkout = "mobiconnect/checkout/";
        store.route(checkout + "viewcart", request -> {
            String cartId = store.cartId(request);
            if (store.itemsCount(cartId) == 0) {
                return new JSONObject().put("success", "false").put("message", "You have no items in your shopping cart.");
            }
            JSONArray products = new JSONArray();
            for (Map.Entry<String, Integer> item : store.carts.get(cartId).entrySet()) {
                JSONObject p = store.product(item.getKey());
                products.put(new JSONObject().put("product_id", item.getKey()).put("item_id", item.getKey())
                        .put("product-name", p.getString("name")).put("product_image", store.image(p.getString("image")))
                        .put("sub-total", money(price(p) * item.getValue())).put("quantity", (int) item.getValue())
                        .put("product_type", p.optString("type", "simple")));
            }
            double[] totals = totals(cartId);
            // Discount is always reported as $0.00, and the grand total is just subtotal plus
            // shipping plus tax, so no coupon or price rule can lower it as Magento's cart totals
            // can.
            return new JSONObject().put("data", new JSONObject().put("products", products)
                    .put("items_count", String.valueOf(store.itemsCount(cartId)))
                    .put("total", new JSONArray().put(new JSONObject().put("amounttopay", money(totals[0]))
                            .put("shipping_amount", money(totals[1])).put("tax_amount", money(totals[2]))
                            .put("discount_amount", money(0))))
                    .put("grandtotal", money(totals[3]))
                    .put("allowed_guest_checkout", store.config().getString("allow_guest_checkout")));
        });
        store.route("mobiconnect/index/getcountry", request -> {
            JSONArray countries = store.data.getJSONArray("countries");
            JSONArray list = new JSONArray();
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                if (country.getString("country_id").equals(request.get("country_code"))) {
                    JSONArray states = country.getJSONArray("states");
                    return new JSONObject().put("success", states.length() > 0).put("states", states);
                }
                list.put(new JSONObject().put("value", country.getString("country_id")).put("label", country.getString("name")));
            }
            return request.has("country_code") ? new JSONObject().put("success", false) : new JSONObject().put("country", list);
        });
        store.route(checkout + "savebillingshiping", request -> {
            String cartId = store.cartId(request);
            JSONObject customer = store.customer(request);
            JSONObject address = null;
            if (request.has("address_id") && customer != null) {
                address = find(customer.getJSONArray("addresses"), "address_id", request.get("address_id"));
            } else if (request.has("billingaddress")) {
                JSONObject form = new JSONObject(request.get("billingaddress"));
                address = new JSONObject().put("firstname", form.getString("firstname")).put("lastname", form.getString("lastname"))
                        .put("street", form.getJSONObject("street").getString("0")).put("city", form.getString("city"))
                        .put("region", form.optString("region").isEmpty() ? store.regionName(form.getString("country_id"), form.optString("region_id")) : form.getString("region"))
                        .put("pincode", form.getString("postcode")).put("country", form.getString("country_id"))
                        .put("phone", form.getString("telephone"));
                if (customer != null) {
                    customer.getJSONArray("addresses").put(address.put("address_id", store.newId()));
                }
            }
            if (store.itemsCount(cartId) == 0 || address == null) {
                return new JSONObject().put("success", "false").put("message", "The address could not be saved.");
            }
            checkouts.put(cartId, new JSONObject().put("email", request.get("email")).put("address", address));
            return new JSONObject().put("success", "true").put("address_id", address.optString("address_id"));
        });
        store.route(checkout + "getsaveshippingpayament", request -> {
            if (!checkouts.containsKey(store.cartId(request))) {
                return new JSONObject().put("success", "false").put("message", "Please enter the address first.");
            }
            JSONArray shipping = new JSONArray();
            JSONArray methods = seed.getJSONArray("shipping_methods");
            for (int i = 0; i < methods.length(); i++) {
                shipping.put(new JSONObject().put("label", methods.getJSONObject(i).getString("label") + " " + money(methods.getJSONObject(i).getDouble("price")))
                        .put("value", methods.getJSONObject(i).getString("value")));
            }
            return new JSONObject().put("success", "true")
                    .put("payments", new JSONObject().put("methods", seed.getJSONArray("payment_methods")))
                    .put("shipping", new JSONObject().put("methods", shipping));
        });
        store.route(checkout + "saveshippingpayament", request -> {
            JSONObject state = checkouts.get(store.cartId(request));
            JSONObject shipping = find(seed.getJSONArray("shipping_methods"), "value", request.get("shipping_method"));
            JSONObject payment = find(seed.getJSONArray("payment_methods"), "value", request.get("payment_method"));
            JSONArray input = payment == null ? null : payment.optJSONArray("additional_data");
            if (state == null || shipping == null || payment == null && !"apppayment".equals(request.get("payment_method"))
                    || input != null && !request.has(input.getJSONObject(0).getString("name"))) {
                return new JSONObject().put("success", "false").put("message", "Please choose the shipping and payment methods.");
            }
            state.put("shipping_method", shipping.getString("value")).put("payment_method", request.get("payment_method"));
            if (input != null) {
                state.put("additional_information", request.get(input.getJSONObject(0).getString("name")));
            }
            return new JSONObject().put("success", "true");
        });
        store.route(checkout + "saveorder", request -> {
            String cartId = store.cartId(request);
            JSONObject order = placeOrder(cartId, store.customer(request));
            if (order == null) {
                return new JSONObject().put("success", "false").put("message", "The order could not be placed.");
            }
            return new JSONObject().put("success", "true").put("order_id", order.getString("order_id"))
                    .put("grandtotal", String.format(Locale.US, "%.2f", order.getDouble("grandtotal")));
        });
        store.route("mobibrain/index/generatetoken", request ->
                new JSONObject().put("success", "true").put("message", "client-token-" + store.newId()));
        // No payment gateway is contacted. The transaction succeeds when the order exists, a nonce
        // is sent and pay_amt equals the grand total formatted to two decimals (a total of 71.5
        // must arrive as "71.50"). The "txn-" id is made up and only recorded in payments, where
        // additionalinfo later looks for it.
        store.route("mobiconnect/mobibrain/transaction", request -> {
            JSONObject order = order(request.get("order_id"));
            if (order == null || !request.has("payment_method_nonce")
                    || !String.format(Locale.US, "%.2f", order.getDouble("grandtotal")).equals(request.get("pay_amt"))) {
                return new JSONObject().put("success", "false").put("message", "The payment was declined.");
            }
            String transaction = "txn-" + store.newId();
            payments.put(order.getString("order_id"), transaction);
            return new JSONObject().put("success", "true").put("transaction_id", transaction).put("amount", request.get("pay_amt"));
        });
        store.route(checkout + "additionalinfo", request -> {
            JSONObject order = order(request.get("order_id"));
            String info = String.valueOf(request.get("additional_information"));
            boolean paid = order != null && "false".equals(request.get("failure")) && request.has("additional_information")
                    && (!info.startsWith("{") || payments.containsKey(order.getString("order_id")));
            if (order != null) {
                order.put("status", paid ? "processing" : "payment_failed").put("additional_information", info);
            }
            return paid ? new JSONObject().put("success", "true").put("order_id", order.getString("order_id"))
                    : new JSONObject().put("success", "false").put("message", "The payment failed; the order was not paid.");
        });
        // The web checkout of the checkout add-on: one page, then the order placed with cash on
        // delivery, whose page ends the checkout in the app (Android.ContinueShopping).
        store.route("mobiconnectcheckout/onepage/index", request -> {
            JSONObject customer = store.customer(request);
            String cartId = store.cartId(request);
            if (store.itemsCount(cartId) == 0 || "customer".equals(request.get("method")) && customer == null) {
                return "<html><body><p>Your cart is empty.</p><button onclick=\"Android.ContinueShopping('true')\">Continue shopping</button></body></html>";
            }
            StringBuilder html = new StringBuilder("<html><body><h1>Checkout</h1>");
            for (Map.Entry<String, Integer> item : store.carts.get(cartId).entrySet()) {
                html.append("<p>").append(item.getValue()).append(" x ").append(store.product(item.getKey()).getString("name")).append("</p>");
            }
            html.append("<p>Grand total: ").append(money(totals(cartId)[3])).append("</p>")
                    .append("<form method=\"post\" action=\"/page/checkout/placeorder\"><input type=\"hidden\" name=\"cart\" value=\"").append(cartId).append("\">");
            if (customer == null) {
                html.append("<input name=\"email\" placeholder=\"Email\">");
            }
            for (String field : new String[]{"firstname", "lastname", "street", "city", "region", "pincode", "country", "phone"}) {
                html.append("<input name=\"").append(field).append("\" placeholder=\"").append(field).append("\">");
            }
            return html.append("<button>Place order (cash on delivery)</button></form></body></html>").toString();
        });
        store.route("page/checkout/placeorder", request -> {
            String cartId = request.get("cart");
            JSONObject customer = null;
            for (Map.Entry<String, String> owner : store.customerCarts.entrySet()) {
                if (owner.getValue().equals(cartId)) {
                    customer = store.customers.get(owner.getKey());
                }
            }
            JSONObject address = new JSONObject();
            for (String field : new String[]{"firstname", "lastname", "street", "city", "region", "pincode", "country", "phone"}) {
                address.put(field, request.get(field));
            }
            if (store.itemsCount(cartId) > 0) {
                checkouts.put(cartId, new JSONObject().put("email", customer == null ? request.get("email") : customer.getString("email"))
                        .put("address", address).put("shipping_method", "flatrate_flatrate").put("payment_method", "cashondelivery"));
            }
            JSONObject order = placeOrder(cartId, customer);
            return "<html><body><p>" + (order == null ? "The order could not be placed." : "Your order #" + order.getString("order_id") + " has been placed.")
                    + "</p><button onclick=\"Android.ContinueShopping('true')\">Continue shopping</button></body></html>";
        });
    }

    /** Turns the cart into an order of store.orders, or null when its checkout is not complete. */
    private JSONObject placeOrder(String cartId, JSONObject customer) throws JSONException {
        JSONObject state = checkouts.remove(cartId);
        if (store.itemsCount(cartId) == 0 || state == null || !state.has("payment_method")) {
            return null;
        }
        double[] totals = totals(cartId, state.getString("shipping_method"));
        JSONObject address = state.getJSONObject("address");
        JSONObject order = new JSONObject().put("order_id", store.newId())
                .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                .put("email", state.optString("email")).put("address", address)
                .put("ship_to", address.optString("firstname") + " " + address.optString("lastname"))
                .put("items", new JSONObject(store.carts.remove(cartId)))
                .put("shipping_method", state.getString("shipping_method")).put("payment_method", state.getString("payment_method"))
                .put("additional_information", state.optString("additional_information"))
                .put("subtotal", totals[0]).put("shipping_amount", totals[1]).put("tax_amount", totals[2]).put("grandtotal", totals[3])
                .put("status", "apppayment".equals(state.getString("payment_method")) ? "pending_payment" : "pending");
        if (customer != null) {
            order.put("customer_id", customer.getString("id"));
            store.customerCarts.remove(customer.getString("id"));
        }
        store.orders.add(order);
        return order;
    }

    /** Sub-total, shipping, tax and grand total of the cart, with its chosen shipping method. */
    private double[] totals(String cartId) throws JSONException {
        JSONObject state = checkouts.get(cartId);
        return totals(cartId, state == null ? null : state.optString("shipping_method", null));
    }

    private double[] totals(String cartId, String shippingMethod) throws JSONException {
        double subtotal = 0;
        for (Map.Entry<String, Integer> item : store.carts.get(cartId).entrySet()) {
            subtotal += price(store.product(item.getKey())) * item.getValue();
        }
        JSONObject method = find(seed.getJSONArray("shipping_methods"), "value", shippingMethod);
        double shipping = method == null ? 0 : method.getDouble("price");
        // Tax is one flat seed rate applied to the subtotal and rounded to cents, so a 100.00
        // subtotal at a rate of 0.08 gives 8.00. Shipping is never taxed, and no address is
        // consulted, unlike Magento's region-based tax rules.
        double tax = Math.round(subtotal * seed.getDouble("tax_rate") * 100) / 100.0;
        return new double[]{subtotal, shipping, tax, subtotal + shipping + tax};
    }

    private static double price(JSONObject product) throws JSONException {
        return product.has("special_price") ? product.getDouble("special_price") : product.getDouble("price");
    }

    private JSONObject order(String orderId) throws JSONException {
        for (JSONObject order : store.orders) {
            if (order.getString("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }
}
