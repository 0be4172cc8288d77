// Stand-in for the IP geolocation service that /infoplayer asks for a country: on this machine's
// loopback, it answers /json/<ip or host name> for the addresses it knows (the stand-in's players
// all connect from this machine) and fails for the rest, in that service's JSON form.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class IpLookup {

    private static final Map<String, String> COUNTRIES = Collections.singletonMap("127.0.0.1", "Argentina");

    /** Starts the service and gives the address to put before the IP. */
    public static String start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/json/", exchange -> {
            String query = exchange.getRequestURI().getPath().substring("/json/".length());
            String country;
            try {
                country = COUNTRIES.get(InetAddress.getByName(query).getHostAddress());
            } catch (UnknownHostException e) {
                country = null;
            }
            byte[] body = (country != null ? "{\"status\":\"success\",\"country\":\"" + country + "\",\"query\":\"" + query + "\"}"
                    : "{\"status\":\"fail\",\"message\":\"invalid query\",\"query\":\"" + query + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // The port is picked free at start, so only the returned address reaches the service.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/json/";
    }
}
