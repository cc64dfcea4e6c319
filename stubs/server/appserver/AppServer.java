/* Stand-in for the app's server (https://app-server.example:9001 in the API classes), which cannot
 * be had here: a small HTTP server on this machine for every call in UserConnection, answering from
 * the data file it is given (data.json beside this folder by default). Sessions, device tokens and
 * unauthorized events are kept in memory. */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppServer {
    /** The pattern in which the app sends report ranges, in UTC. */
    private static final String APP_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** The pattern of the records' times in the data file. */
    private static final String RECORD_DATE_PATTERN = "yyyy-MM-dd HH:mm";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> deviceTokens = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> unauthorizedEvents = new ConcurrentHashMap<>();

    /** Port 0 takes a free one. */
    public AppServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        AppServer appServer = new AppServer(port, dataFile);
        System.out.println("App server stand-in on " + appServer.getUrl() + " (data: " + dataFile + ")");
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> getDeviceTokens(String email) {
        return deviceTokens.getOrDefault(email, new ArrayList<>());
    }

    public List<JsonObject> getUnauthorizedEvents(String email) {
        return unauthorizedEvents.getOrDefault(email, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        int status = 200;
        try {
            if (path.equals("/api/login")) {
                JsonObject body = readBody(exchange);
                JsonObject user = findUser(body.get("email").getAsString());
                if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                    status = 401;
                    reply = answer("true", "Wrong email or password");
                } else {
                    reply = login(user);
                }
            } else if (path.equals("/api/forgotPassword")) {
                String email = readForm(exchange).get("email");
                if (email == null || findUser(email) == null) {
                    status = 404;
                    reply = answer("true", "No account with this email");
                } else {
                    // Nothing is sent; only this reply says so.
                    reply = answer("false", "A link to reset your password was sent to " + email);
                }
            } else {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                JsonObject user = token == null ? null : sessions.get(token);
                if (user == null) {
                    status = 401;
                    reply = answer("true", "The session has ended");
                } else {
                    reply = handleForUser(path, user, exchange);
                    if (reply == null) {
                        status = 404;
                        reply = answer("true", "No such call: " + path);
                    }
                }
            }
        } catch (RuntimeException | ParseException e) {
            status = 400;
            reply = answer("true", "Bad request: " + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The calls that need a session; null for an unknown path. */
    private JsonObject handleForUser(String path, JsonObject user, HttpExchange exchange) throws IOException, ParseException {
        String email = user.get("email").getAsString();
        switch (path) {
            case "/api/runningStatus": {
                JsonObject response = new JsonObject();
                response.add("runningStatus", user.get("enabled"));
                return withField(answer("false", null), "response", response);
            }
            case "/api/deviceToken": {
                String deviceToken = readBody(exchange).get("deviceToken").getAsString();
                deviceTokens.computeIfAbsent(email, k -> new ArrayList<>()).add(deviceToken);
                System.out.println("Device token for " + email + ": " + deviceToken);
                return answer("false", "Device token saved");
            }
            case "/api/unauthorizedEvent": {
                JsonObject event = readBody(exchange);
                unauthorizedEvents.computeIfAbsent(email, k -> new ArrayList<>()).add(event);
                System.out.println("Unauthorized event for " + email + ": " + event);
                return answer("false", "Event recorded");
            }
            case "/api/processReport":
                return report(readBody(exchange), email, "processes", "process", "process");
            case "/api/systemReport":
                return report(readBody(exchange), email, "systems", "system", "state");
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject user) {
        String authToken = UUID.randomUUID().toString();
        sessions.put(authToken, user);
        JsonObject userJson = new JsonObject();
        for (String field : new String[]{"_id", "email", "fullName", "enabled"}) {
            userJson.add(field, user.get(field));
        }
        JsonObject response = new JsonObject();
        response.addProperty("authToken", authToken);
        response.add("user", userJson);
        response.add("trackingSettings", user.get("trackingSettings"));
        response.add("alarms", user.get("alarms"));
        return withField(answer("false", null), "response", response);
    }

    /**
     * The user's records of one kind on the platform asked ("All" takes every platform), within
     * the request's from/to range, with durations summed per platform and key field, in the order
     * first seen.
     */
    private JsonObject report(JsonObject request, String email, String records, String listName, String keyField)
            throws ParseException {
        SimpleDateFormat appFormat = new SimpleDateFormat(APP_DATE_PATTERN);
        appFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat recordFormat = new SimpleDateFormat(RECORD_DATE_PATTERN);
        Date from = appFormat.parse(request.get("from").getAsString());
        Date to = appFormat.parse(request.get("to").getAsString());
        String platform = request.get("platform").getAsString();
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray(records)) {
            JsonObject record = element.getAsJsonObject();
            Date time = recordFormat.parse(record.get("time").getAsString());
            String recordPlatform = record.get("platform").getAsString();
            if (!record.get("user").getAsString().equals(email) || time.before(from) || time.after(to)
                    || !(platform.equals("All") || platform.equals(recordPlatform))) {
                continue;
            }
            String key = record.get(keyField).getAsString();
            JsonObject sum = sums.computeIfAbsent(recordPlatform + "/" + key, k -> {
                JsonObject row = new JsonObject();
                if (records.equals("processes")) {
                    row.addProperty("systemProcess", key);
                } else {
                    row.addProperty("platform", recordPlatform);
                    row.addProperty("state", key);
                }
                row.addProperty("duration", "0");
                return row;
            });
            sum.addProperty("duration", String.valueOf(sum.get("duration").getAsLong() + record.get("duration").getAsLong()));
        }
        JsonArray list = new JsonArray();
        sums.values().forEach(list::add);
        JsonObject object = new JsonObject();
        object.add(listName, list);
        return withField(answer("false", null), "object", object);
    }

    private JsonObject findUser(String email) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    private static JsonObject withField(JsonObject object, String name, JsonElement value) {
        object.add(name, value);
        return object;
    }

    private static String readText(HttpExchange exchange) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        return gson.fromJson(readText(exchange), JsonObject.class);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = readText(exchange);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
