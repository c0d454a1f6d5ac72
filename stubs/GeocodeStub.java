// Stand-in for Google's Geocoding API, for running the site on a machine without internet.
// It answers GET /maps/api/geocode/json?address=<city>,<county>,HU&key=... from the gazetteer
// stubs/places.csv (name,county,postal code,lat,lng). Run from the project root:
//     java stubs/GeocodeStub.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class GeocodeStub {

    static final Map<String, String[]> PLACES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/places.csv"), StandardCharsets.UTF_8)) {
            String[] place = line.split(",");
            if (place.length == 5) {
                PLACES.put(place[0], place);
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/maps/api/geocode/json", GeocodeStub::answer);
        server.start();
        System.out.println("Geocoding stand-in at http://localhost:" + port + "/maps/api/geocode/json?address=");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String address = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("address=")) {
                address = URLDecoder.decode(param.substring(8), StandardCharsets.UTF_8);
            }
        }
        // Looks up only the text before the first comma and never reads the key parameter, so the
        // county does not matter and any key is accepted. Google's service rejects a request
        // without a valid key with status REQUEST_DENIED.
        String[] place = PLACES.get(address.split(",")[0].trim());
        String json;
        if (place == null) {
            json = "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
        } else {
            json = "{\"results\":[{\"address_components\":["
                    + component(place[0], "\"locality\",\"political\"") + ","
                    + component(place[1], "\"administrative_area_level_1\",\"political\"") + ","
                    + component("Magyarország", "\"country\",\"political\"") + ","
                    + component(place[2], "\"postal_code\"") + "],"
                    + "\"formatted_address\":\"" + place[2] + " " + place[0] + ", Magyarország\","
                    + "\"geometry\":{\"location\":{\"lat\":" + place[3] + ",\"lng\":" + place[4] + "}}}],"
                    + "\"status\":\"OK\"}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String component(String name, String types) {
        return "{\"long_name\":\"" + name + "\",\"short_name\":\"" + name + "\",\"types\":[" + types + "]}";
    }
}
