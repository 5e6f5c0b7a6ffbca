/*
 * A stand-in for the geocoding and weather web services the app's finders ask (PositionNameFinder,
 * MyWeatherTracker and their Best twins), because those services can't be reached here. One small
 * HTTP server on the loopback address answers both URL shapes with the place nearest to the
 * lat,lon asked, from its data file (system property hiselfie.places, default stubs/places.csv,
 * lines of name,lat,lon,temp_C,FeelsLikeC; # starts a comment).
 */
package com.seldarix.hiselfie.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PlaceServer {

    private static HttpServer server;

    /**
     * Starts the server once and returns its base address, e.g. "http://localhost:40123".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // the geocoding shape: ...geocode/json?latlng=lat,lon
            server.createContext("/maps/api/geocode/json", exchange -> {
                String[] place = nearest(exchange, "latlng");
                if (place == null) {
                    return;
                }
                String name = JSONObject.quote(place[0]);
                reply(exchange, 200, "{\"results\":[{\"address_components\":[{\"long_name\":" + name
                        + ",\"short_name\":" + name + ",\"types\":[\"locality\",\"political\"]}],"
                        + "\"formatted_address\":" + name + "}],\"status\":\"OK\"}");
            });
            // the weather shape: ...weather.ashx?q=lat,lon&format=json...
            server.createContext("/premium/v1/weather.ashx", exchange -> {
                String[] place = nearest(exchange, "q");
                if (place == null) {
                    return;
                }
                reply(exchange, 200, "{\"data\":{\"current_condition\":[{\"temp_C\":" + JSONObject.quote(place[3])
                        + ",\"FeelsLikeC\":" + JSONObject.quote(place[4]) + "}]}}");
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * The data file's row nearest (great-circle) to the "lat,lon" in the query parameter; null
     * after answering 400 when the parameter is missing or not two numbers, or 404 when the file
     * holds no place.
     */
    private static String[] nearest(HttpExchange exchange, String parameter) throws IOException {
        double lat, lon;
        try {
            String latLon = null;
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                if (pair.startsWith(parameter + "=")) {
                    latLon = pair.substring(parameter.length() + 1);
                }
            }
            String[] asked = latLon.split(",");
            lat = Math.toRadians(Double.parseDouble(asked[0]));
            lon = Math.toRadians(Double.parseDouble(asked[1]));
        } catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException exp) {
            reply(exchange, 400, "{\"error\":\"expected " + parameter + "=lat,lon\"}");
            return null;
        }
        String[] best = null;
        double bestAngle = Double.MAX_VALUE;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("hiselfie.places", "stubs/places.csv")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] place = line.split(",");
            double placeLat = Math.toRadians(Double.parseDouble(place[1]));
            double placeLon = Math.toRadians(Double.parseDouble(place[2]));
            double angle = Math.acos(Math.min(1, Math.sin(lat) * Math.sin(placeLat)
                    + Math.cos(lat) * Math.cos(placeLat) * Math.cos(lon - placeLon)));
            if (angle < bestAngle) {
                best = place;
                bestAngle = angle;
            }
        }
        if (best == null) {
            reply(exchange, 404, "{\"error\":\"no places in the data file\"}");
        }
        return best;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
