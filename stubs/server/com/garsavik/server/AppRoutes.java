/*
 * Home screen content whose data file names this server: "${server}" in the card image URLs is
 * replaced by the server's own address.
 */
package com.garsavik.server;

final class AppRoutes {

    private AppRoutes() {
    }

    static void install(LocalServer server) {
        server.route("/api/v1/featureV3/xk_puzzle_home_cards.json", exchange ->
                LocalServer.dataFile(exchange.path).replace("${server}", server.url()));
    }
}
