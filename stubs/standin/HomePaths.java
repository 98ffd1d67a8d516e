// Stand-in store paths of the home screen, store picker, contact page and web pages.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class HomePaths {
    private final StandInStore store;
    private final JSONObject seed;

    HomePaths(final StandInStore store) {
        this.store = store;
        this.seed = store.seed("home.json");
        store.route("mobiconnect/index/gethomepageBanner", request -> {
            JSONArray banners = new JSONArray();
            JSONArray seeded = store.data.getJSONArray("banners");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject b = seeded.getJSONObject(i);
                String link = b.getString("product_id");
                banners.put(new JSONObject().put("id", b.getString("id")).put("title", b.getString("title"))
                        .put("link_to", b.getString("link_to")).put("type", "image")
                        .put("product_id", b.getString("link_to").equals("website") ? StandInStore.BASE + link : link)
                        .put("banner_image", store.image(b.getString("banner_image"))));
            }
            return new JSONObject().put("data", section(banners.length() == 0 ? "no_product" : "success").put("banner", banners));
        });
        rail("gethomepageBestSelling", "best_selling", Comparator.comparingInt(p -> -p.optInt("sold")));
        rail("gethomepageMostView", "most_view", Comparator.comparingInt(p -> -p.optInt("views")));
        rail("gethomepageNewArrival", "new_arrival", Comparator.comparing((JSONObject p) -> p.optString("created")).reversed());
        rail("gethomepageFeaturedProduct", "featured_products", null);
        store.route("mobiconnectdeals/mobideals/getdealgroup", request -> {
            JSONArray groups = new JSONArray();
            JSONArray seeded = seed.getJSONArray("deal_groups");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject g = new JSONObject(seeded.getJSONObject(i).toString());
                if (g.has("group_image_name")) {
                    g.put("deal_link", StandInStore.BASE + g.getString("deal_link"));
                    g.put("group_image_name", store.image(g.getString("group_image_name")));
                }
                JSONArray content = g.optJSONArray("content");
                for (int j = 0; content != null && j < content.length(); j++) {
                    JSONObject c = content.getJSONObject(j);
                    String link = (String) c.remove("link");
                    String type = c.getString("deal_type");
                    c.put(type.equals("1") ? "product_link" : type.equals("2") ? "category_link" : "static_link",
                            type.equals("3") ? StandInStore.BASE + link : link);
                    c.put("deal_image_name", store.image(c.getString("deal_image_name")));
                }
                groups.put(g);
            }
            if (groups.length() == 0) {
                return "[]";
            }
            return new JSONObject().put("data", new JSONObject().put("deal_products", groups));
        });
        store.route("mobiconnectstore/index/getstore", request -> {
            JSONArray stores = new JSONArray();
            JSONArray seeded = store.data.getJSONArray("stores");
            for (int i = 0; i < seeded.length(); i++) {
                stores.put(new JSONObject().put("store_id", seeded.getJSONObject(i).getString("store_id"))
                        .put("name", seeded.getJSONObject(i).getString("name")));
            }
            return new JSONObject().put("store_data", stores);
        });
        store.route("mobiconnectstore/index/setStore", request -> {
            JSONObject view = StartupPaths.storeView(store, request.get("store_id"));
            if (view == null) {
                return new JSONObject().put("success", "false");
            }
            return new JSONObject().put("success", "true").put("locale_code", view.getString("locale_code"));
        });
        store.route("mobiconnectadvcart/index/storeAddress", request -> new JSONObject().put("data", new JSONObject()
                .put("status", "success").put("address", store.config().getJSONObject("store_address"))));
        final JSONObject pages = seed.optJSONObject("pages");
        for (java.util.Iterator<String> names = pages.keys(); names.hasNext(); ) {
            final String name = names.next();
            store.route("page/" + name, request -> "<html><body><h1>" + pages.getJSONObject(name).getString("title")
                    + "</h1><p>" + pages.getJSONObject(name).getString("text") + "</p></body></html>");
        }
    }

    private static JSONObject section(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    /** A product rail: the products in the given order (featured ones when null), as the home screen reads them. */
    private void rail(String path, final String key, final Comparator<JSONObject> order) {
        store.route("mobiconnect/index/" + path, request -> {
            List<JSONObject> products = new ArrayList<>();
            for (int i = 0; i < store.products().length(); i++) {
                JSONObject p = store.products().getJSONObject(i);
                if (order != null || p.optBoolean("featured")) {
                    products.add(p);
                }
            }
            if (order != null) {
                products.sort(order);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject p : products.subList(0, Math.min(products.size(), seed.getInt("rail_size")))) {
                rows.put(new JSONObject().put("product_id", p.getString("id")).put("product_name", p.getString("name"))
                        .put("product_price", money(p.getDouble("price"))).put("product_image", store.image(p.getString("image"))));
            }
            return new JSONObject().put("data", section(rows.length() == 0 ? "no_product" : "success").put(key, rows));
        });
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }
}
