/*
 * Stand-in server, not the real one: the app's three hosts (the inspection service, its photo
 * portal and the store page) can't be reached here, so this one serves all three over HTTPS on
 * 127.0.0.1:443, from the devices and records in records.txt, keeping every save in its state.
 * Started and stopped by server.sh, which makes its key; the app's JVM reaches it through the
 * hosts file and trust store that pom.xml's argLine names.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InspectionServer {

    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://tempuri.org/";
    static final List<String> TEXTS = List.of("Registration_ID", "ShopName", "Shop_Address", "Owner_Name",
            "Owner_Address", "Owner_CNIC", "Owner_Ph1");
    static final List<String> FLAGS = List.of("Neat_Cleanliness", "New_Blades", "Instruments", "Chlorine_Bleach",
            "Strelizer_UV_Light", "Shop_Branding", "Sharp_Container", "Running_Water", "Soap_Hand_Sanitizer",
            "Screening", "Vaccination", "IECMaterial", "Blades_Being_Used", "UV_Light", "License", "Vaccination_Card");
    static final List<String> PHOTOS = List.of("Image_Inspection_Officer", "Image_Outlet", "Image_Disposable",
            "Other_Image_1", "Other_Image_2");

    static final Map<String, String> versions = new HashMap<>();          // package -> store version
    static final Map<String, String> users = new HashMap<>();             // device id -> user id
    static final Map<String, String> deviceOf = new HashMap<>();          // registration id -> device id
    static final Map<String, Map<String, String>> records = new LinkedHashMap<>();
    static final Map<String, byte[]> savedPhotos = new HashMap<>();       // portal path -> image
    static int photoCount;

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("records.txt"))) {
            String[] cells = line.split("\t");
            if (cells[0].equals("app")) {
                versions.put(cells[1], cells[2]);
            } else if (cells[0].equals("device")) {
                users.put(cells[1], cells[2]);
            } else if (cells[0].equals("record")) {
                Map<String, String> record = new LinkedHashMap<>();
                for (String key : TEXTS) record.put(key, "");
                for (String key : FLAGS) record.put(key, "false");
                for (String key : PHOTOS) record.put(key, "");
                for (int i = 2; i < cells.length; i++) {
                    String[] pair = cells[i].split("=", 2);
                    record.put(pair[0], pair[1]);
                }
                records.put(record.get("Registration_ID"), record);
                deviceOf.put(record.get("Registration_ID"), cells[1]);
            }
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(new FileInputStream("run/stand-in.jks"), "stand-in".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "stand-in".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/src/", InspectionServer::soap);
        server.createContext("/store/apps/details", InspectionServer::store);
        server.createContext("/", InspectionServer::photo);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("ready");
    }

    /** SOAP 1.1: the method is the Body's element, each of its children one parameter. */
    static synchronized void soap(HttpExchange exchange) throws IOException {
        String answer = null, method = "";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(SOAP, "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            method = call.getLocalName();
            Map<String, String> params = new LinkedHashMap<>();
            for (Element param = firstElement(call.getFirstChild()); param != null; param = firstElement(param.getNextSibling())) {
                params.put(param.getLocalName(), param.getTextContent());
            }
            boolean actionMatches = (NAMESPACE + method).equals(exchange.getRequestHeaders().getFirst("SOAPAction"));
            if (actionMatches && method.equals("GetDetails")) {
                answer = getDetails(params.get("User_IMEI"), params.getOrDefault("ID_T", ""));
            } else if (actionMatches && method.equals("SaveInspectionData")) {
                answer = save(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (answer == null) {
            send(exchange, 500, "text/xml", "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Client</faultcode><faultstring>Bad request</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
                + "\"><soap:Body><" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                + answer.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getNextSibling();
        return (Element) node;
    }

    /** The device's records, or only the one whose registration id is id when that is given. */
    static String getDetails(String device, String id) {
        if (!users.containsKey(device)) {
            return result(false, "Device " + device + " is not registered");
        }
        List<String> found = new ArrayList<>();
        for (Map<String, String> record : records.values()) {
            String regId = record.get("Registration_ID");
            if (device.equals(deviceOf.get(regId)) && (id.isEmpty() || id.equals(regId))) {
                found.add(toJson(record));
            }
        }
        return "{\"ResultStatus\":true,\"ResultDescription\":\"" + found.size() + " record(s) found\",\"UserID\":"
                + quote(users.get(device)) + ",\"Record\":" + (found.isEmpty() ? "null" : "[" + String.join(",", found) + "]") + "}";
    }

    /** Applies the posted texts and flags to the record ID_T; a posted photo is kept and served from the portal. */
    static String save(Map<String, String> params) {
        String id = params.get("ID_T");
        Map<String, String> record = records.get(id);
        if (record == null) {
            return result(false, "No record with registration id " + id);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey(), value = param.getValue();
            if (PHOTOS.contains(key)) {
                if (!value.isEmpty()) {
                    String path = "/uploads/" + id + "-" + key + ".jpg";
                    savedPhotos.put(path, Base64.getMimeDecoder().decode(value));
                    record.put(key, ++photoCount + "~" + path);
                }
            } else if (FLAGS.contains(key)) {
                record.put(key, String.valueOf(Boolean.parseBoolean(value)));
            } else if (TEXTS.contains(key) && !key.equals("Registration_ID")) {
                record.put(key, value);
            }
        }
        return result(true, "Inspection of " + id + " saved");
    }

    static String result(boolean status, String description) {
        return "{\"ResultStatus\":" + status + ",\"ResultDescription\":" + quote(description) + "}";
    }

    static String toJson(Map<String, String> record) {
        List<String> fields = new ArrayList<>();
        record.forEach((key, value) -> fields.add(quote(key) + ":" + (FLAGS.contains(key) ? value : quote(value))));
        return "{" + String.join(",", fields) + "}";
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** The store page of ?id=PKG, carrying PKG's current version. */
    static void store(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String version = query.startsWith("id=") ? versions.get(query.substring(3)) : null;
        if (version == null) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
        } else {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>");
        }
    }

    /** A portal photo: one saved by SaveInspectionData, or a file under images/. */
    static void photo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image;
        synchronized (InspectionServer.class) {
            image = savedPhotos.get(path);
        }
        Path file = Path.of("." + path).normalize();
        if (image == null && file.startsWith("images") && Files.isRegularFile(file)) {
            image = Files.readAllBytes(file);
        }
        if (image == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
