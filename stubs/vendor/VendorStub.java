/*
 * Stand-in for the two servers the app talks to and that can't be had here: the vendor's
 * catalogue API (http://apps.vendor.example/twistlock-selector/api/...) and the competitor
 * cross-reference service (.../ecrossservice.asmx/GetCrosses). It answers from the small catalogue
 * in stubs/catalogue (one file per feed, in the feed's own elements) and the placeholder images in
 * stubs/images, computing each answer. The app keeps its URLs: run the JVM with
 * http.proxyHost=127.0.0.1 and http.proxyPort=<this server's port>.
 *
 * Alone: java stubs/vendor/VendorStub.java <port>   (from the project folder)
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VendorStub {

    /** The feeds HomeActivity refreshes, each kept in stubs/catalogue/<feed>.xml. */
    private static final String[] FEEDS = { "category", "component", "productseries", "nemaproduct",
            "componentproduct", "productserieslnk" };
    private static final Pattern ROW = Pattern.compile("<((?!ArrayOf)\\w+Repository|Table)>.*?</\\1>", Pattern.DOTALL);

    private final Path dir;
    private final HttpServer server;
    /** The path of every request, in order of arrival. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public VendorStub(Path dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(uri.getRawQuery());
        requests.add(path);
        try {
            if (path.contains("/api/") && name.equals("ModifyDate")) {
                send(exchange, "<ModifyDate><LastModifyDatetime>" + newestDate()
                        + "</LastModifyDatetime></ModifyDate>");
            } else if (path.contains("/api/") && name.equals("competitor")) {
                StringBuilder names = new StringBuilder();
                for (String competitor : competitorNames()) {
                    names.append("<CompetitorRepository><competitorName>").append(competitor)
                            .append("</competitorName></CompetitorRepository>");
                }
                send(exchange, "<ArrayOfCompetitorRepository>" + names + "</ArrayOfCompetitorRepository>");
            } else if (path.contains("/api/") && List.of(FEEDS).contains(name)) {
                Date since = new SimpleDateFormat("MM/dd/yyyy").parse(query.get("dt"));
                StringBuilder rows = new StringBuilder();
                for (String row : rows(name)) {
                    if (!rowDate(row).before(since)) {
                        rows.append(row);
                    }
                }
                send(exchange, "<ArrayOf" + name + ">" + rows + "</ArrayOf" + name + ">");
            } else if (name.equals("GetCrosses")) {
                StringBuilder rows = new StringBuilder();
                for (String row : rows("crosses")) {
                    if (text(field(row, "CompetitorName")).equals(query.get("Competitor"))
                            && text(field(row, "CompetitorCatalogNumber"))
                                    .equalsIgnoreCase(query.get("CompetitorCatalogNumbers"))) {
                        rows.append(row);
                    }
                }
                send(exchange, "<NewDataSet>" + rows + "</NewDataSet>");
            } else if (path.contains("/images/") && Files.isRegularFile(dir.resolve("images").resolve(name))) {
                byte[] image = Files.readAllBytes(dir.resolve("images").resolve(name));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (ParseException | RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** The row elements of stubs/catalogue/<file>.xml, as text. */
    private List<String> rows(String file) throws IOException {
        Matcher matcher = ROW.matcher(Files.readString(dir.resolve("catalogue").resolve(file + ".xml")));
        List<String> rows = new ArrayList<>();
        while (matcher.find()) {
            rows.add(matcher.group());
        }
        return rows;
    }

    private static String field(String row, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(row);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** An element's content as text, its entity references resolved. */
    private static String text(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    private static Date rowDate(String row) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS").parse(field(row, "modifiedDate"));
    }

    /** The newest modifiedDate of all feeds, as written in its row. */
    private String newestDate() throws IOException, ParseException {
        String newest = null;
        Date newestDate = null;
        for (String feed : FEEDS) {
            for (String row : rows(feed)) {
                if (newestDate == null || rowDate(row).after(newestDate)) {
                    newestDate = rowDate(row);
                    newest = field(row, "modifiedDate");
                }
            }
        }
        return newest;
    }

    private Set<String> competitorNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String row : rows("crosses")) {
            names.add(field(row, "CompetitorName"));
        }
        return names;
    }

    public static void main(String[] args) throws IOException {
        VendorStub stub = new VendorStub(Paths.get("stubs"), Integer.parseInt(args[0]));
        System.out.println("Vendor stand-in on 127.0.0.1:" + stub.port());
    }
}
