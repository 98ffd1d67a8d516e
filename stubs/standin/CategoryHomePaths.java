// Stand-in store paths of the per-category home pages.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CategoryHomePaths {
    private final StandInStore store;

    CategoryHomePaths(final StandInStore store) {
        this.store = store;
        // POST ".../categoryInfo[/store_id/N]" {id}: the main category's home page in the shape of its cat_layout.
        store.route("ced_homecategory/index/categoryInfo", request -> {
            JSONObject main = store.category(request.get("id"));
            if (main == null || !main.getString("parent").equals("0")) {
                return new JSONObject().put("data", new JSONObject().put("sucess", "false"));
            }
            return new JSONObject().put("data", new JSONObject().put("sucess", "true").put("category", page(main)));
        });
    }

    /** The page: each slot takes the next of the category's links (products, subcategories, the store's web pages). */
    private JSONObject page(JSONObject main) throws JSONException {
        List<JSONObject> subs = new ArrayList<>();
        JSONArray categories = store.data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("parent").equals(main.getString("id"))) {
                subs.add(categories.getJSONObject(i));
            }
        }
        List<JSONObject> links = links(main, subs);
        JSONArray subcategories = new JSONArray();
        for (JSONObject sub : subs) {
            subcategories.put(new JSONObject().put("image", store.image("category-" + sub.getString("id")))
                    .put("category_id", sub.getString("id")));
        }
        JSONObject page = new JSONObject().put("subcategories_image", subcategories);
        int[] next = {0};
        switch (main.optString("cat_layout", "1")) {
            case "1":
                page.put("banners", slots(links, next, 3, "banner_image")).put("deals_group", deals(main, links))
                        .put("sec_banners", slots(links, next, 4, "banner_image"))
                        .put("random_banner", slots(links, next, 1, "banner_image"));
                break;
            case "2":
                page.put("banners", slots(links, next, 3, "banner_image")).put("deals_group", deals(main, links))
                        .put("deals", slots(links, next, 4, "deal_image")).put("deals_row", slots(links, next, 3, "deal_image"))
                        .put("random_banner", slots(links, next, 3, "banner_image"));
                break;
            default:
                // Layout 3 reads each section's "deal_group" where layouts 1 and 2 read "deals_group".
                JSONObject sections = new JSONObject();
                for (int s = 1; s <= 3; s++) {
                    JSONObject sub = subs.isEmpty() ? main : subs.get((s - 1) % subs.size());
                    JSONArray banners = slots(links, next, 2, "banner_image");
                    sections.put("section" + s, new JSONObject()
                            .put("deal_group", deals(sub, links(sub, new ArrayList<JSONObject>())))
                            .put("banner1", banners.get(0)).put("banner2", banners.get(1)));
                }
                page.put("section_array", sections);
        }
        return page;
    }

    /** Interleaves the category's products, its subcategories and the store's web pages. */
    private List<JSONObject> links(JSONObject category, List<JSONObject> subs) throws JSONException {
        List<List<JSONObject>> kinds = new ArrayList<>();
        List<JSONObject> products = new ArrayList<>();
        JSONArray all = store.products();
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.getJSONObject(i);
            JSONObject sub = store.category(product.getString("category"));
            if (product.getString("category").equals(category.getString("id")) || sub.getString("parent").equals(category.getString("id"))) {
                products.add(link("product", product.getString("id"), product.getString("name"), store.image(product.getString("image"))));
            }
        }
        kinds.add(products);
        List<JSONObject> categories = new ArrayList<>();
        for (JSONObject sub : subs) {
            categories.add(link("category", sub.getString("id"), sub.getString("name"), store.image("category-" + sub.getString("id"))));
        }
        kinds.add(categories);
        List<JSONObject> pages = new ArrayList<>();
        JSONArray banners = store.data.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            if (banner.getString("link_to").equals("website")) {
                pages.add(link("website", StandInStore.BASE + banner.getString("product_id"), banner.getString("title"), store.image(banner.getString("banner_image"))));
            }
        }
        kinds.add(pages);
        List<JSONObject> links = new ArrayList<>();
        for (int i = 0; links.size() < products.size() + categories.size() + pages.size(); i++) {
            for (List<JSONObject> kind : kinds) {
                if (i < kind.size()) {
                    links.add(kind.get(i));
                }
            }
        }
        return links;
    }

    private static JSONObject link(String linkTo, String id, String title, String image) throws JSONException {
        return new JSONObject().put("link_to", linkTo).put("product_id", id).put("title", title).put("image", image);
    }

    /** The next count links as slots {imageKey, title, link_to, product_id}. */
    private static JSONArray slots(List<JSONObject> links, int[] next, int count, String imageKey) throws JSONException {
        JSONArray slots = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject link = links.get(next[0]++ % links.size());
            slots.put(new JSONObject().put(imageKey, link.getString("image")).put("title", link.getString("title"))
                    .put("link_to", link.getString("link_to")).put("product_id", link.getString("product_id")));
        }
        return slots;
    }

    /** A deal group of every link: deal_type 1 product, 2 category, 3 web page. */
    private static JSONObject deals(JSONObject category, List<JSONObject> links) throws JSONException {
        JSONArray content = new JSONArray();
        for (JSONObject link : links) {
            String type = link.getString("link_to").equals("product") ? "1" : link.getString("link_to").equals("category") ? "2" : "3";
            content.put(new JSONObject().put("offer_text", link.getString("title")).put("deal_image_name", link.getString("image"))
                    .put("deal_type", type).put("relative_link", link.getString("product_id")));
        }
        return new JSONObject().put("deal_products", new JSONArray()
                .put(new JSONObject().put("title", category.getString("name")).put("content", content)));
    }

}
