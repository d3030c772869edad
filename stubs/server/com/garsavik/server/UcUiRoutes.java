/*
 * Stand-in for the address and location paths the user-center screens call on the user server
 * (BlhConstant.SOCIAL_HOST): each user's delivery addresses are kept in memory by userId, and the
 * location reply names a fixed province and city.
 */
package com.garsavik.server;

import static com.garsavik.server.UcRoutes.json;
import static com.garsavik.server.UcRoutes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class UcUiRoutes {

    private static final String[] FIELDS = {"consignee", "phone", "province", "city", "district", "address"};

    private final AtomicLong ids = new AtomicLong(500);
    /** userId to that user's addresses (id to address). */
    private final Map<String, Map<Long, JsonObject>> addresses = new ConcurrentHashMap<>();

    static void install(LocalServer server) {
        UcUiRoutes routes = new UcUiRoutes();
        server.route("/web/user/getUserAddress", e -> LocalServer.envelope(0, "", routes.list(json(e)).toString()));
        server.route("/web/user/addUserAddress", e -> routes.add(json(e)));
        server.route("/web/user/updateUserAddress", e -> routes.update(json(e)));
        server.route("/web/user/updateUserAddressDefault", e -> routes.makeDefault(json(e)));
        server.route("/web/user/deleteUserAddress", e -> routes.delete(json(e)));
        server.route("/web/LocInfo", e -> LocalServer.envelope(0, "", "{\"province\":\"江苏省\",\"city\":\"南京市\"}"));
    }

    private Map<Long, JsonObject> of(JsonObject body) {
        return addresses.computeIfAbsent(str(body, "userId"), k -> new ConcurrentHashMap<>());
    }

    private JsonArray list(JsonObject body) {
        JsonArray list = new JsonArray();
        of(body).entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> list.add(entry.getValue()));
        return list;
    }

    /** The first address of a user becomes the default. */
    private String add(JsonObject body) {
        Map<Long, JsonObject> own = of(body);
        JsonObject address = new JsonObject();
        long id = ids.incrementAndGet();
        address.addProperty("id", id);
        copy(body, address);
        address.addProperty("enableDefault", own.isEmpty() ? 1 : 0);
        own.put(id, address);
        return LocalServer.envelope(0, "", list(body).toString());
    }

    private String update(JsonObject body) {
        JsonObject address = of(body).get(id(body));
        if (address == null) {
            return LocalServer.envelope(200001, "地址不存在", "null");
        }
        copy(body, address);
        return LocalServer.envelope(0, "", address.toString());
    }

    private String makeDefault(JsonObject body) {
        Map<Long, JsonObject> own = of(body);
        JsonObject address = own.get(id(body));
        if (address == null) {
            return LocalServer.envelope(200001, "地址不存在", "null");
        }
        for (JsonObject other : own.values()) {
            other.addProperty("enableDefault", other == address ? 1 : 0);
        }
        return LocalServer.envelope(0, "", address.toString());
    }

    private String delete(JsonObject body) {
        if (of(body).remove(id(body)) == null) {
            return LocalServer.envelope(200001, "地址不存在", "null");
        }
        return LocalServer.envelope(0, "删除成功", "\"ok\"");
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (String field : FIELDS) {
            to.addProperty(field, str(from, field));
        }
    }

    private static long id(JsonObject body) {
        String id = str(body, "addressId");
        return id.isEmpty() ? -1 : Long.parseLong(id);
    }
}
