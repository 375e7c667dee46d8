package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that answers getBResponse from a content table read from a tab-separated file (by default
 * content.tsv beside this file). Each row holds uuid, major, minor, range, trigger, then
 * responseType, name, description, contenttext and contenturl.
 *
 * Start: java stubs/backend/BackendServer.java [port] [table]
 * and point the app at it with -Dbrowsalite.domain=http://127.0.0.1:port
 */
public class BackendServer {

    public static final String PATH = "/companyapi/gateway/rest/com/tw/company/PublicAPI/getBResponse";
    private static final String[] FIELDS = {"responseType", "name", "description", "contenttext", "contenturl"};

    public static HttpServer start(int port, String table) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(table), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(rows, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    static String answer(List<String[]> rows, Map<String, String> q) {
        for (String[] row : rows) {
            if (row.length >= 10 && row[0].equalsIgnoreCase(q.getOrDefault("uuidValue", ""))
                    && row[1].equals(q.get("beaconmajor")) && row[2].equals(q.get("beaconminor"))
                    && row[3].equals(q.get("range")) && row[4].equals(q.get("triggertype"))) {
                StringBuilder xml = new StringBuilder("<getBResponseResponse><getBResponseResp>");
                for (int i = 0; i < FIELDS.length; i++) {
                    xml.append('<').append(FIELDS[i]).append('>').append(escape(row[5 + i]))
                            .append("</").append(FIELDS[i]).append('>');
                }
                return xml.append("</getBResponseResp></getBResponseResponse>").toString();
            }
        }
        return "<getBResponseResponse/>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String table = args.length > 1 ? args[1] : "stubs/backend/content.tsv";
        start(port, table);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + PATH);
    }
}
