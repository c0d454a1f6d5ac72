/*
 * Runs GoogleMapClient against an HTTP server inside the test JVM. The server answers with
 * whatever JSON the static field answer holds and stores the query it received in asked.
 * WebControllerTest also calls startGeocoder. Because of the null check, one server serves every
 * test class, and a repeated call only points geocode.url back at it. Tests set answer before each
 * lookup, and nothing resets it, so these static fields are state shared across tests and classes.
 */
package com.ixrenia.google;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixrenia.io.Address;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GoogleMapClientTest {

    static HttpServer geocoder;
    /**
     * Starts as an answer with no results, and a test that needs a place overwrites it.
     */
    public static String answer = "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
    /**
     * Holds the query of the last request, decoded, so tests can check how the client built its
     * URL.
     */
    static String asked;

    /**
     * A geocoder inside the test that answers whatever answer holds; geocode.url points at it.
     */
    @BeforeAll
    public static void startGeocoder() throws IOException {
        if (geocoder == null) {
            // Port 0 lets the system pick a free port, which is read back below to build
            // geocode.url.
            geocoder = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            geocoder.createContext("/", exchange -> {
                asked = exchange.getRequestURI().getQuery();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                // Closing the exchange ends the response whose exact length was sent in the
                // headers.
                exchange.close();
            });
            geocoder.start();
        }
        // Set on every call, even when the server is already up, so a test that pointed
        // geocode.url elsewhere gets the in-test geocoder back.
        System.setProperty("geocode.url", "http://localhost:" + geocoder.getAddress().getPort() + "/geocode/json?address=");
    }

    /**
     * Google's answer with one result for the city, unknown fields included.
     */
    public static String google(String city, String lat, String lng) {
        // Built by plain concatenation with no escaping, so the city must not contain quotes. Lat
        // and lng go in unquoted, as JSON numbers.
        return "{\"results\":[{\"address_components\":["
                + "{\"long_name\":\"" + city + "\",\"short_name\":\"" + city + "\",\"types\":[\"locality\",\"political\"]},"
                + "{\"long_name\":\"6000\",\"short_name\":\"6000\",\"types\":[\"postal_code\"]}],"
                + "\"formatted_address\":\"6000 " + city + "\",\"geometry\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng
                + "},\"location_type\":\"APPROXIMATE\"},\"place_id\":\"x\"}],\"status\":\"OK\"}";
    }

    @Test
    void coordinatesAndZipFromTheResultNamingTheCity() {
        answer = google("Kecskemét", "46.8964", "19.6897");
        Address found = new GoogleMapClient().getCoordAndZip(new Address("Bács-Kiskun", "Kecskemét"));

        // The client asks for city, county and HU with a key. getQuery decodes the query, which is
        // why "é" shows here unescaped.
        assertEquals("address=Kecskemét,Bács-Kiskun,HU&key=YOUR_API_KEY", asked);
        // The zip comes from the component typed postal_code, "6000" in this answer.
        assertEquals("6000", found.getZip());
        assertEquals(46.8964, found.getGps().getLat());
        assertEquals(19.6897, found.getGps().getLon());
    }

    @Test
    void noCoordinatesFromAResultNotNamingTheCityOrNearZero() {
        GoogleMapClient client = new GoogleMapClient();
        answer = google("Kecskemét", "46.8964", "19.6897");
        // An OK answer whose result names another town still gives null.
        assertNull(client.getCoord(new Address("Bács-Kiskun", "Bugac")));

        // A latitude as close to zero as 0.0005 also counts as no coordinates, so the result is
        // null.
        answer = google("Bugac", "0.0005", "19.6817");
        assertNull(client.getCoord(new Address("Bács-Kiskun", "Bugac")));
    }

    @Test
    void nullWhenTheGeocoderCannotBeReached() throws IOException {
        // Nothing is expected to listen on port 1, so the request fails and the client returns
        // null.
        System.setProperty("geocode.url", "http://localhost:1/geocode/json?address=");
        try {
            assertNull(new GoogleMapClient().getCoordAndZip(new Address("Bács-Kiskun", "Bugac")));
        } finally {
            // Restores geocode.url for later tests, even when the assertion fails.
            startGeocoder();
        }
    }
}
