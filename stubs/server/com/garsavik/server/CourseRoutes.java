/*
 * Course content whose data files name this server: "${server}" in the album's track URLs is
 * replaced by the server's own address.
 */
package com.garsavik.server;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void install(LocalServer server) {
        server.route("/audioapi/albumItemsV2", exchange ->
                LocalServer.dataFile(exchange.path).replace("${server}", server.url()));
    }
}
