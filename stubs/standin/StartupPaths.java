// Stand-in store paths of the app's start: module list, cart count, categories of the drawer.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class StartupPaths {
    StartupPaths(final StandInStore store) {
        store.route("mobiconnectadvcart/index/getmoduleList", request -> {
            JSONObject modules = new JSONObject();
            JSONArray names = store.config().getJSONArray("modules");
            for (int i = 0; i < names.length(); i++) {
                modules.put(names.getString(i), names.getString(i));
            }
            if (names.length() == 0) {
                modules.put("no_modules", "no_modules");
            }
            return new JSONObject().put("data", new JSONObject().put("modules", modules));
        });
        store.route("mobiconnect/checkout/getcartcount", request -> {
            JSONObject defaultStore = storeView(store, store.config().getString("default_store"));
            return new JSONObject().put("success", "true")
                    .put("items_count", String.valueOf(store.itemsCount(store.cartId(request))))
                    .put("default_store", defaultStore.getString("store_id"))
                    .put("locale_code", defaultStore.getString("locale_code"));
        });
        store.route("mobiconnect/category/getSecondLevelCategory", request -> {
            JSONObject mains = new JSONObject();
            JSONArray categories = store.data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject main = categories.getJSONObject(i);
                if (!main.getString("parent").equals("0")) {
                    continue;
                }
                JSONArray subs = new JSONArray();
                for (int j = 0; j < categories.length(); j++) {
                    JSONObject sub = categories.getJSONObject(j);
                    if (sub.getString("parent").equals(main.getString("id"))) {
                        subs.put(new JSONObject().put("sub_category_id", sub.getString("id"))
                                .put("sub_category_name", sub.getString("name")));
                    }
                }
                mains.put(main.getString("id"), new JSONObject()
                        .put("main_category_name", main.getString("name"))
                        .put("main_category_id", main.getString("id"))
                        .put("cat_layout", main.optString("cat_layout", "1"))
                        .put("sub_cats", subs));
            }
            return new JSONObject().put("status", "success")
                    .put("data", new JSONObject().put("categories", new JSONArray().put(mains)));
        });
    }

    static JSONObject storeView(StandInStore store, String storeId) throws org.json.JSONException {
        return StandInStore.find(store.data.getJSONArray("stores"), "store_id", storeId);
    }
}
