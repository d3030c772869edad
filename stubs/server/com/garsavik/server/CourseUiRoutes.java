/*
 * Part of the local stand-in for the content server (see LocalServer). Course screens' content paths whose replies depend on the request: a course's units by section
 * page (pageNum is a section offset, pageSize a section count), a unit with its items (free and locked as
 * the unit is) and the progress its user synced so far, the progress sync itself, and a lesson column by page (p, vps) over its
 * "total" lessons, which repeat the items of the data file. "${server}" in the data files is
 * replaced by this server's address. An answer's score is the one its evaluation carries (else 100 when
 * correct, 0 when not); stars add up per user; the speech-evaluation warrant and the upload credentials are
 * issued for a while from the request's time.
 */
package com.garsavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class CourseUiRoutes {

    /** "<userId> ai.<cate>.<sec>.<unit>" to the item ids that user synced as learned. */
    private final Map<String, Set<String>> progress = new ConcurrentHashMap<>();
    /** userId to the stars that user earned so far. */
    private final Map<String, Integer> stars = new ConcurrentHashMap<>();
    private final LocalServer server;
    private static final long WARRANT_MS = 2 * 3600_000L;
    private static final long OSS_MS = 12 * 3600_000L;

    private CourseUiRoutes(LocalServer server) {
        this.server = server;
    }

    static void install(LocalServer server) {
        CourseUiRoutes routes = new CourseUiRoutes(server);
        server.route("/api/v1/featureV3/course_songs.json", e -> routes.file(e.path).toString());
        server.route("/api/v1/featureV3/xk_puzzle_home_cards.json", e -> routes.file(e.path).toString());
        server.route("/api/v1/bv/videoV2", e -> routes.file(e.path).toString());
        server.route("/audioapi/albumItemsV2", e -> routes.file(e.path).toString());
        server.route("/course/getUnitsListByCateId", routes::units);
        server.route("/course/getItemsListWithUserData", routes::unit);
        server.route("/course/syncUserProgress", routes::sync);
        server.route("/xtapi/zhuanlan/detailV2", routes::lessons);
        server.route("/course/interactiveUpload", routes::score);
        server.route("/course/beileStar", routes::star);
        server.route("/authorize/singSoundAuthorize", e -> LocalServer.envelope(0, "", "{\"token\":\"warrant-" + UUID.randomUUID()
                + "\",\"expireTime\":\"" + (System.currentTimeMillis() + WARRANT_MS) + "\"}"));
        server.route("/authorize/ossAuthorize", e -> routes.ossCredentials());
    }

    private JsonObject file(String path) throws Exception {
        return JsonParser.parseString(LocalServer.dataFile(path).replace("${server}", server.url())).getAsJsonObject();
    }

    private static JsonObject body(LocalServer.Exchange e) {
        JsonElement element = JsonParser.parseString(e.text());
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String user(JsonObject body) {
        return body.has("userId") ? body.get("userId").getAsString() : "";
    }

    private static int num(JsonObject body, String key, int missing) {
        return body.has(key) ? body.get(key).getAsInt() : missing;
    }

    private String units(LocalServer.Exchange e) throws Exception {
        JsonObject body = body(e);
        JsonObject reply = file(e.path);
        JsonObject result = reply.getAsJsonObject("result");
        JsonArray all = result.getAsJsonArray("sections");
        int from = num(body, "pageNum", 0);
        int to = Math.min(all.size(), from + num(body, "pageSize", all.size()));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(all.get(i));
        }
        result.add("sections", page);
        return reply.toString();
    }

    /** The unit as the course lists it, its user data, and its items marked learned as synced. */
    private String unit(LocalServer.Exchange e) throws Exception {
        JsonObject body = body(e);
        String unitId = body.get("unitId").getAsString();
        JsonObject unit = null;
        for (JsonElement section : file("/course/getUnitsListByCateId").getAsJsonObject("result").getAsJsonArray("sections")) {
            for (JsonElement candidate : section.getAsJsonObject().getAsJsonArray("items")) {
                if (unitId.equals(candidate.getAsJsonObject().get("unitId").getAsString())) {
                    unit = candidate.getAsJsonObject();
                }
            }
        }
        if (unit == null) {
            return LocalServer.envelope(300001, "单元不存在", "null");
        }
        JsonObject reply = file(e.path);
        JsonObject result = reply.getAsJsonObject("result");
        Set<String> learned = progress.getOrDefault(String.format("%s ai.%s.%s.%s", user(body), body.get("cateId").getAsString(),
                body.get("secId").getAsString(), unitId), Set.of());
        for (JsonElement item : result.getAsJsonArray("items")) {
            if (learned.contains(item.getAsJsonObject().get("itemId").getAsString())) {
                item.getAsJsonObject().addProperty("studyStatus", 1);
            }
            item.getAsJsonObject().add("free", unit.get("free"));
            item.getAsJsonObject().add("unlockStatus", unit.get("unlockStatus"));
        }
        for (Map.Entry<String, JsonElement> field : unit.entrySet()) {
            result.add(field.getKey(), field.getValue());
        }
        return reply.toString();
    }

    private String sync(LocalServer.Exchange e) {
        JsonObject body = body(e);
        Set<String> learned = progress.computeIfAbsent(user(body) + " " + body.get("space").getAsString(), k -> ConcurrentHashMap.newKeySet());
        learned.addAll(body.getAsJsonObject("progress").keySet());
        return LocalServer.envelope(0, "", "{}");
    }

    /** An answer's score: the one its evaluation ("answer") carries, else 100 when correct and 0 when not. */
    private String score(LocalServer.Exchange e) {
        JsonObject body = body(e);
        JsonElement answer = JsonParser.parseString(UcRoutes.str(body, "answer"));
        int score = answer.isJsonObject() && answer.getAsJsonObject().has("score")
                ? (int) Math.round(answer.getAsJsonObject().get("score").getAsDouble())
                : body.has("correct") && body.get("correct").getAsBoolean() ? 100 : 0;
        return LocalServer.envelope(0, "", "{\"score\":" + score + "}");
    }

    /** Adds the stars earned (userStarNum) to the user's total. */
    private String star(LocalServer.Exchange e) {
        JsonObject body = body(e);
        int earned = num(body, "userStarNum", 0);
        int total = stars.merge(user(body), earned, Integer::sum);
        JsonObject result = new JsonObject();
        result.addProperty("userStarCount", total);
        result.addProperty("userStarNum", earned);
        result.addProperty("userBeforeStar", total - earned);
        result.addProperty("isMaxCount", false);
        result.addProperty("isCumulation", true);
        return LocalServer.envelope(0, "", result.toString());
    }

    /** Upload credentials for the bucket's uAudio/ path, expiring 12 hours after the request. */
    private String ossCredentials() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject credentials = new JsonObject();
        credentials.addProperty("expiration", format.format(new Date(System.currentTimeMillis() + OSS_MS)));
        credentials.addProperty("securityToken", "sts-" + UUID.randomUUID());
        credentials.addProperty("accessKeyId", "STS.localAccessKeyId");
        credentials.addProperty("accessKeySecret", "localAccessKeySecret");
        JsonObject result = new JsonObject();
        result.add("credentials", credentials);
        result.addProperty("bucket", "blh-record");
        result.addProperty("path", "uAudio/");
        return LocalServer.envelope(0, "", result.toString());
    }

    private String lessons(LocalServer.Exchange e) throws Exception {
        JsonObject body = body(e);
        JsonObject reply = file(e.path);
        JsonObject result = reply.getAsJsonObject("result");
        JsonArray templates = result.getAsJsonArray("items");
        int total = result.get("total").getAsInt();
        int size = num(body, "vps", total);
        int from = (num(body, "p", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(total, from + size); i++) {
            JsonObject item = templates.get(i % templates.size()).getAsJsonObject().deepCopy();
            item.addProperty("id", item.get("id").getAsInt() + i - i % templates.size());
            item.addProperty("title", item.get("title").getAsString() + " " + (i / templates.size() + 1));
            page.add(item);
        }
        result.add("items", page);
        return reply.toString();
    }
}
