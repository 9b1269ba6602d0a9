// Stand-in for the survey web service that the app uploads to, for running and testing the app here.
package surveyservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP 1.1 service (the form that stubs/ksoap2 sends) plus GET /elevation for heights. Uploads are
 * kept in memory per method and job id; the answers read what was uploaded or what the seed file
 * holds.
 * Run: java stubs/survey-service/surveyservice/SurveyService.java [port] [seed file]
 */
public class SurveyService {

    static final String NAMESPACE = "http://tempuri.org/";
    static final String[] PHOTO_COLUMNS = {"CE_VIEW", "RTP", "RACK_Photo", "MCB_Photo", "Antenna_At_Tower", "Building"};

    /** Upload method -> { job id property, success reply }. */
    static final Map<String, String[]> UPLOADS = new HashMap<>();
    static {
        UPLOADS.put("insert_feasibility_details", new String[] {"job_id", "Successfuly Inserted Feasibility Details"});
        UPLOADS.put("insert_customer_end_detail", new String[] {"job_id", "Successfuly Inserted Customer End Detail"});
        UPLOADS.put("insert_bts_end_detail", new String[] {"job_id", "Successfuly Inserted BTS End Detail"});
        UPLOADS.put("insert_checklist_owned", new String[] {"jobid", "Successfuly Inserted Checklist Owned Vodafone"});
        UPLOADS.put("insert_checklist_exist", new String[] {"jobid", "Successfuly Inserted Checklist Exist Vodafone"});
        UPLOADS.put("insert_photographs_ce", new String[] {"UBR_Job_Id", "Successfuly Inserted Photographs CE"});
        UPLOADS.put("insert_photographs_bts_end", new String[] {"UBR_Job_Id", "Successfuly Inserted Photographs BTS End"});
    }

    /** One stored upload; seq orders uploads over all methods and jobs. */
    record Upload(long seq, Map<String, String> props) {}

    private final HttpServer server;
    // seed data
    private final Map<String, String> dumps = new HashMap<>();
    private final Map<String, Map<String, String>> seedPhotos = new HashMap<>();
    private final Map<String, Double> heights = new HashMap<>();
    private double[] gridLats = new double[0], gridLons = new double[0];
    // what reached the service
    private final Map<String, Map<String, Upload>> uploads = new HashMap<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private long seq;

