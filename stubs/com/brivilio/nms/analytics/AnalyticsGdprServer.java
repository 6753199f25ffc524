/*
 * Stand-in for the GDPR service of the outside analytics system (the system is not on this machine). The server
 * posts the GDPR requests of the subscribers to it over HTTPS (port 9030 of the analytics system's address,
 * GdprControllerBean): right-of-access and right-to-erasure requests (gdpr_roa_client_request,
 * gdpr_rte_client_request), their status (gdpr_roa_client_status, gdpr_rte_client_status) and the data of an
 * access request (gdpr_roa_client_data), each a JSON list of transactions (transaction_id, subscriber_key,
 * to_date, statusCode, statusDescription). It keeps the requests it is sent in memory and prints each (an
 * erasure request also drops the access requests it holds for that subscriber, the only subscriber data it
 * has), and answers from what it holds: a status request gets, for each transaction it holds, status 1
 * (completed) and, for one it does not hold, status 2 (unknown transaction); the data of an access request it
 * holds is a ZIP with the access requests it holds for that subscriber.
 * Settings (properties file, the first argument): https.address (default 127.0.0.10:9030), key.file and
 * cert.file (PEM: the PKCS#8 private key and the certificate it answers with; the server trusts this
 * certificate, server/start-server.sh).
 */
package com.brivilio.nms.analytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class AnalyticsGdprServer {

    private static final String COMPLETED = "1";
    private static final String FAILED = "2";

    /** The requests held, by type (roa, rte), in the order they came. */
    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<String, List<JsonObject>>();

    public AnalyticsGdprServer() {
        requests.put("roa", new ArrayList<JsonObject>());
        requests.put("rte", new ArrayList<JsonObject>());
    }

    /** Keeps the transactions of a request and answers them as taken (status 0). */
    synchronized JsonArray request(String type, JsonArray transactions) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("statusCode", "0");
            t.addProperty("statusDescription", "In process");
            if ("rte".equals(type)) {
                requests.get("roa").removeIf(held -> subscriber(held).equals(subscriber(t)));
            }
            requests.get(type).add(t);
            answer.add(t);
        }
        return answer;
    }

    /** The status of each transaction asked (as it was asked): completed when held, failed when not. */
    synchronized JsonArray status(String type, JsonArray transactions) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject held = held(type, id(t));
            if (held != null) {
                held.addProperty("statusCode", COMPLETED);
                held.addProperty("statusDescription", "rte".equals(type) ? "Data of subscriber " + subscriber(held) + " erased"
                        : "Data of subscriber " + subscriber(held) + " ready");
                t.add("statusCode", held.get("statusCode"));
                t.add("statusDescription", held.get("statusDescription"));
            } else {
                t.addProperty("statusCode", FAILED);
                t.addProperty("statusDescription", "Unknown transaction");
            }
            answer.add(t);
        }
        return answer;
    }

    /** The ZIP of a held access request: the access requests held for its subscriber; null when not held. */
    synchronized byte[] data(JsonObject transaction) throws Exception {
        JsonObject held = held("roa", id(transaction));
        if (held == null) {
            return null;
        }
        JsonArray records = new JsonArray();
        for (JsonObject r : requests.get("roa")) {
            if (subscriber(r).equals(subscriber(held))) {
                records.add(r);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(id(held) + ".json"));
            zip.write(records.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The request of this type and transaction id held last; null when none. */
    private JsonObject held(String type, String id) {
        JsonObject held = null;
        for (JsonObject r : requests.get(type)) {
            if (!id.isEmpty() && id.equals(id(r))) {
                held = r;
            }
        }
        return held;
    }

    private static String id(JsonObject t) {
        return t.has("transaction_id") && !t.get("transaction_id").isJsonNull() ? t.get("transaction_id").getAsString() : "";
    }

    private static String subscriber(JsonObject t) {
        return t.has("subscriber_key") && !t.get("subscriber_key").isJsonNull() ? t.get("subscriber_key").getAsString() : "";
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int code = 200;
        String contentType = "application/json";
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            System.out.println("POST /" + path + " " + json);
            String[] parts = path.split("_");
            if (parts.length == 4 && requests.containsKey(parts[1]) && "request".equals(parts[3])) {
                body = request(parts[1], json.getAsJsonArray()).toString().getBytes(StandardCharsets.UTF_8);
            } else if (parts.length == 4 && requests.containsKey(parts[1]) && "status".equals(parts[3])) {
                body = status(parts[1], json.getAsJsonArray()).toString().getBytes(StandardCharsets.UTF_8);
            } else if ("gdpr_roa_client_data".equals(path)) {
                body = data(json.getAsJsonObject());
                contentType = "application/zip";
                if (body == null) {
                    code = 404;
                    body = "Unknown transaction".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                code = 404;
                body = ("No service " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("  answer " + code + ": " + (contentType.endsWith("zip") && code == 200 ? body.length + " bytes of ZIP"
                : new String(body, StandardCharsets.UTF_8)));
        System.out.flush();
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SSLContext sslContext(File keyFile, File certFile) throws Exception {
        String pem = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        List<Certificate> chain = new ArrayList<Certificate>();
        try (InputStream in = new FileInputStream(certFile)) {
            chain.addAll(CertificateFactory.getInstance("X.509").generateCertificates(in));
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        char[] password = "stand-in".toCharArray();
        store.setKeyEntry("analytics", key, password, chain.toArray(new Certificate[0]));
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        File settingsFile = new File(args.length > 0 ? args[0] : "analytics.cfg");
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        File dir = settingsFile.getAbsoluteFile().getParentFile();
        String[] address = settings.getProperty("https.address", "127.0.0.10:9030").split(":");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, settings.getProperty("key.file", "analytics.key")),
                new File(dir, settings.getProperty("cert.file", "analytics.crt")))));
        AnalyticsGdprServer analytics = new AnalyticsGdprServer();
        server.createContext("/", analytics::handle);
        server.start();
        System.out.println("Analytics GDPR stand-in listening on https://" + address[0] + ":" + address[1]);
    }
}
