/*
 * Plain stand-in for the ad service: answers an ad request with the ads in the data file of its
 * placement (data/ad/<groupPlacementId or placementId>.json), the download-link lookup and the
 * apk, and answers tracking hits (recorded like every request). "{host}" in the replies becomes
 * this server's address.
 */
package com.garsavik.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdRoutes {

    static void install(LocalServer server) {
        server.route("/api/ad/native", exchange -> {
            JsonObject req = JsonParser.parseString(exchange.text()).getAsJsonObject();
            String id = (req.has("groupPlacementId") ? req.get("groupPlacementId") : req.get("placementId")).getAsString();
            String ads = LocalServer.dataFile("/ad/" + id);
            return ads == null ? LocalServer.envelope(0, "", "{}") : ads.replace("{host}", server.url());
        });
        server.route("/ad/dl", exchange -> "{\"ret\":0,\"data\":{\"dstlink\":\"" + server.url()
                + "/ad/app.apk?clickid=__CLICK_ID__\",\"clickid\":\"c1\"}}");
        server.route("/ad/app.apk", exchange -> "apk");
        server.route("/ad/track", exchange -> "");
    }
}