    private SurveyService(int port, Path seed) throws IOException {
        readSeed(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 picks a free port, see port()) and starts serving. */
    public static SurveyService start(int port, Path seed) throws IOException {
        SurveyService service = new SurveyService(port, seed);
        service.server.start();
        System.out.println("survey service on 127.0.0.1:" + service.port());
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The properties of that method's last accepted upload for that job (null values for nil), or null. */
    public synchronized Map<String, String> stored(String method, String jobId) {
        Upload upload = uploads.getOrDefault(method, Map.of()).get(jobId.trim());
        return upload == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(upload.props()));
    }

    /** The properties of every send_registration_mail request, oldest first. */
    public synchronized List<Map<String, String>> registrations() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : registrations) {
            copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
        }
        return copy;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088,
                Paths.get(args.length > 1 ? args[1] : "stubs/survey-service/seed.txt"));
    }

    // ---- seed file (format: see the comments at the top of seed.txt)

    private void readSeed(Path seed) throws IOException {
        TreeSet<Double> lats = new TreeSet<>(), lons = new TreeSet<>();
        List<String> lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String where = seed + " line " + (i + 1) + ": ";
            String[] f = line.split("\\s+", 2);
            try {
                switch (f[0]) {
                    case "dump": {
                        String[] d = f[1].split("\\s+", 2);
                        if (d[1].split("\\|").length < 17) {
                            throw new IOException(where + "a dump record needs 17 parts, the last one not empty");
                        }
                        dumps.put(d[0], d[1]);
                        break;
                    }
                    case "photo": {
                        String[] p = f[1].split("\\s+", 3);
                        seedPhotos.computeIfAbsent(p[0], k -> new HashMap<>()).put(p[1], p[2]);
                        break;
                    }
                    case "height": {
                        String[] h = f[1].split("\\s+");
                        double lat = Double.parseDouble(h[0]), lon = Double.parseDouble(h[1]);
                        heights.put(lat + "," + lon, Double.parseDouble(h[2]));
                        lats.add(lat);
                        lons.add(lon);
                        break;
                    }
                    default:
                        throw new IOException(where + "unknown kind " + f[0]);
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                throw new IOException(where + "malformed: " + line, e);
            }
        }
        gridLats = lats.stream().mapToDouble(Double::doubleValue).toArray();
        gridLons = lons.stream().mapToDouble(Double::doubleValue).toArray();
        if (heights.size() != gridLats.length * gridLons.length || heights.size() > 0 && heights.size() < 4) {
            throw new IOException(seed + ": the height points do not form a full grid of at least 2 x 2");
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/elevation")) {
                if (!exchange.getRequestMethod().equals("GET")) {
                    send(exchange, 405, "text/plain", "GET only");
                } else {
                    elevation(exchange);
                }
            } else if (exchange.getRequestMethod().equals("POST")) {
                soap(exchange);
            } else {
                send(exchange, 404, "text/plain", "SOAP requests are POSTed; heights are GET /elevation?lat=..&lon=..");
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- heights

    private void elevation(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (query.get("lat") == null || query.get("lon") == null) {
            send(exchange, 400, "text/plain", "lat and lon are required, e.g. /elevation?lat=28.6&lon=77.2");
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat").trim());
            lon = Double.parseDouble(query.get("lon").trim());
            if (!Double.isFinite(lat) || !Double.isFinite(lon)) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "lat and lon must be decimal degrees");
            return;
        }
        if (!(Math.abs(lat) <= 90) || !(Math.abs(lon) <= 180)) {
            send(exchange, 400, "text/plain", "lat must be within -90..90 and lon within -180..180");
            return;
        }
        if (heights.isEmpty()) {
            send(exchange, 404, "text/plain", "the seed file holds no elevation grid");
            return;
        }
        send(exchange, 200, "text/plain", Double.toString(Math.round(height(lat, lon) * 10) / 10.0));
    }

    /**
     * Inside the grid: bilinear interpolation between the four surrounding grid points. Outside it:
     * the height of the nearest grid point (distance measured in degrees).
     */
    private double height(double lat, double lon) {
        int n = gridLats.length, m = gridLons.length;
        if (lat < gridLats[0] || lat > gridLats[n - 1] || lon < gridLons[0] || lon > gridLons[m - 1]) {
            double best = Double.MAX_VALUE, h = 0;
            for (double la : gridLats) {
                for (double lo : gridLons) {
                    double d = (la - lat) * (la - lat) + (lo - lon) * (lo - lon);
                    if (d < best) {
                        best = d;
                        h = at(la, lo);
                    }
                }
            }
            return h;
        }
        int i = Math.min(n - 2, lower(gridLats, lat));
        int j = Math.min(m - 2, lower(gridLons, lon));
        double t = (lat - gridLats[i]) / (gridLats[i + 1] - gridLats[i]);
        double u = (lon - gridLons[j]) / (gridLons[j + 1] - gridLons[j]);
        return at(gridLats[i], gridLons[j]) * (1 - t) * (1 - u) + at(gridLats[i + 1], gridLons[j]) * t * (1 - u)
                + at(gridLats[i], gridLons[j + 1]) * (1 - t) * u + at(gridLats[i + 1], gridLons[j + 1]) * t * u;
    }

    /** Index of the last grid value not above x. */
    private static int lower(double[] grid, double x) {
        int k = 0;
        while (k + 1 < grid.length && grid[k + 1] <= x) {
            k++;
        }
        return k;
    }

    private double at(double lat, double lon) {
        return heights.get(lat + "," + lon);
    }

    // ---- SOAP

    private void soap(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Element method;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            Element soapBody = "Envelope".equals(envelope.getLocalName()) ? firstChild(envelope, "Body") : null;
            method = soapBody == null ? null : firstChild(soapBody, null);
        } catch (Exception e) {
            fault(exchange, "Request is not XML: " + e.getMessage());
            return;
        }
        if (method == null) {
            fault(exchange, "Request is not a SOAP envelope with a method element in its Body");
            return;
        }
        String name = method.getLocalName();
        if (!NAMESPACE.equals(method.getNamespaceURI())) {
            fault(exchange, "Method " + name + " is not in namespace " + NAMESPACE);
            return;
        }
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.trim().replaceAll("^\"|\"$", "");
        if (!action.equals(NAMESPACE + name)) {
            fault(exchange, "SOAPAction '" + action + "' does not match method " + name);
            return;
        }
        Map<String, String> props = new LinkedHashMap<>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                boolean nil = "true".equals(e.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil"));
                props.put(e.getLocalName(), nil ? null : e.getTextContent());
            }
        }
        String result;
        try {
            result = answer(name, props);
        } catch (IllegalArgumentException e) {
            fault(exchange, e.getMessage());
            return;
        }
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>" + escape(result)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void fault(HttpExchange exchange, String why) throws IOException {
        send(exchange, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(why)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The result text of a method; IllegalArgumentException(why) for a fault. */
    private synchronized String answer(String method, Map<String, String> props) {
        String[] upload = UPLOADS.get(method);
        if (upload != null) {
            String jobId = props.get(upload[0]);
            if (jobId == null || jobId.trim().isEmpty()) {
                return "Job Id missing";
            }
            uploads.computeIfAbsent(method, k -> new HashMap<>()).put(jobId.trim(), new Upload(++seq, props));
            return upload[1];
        }
        switch (method) {
            case "send_registration_mail":
                registrations.add(props);
                return "You would be registered within 2 working hours";
            case "site_details": {
                // job id | customer name | circuit type | BTS name; NA for a part not held (or blank)
                String jobId = orNa(props.get("job_id")).trim();
                Map<String, String> feasibility = stored("insert_feasibility_details", jobId);
                Map<String, String> bts = stored("insert_bts_end_detail", jobId);
                return jobId + "|" + orNa(feasibility == null ? null : feasibility.get("Customer_Name"))
                        + "|" + orNa(feasibility == null ? null : feasibility.get("Circuit_Type"))
                        + "|" + orNa(bts == null ? null : bts.get("BTS_Name"));
            }
            case "feasibility_details": {
                String jobId = orNa(props.get("jobid")).trim();
                String dump = dumps.get(jobId);
                if (dump == null) {
                    throw new IllegalArgumentException("No feasibility record for job id " + jobId);
                }
                return dump;
            }
            case "photographs_bts_end_parent":
                return btsPhotos(orNa(props.get("btsname")).trim());
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    /**
     * The six photos in PHOTO_COLUMNS order and the remarks, pipe-separated: from the latest BTS-end
     * photo upload of a job whose BTS-end detail upload names this BTS, else from the seed. Photos
     * are returned as held ("" if missing); the remarks as held, NA if missing or blank (an empty
     * last part would be dropped by the app's split).
     */
    private String btsPhotos(String btsName) {
        Upload found = null;
        for (Map.Entry<String, Upload> job : uploads.getOrDefault("insert_bts_end_detail", Map.of()).entrySet()) {
            String name = job.getValue().props().get("BTS_Name");
            Upload photos = uploads.getOrDefault("insert_photographs_bts_end", Map.of()).get(job.getKey());
            if (name != null && name.trim().equals(btsName) && photos != null && (found == null || photos.seq() > found.seq())) {
                found = photos;
            }
        }
        Map<String, String> held = found != null ? found.props() : seedPhotos.get(btsName);
        if (held == null) {
            throw new IllegalArgumentException("No BTS-end photographs for BTS name " + btsName);
        }
        StringBuilder reply = new StringBuilder();
        for (String column : PHOTO_COLUMNS) {
            String photo = held.get(column);
            reply.append(photo == null ? "" : photo).append('|');
        }
        return reply.append(orNa(held.get("Remarks"))).toString();
    }

    private static String orNa(String value) {
        return value == null || value.trim().isEmpty() ? "NA" : value;
    }
}
