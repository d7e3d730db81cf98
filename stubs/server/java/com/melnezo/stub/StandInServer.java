/*
 * Stand-in for the app's backend, which cannot be had: a small HTTPS server on 127.0.0.1:443 that answers the paths the
 * app calls, whatever the host (stubs/hosts maps every host the app names here). It keeps its state in memory, seeded
 * from stubs/server/seed.json, and computes every reply from the request and that state. Its certificate is the one in
 * src/main/res/raw/melnezo_com; the key store is stubs/server/server.p12.
 */
package com.melnezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One path of the backend: the request's fields in, the reply out (a JSONObject, a JSONArray or an HTML page). */
    public interface Path {
        Object answer(JSONObject request, StandInServer server) throws Exception;
    }

    static final String ROOT = "stubs/server/";
    private static StandInServer running;

    private final Map<String, Path> paths = new HashMap<>();
    private final Random random = new Random();
    /** Everything the backend knows; reset() reloads it from the seed. */
    public JSONObject state;
    /** The last OTP issued for each mobile number: a stand-in has no SMS, so it logs them and keeps them here. */
    public final Map<String, String> otps = new HashMap<>();

    private StandInServer() throws Exception {
        Account.register(paths);
        Recharge.register(paths);
        Wallet.register(paths);
        Food.register(paths);
        Car.register(paths);
        reset();
    }

    /** Starts the server once in this JVM and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running != null)
            return running;
        StandInServer server = new StandInServer();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ROOT + "server.p12")) {
            keys.load(in, "melnezo".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "melnezo".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
        } catch (BindException e) {
            throw new IllegalStateException(address() + ":443 is taken (is another stand-in running?)", e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::serve);
        https.start();
        running = server;
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on https://" + address().getHostAddress() + ":443");
    }

    /** Where the app's hosts lead (stubs/hosts, given as jdk.net.hosts.file): 127.0.0.1 unless that file says otherwise. */
    static InetAddress address() {
        try {
            return InetAddress.getByName("service.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    public synchronized void reset() throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(new File(ROOT + "seed.json").toPath()), StandardCharsets.UTF_8));
        otps.clear();
    }

    /** The account with this agent id or mobile number, or null. */
    public JSONObject account(String idOrMobile) throws Exception {
        JSONArray accounts = state.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("agent-id").equals(idOrMobile) || a.getString("mobile-number").equals(idOrMobile))
                return a;
        }
        return null;
    }

    /** The account whose agent id and txn key the request carries under the given names, or null; some screens send the
     *  txn key with "~" turned into "/". */
    public JSONObject session(JSONObject request, String idKey, String keyKey) throws Exception {
        JSONObject a = account(request.optString(idKey));
        return a != null && a.getString("txn_key").replace('~', '/').equals(request.optString(keyKey).replace('~', '/')) ? a : null;
    }

    /** True when the OTP is the one issued for this mobile number; a matching OTP is used up. */
    public boolean takeOtp(String mobile, String otp) {
        if (!otp.equals(otps.get(mobile)))
            return false;
        otps.remove(mobile);
        return true;
    }

    /** The entries of a state list whose agent field (named by key) is this agent id, in list order. */
    public JSONArray mine(String list, String key, String agentId) throws Exception {
        JSONArray all = state.optJSONArray(list), out = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++)
            if (all.getJSONObject(i).getString(key).equals(agentId))
                out.put(all.getJSONObject(i));
        return out;
    }

    public String newOtp(String mobile) throws Exception {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("[stand-in] OTP for " + mobile + ": " + otp);
        return otp;
    }

    public String newId(String prefix) throws Exception {
        int next = state.optInt("nextId", 1000) + 1;
        state.put("nextId", next);
        return prefix + next;
    }

    /** The reply shape of the food, car and service paths. */
    static JSONObject status(String code, String message) throws Exception {
        return new JSONObject().put("status", code).put("message", message);
    }

    /** The first item of the list whose key has the value (case ignored), or null. */
    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).optString(key).equalsIgnoreCase(value))
                return list.getJSONObject(i);
        return null;
    }

    /** The great-circle distance between two points, in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    public static JSONObject reply(String code, String message) throws Exception {
        return new JSONObject().put("response-code", code).put("response-message", message);
    }

    private void serve(HttpExchange exchange) {
        try {
            String uri = exchange.getRequestURI().getPath();
            if (uri.startsWith("/images/")) {
                File image = new File(ROOT + "images", uri.substring("/images/".length()));
                if (image.isFile())
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                else
                    send(exchange, 404, "text/plain", "no such image: " + uri);
                return;
            }
            String[] parts = uri.split("/");
            String name = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : uri;
            JSONObject request = new JSONObject();
            fields(exchange.getRequestURI().getRawQuery(), request);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{"))
                merge(request, new JSONObject(body));
            else
                fields(body, request);
            Path path = paths.get(name);
            Object answer;
            synchronized (this) {
                answer = path == null ? null : path.answer(request, this);
            }
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + uri + " " + request + " -> " + answer);
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such path: " + uri);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (Iterator<String> k = from.keys(); k.hasNext(); ) {
            String key = k.next();
            into.put(key, from.get(key));
        }
    }

    private static void fields(String encoded, JSONObject into) throws Exception {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws Exception {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
