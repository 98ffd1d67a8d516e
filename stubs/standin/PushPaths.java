// Stand-in store paths of the push notification tokens.
package standin;

import org.json.JSONObject;

class PushPaths {
    PushPaths(final StandInStore store) {
        // Keeps each token it is given, with its device type (2 = Android), in data.push_tokens.
        store.route("mobinotification/notification/save", request -> {
            JSONObject tokens = store.data.optJSONObject("push_tokens");
            if (tokens == null) {
                tokens = new JSONObject();
                store.data.put("push_tokens", tokens);
            }
            tokens.put(request.get("Token"), request.get("type"));
            return new JSONObject().put("success", "true");
        });
    }
}
