/*
 * Stand-in for the app's REST server, which can't be had here: a small in-memory HTTP server on
 * loopback (JDK com.sun.net.httpserver, Gson) answering the /api/ paths of MainApplication.ApiUrls
 * that the request classes call, in the JSON shapes of the model/ DTOs (plain Gson field names;
 * reminders in snake_case). It keeps what the app posts (giving remote ids) and what a test or the
 * start run seeds, and answers queries from that; it holds one account's data.
 * Rules the app's code relies on: a request without the session cookie that login() handed out
 * gets 401; a POST or PUT without that session's XSRF token in x-csrf-token / X-XSRF-TOKEN gets
 * 422; data it cannot store (bad JSON, a response to an unknown quest, an entry of an unknown
 * response) gets 500, which the app's uploads mark INVALID; an unknown entry id gets 404.
 */
package com.rensato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    public static final String SESSION_COOKIE = "_session_id";
    public static final String XSRF_COOKIE = "XSRF-TOKEN";
    private static final DateTimeFormatter TIMESTAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private long lastId = 1000;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> xsrfTokens = new HashMap<>();
    private final Map<Long, JsonObject> quests = new LinkedHashMap<>();
    private final Map<Long, JsonObject> responses = new LinkedHashMap<>();
    private final JsonArray reminders = new JsonArray();
    private final JsonArray conversations = new JsonArray();
    private final JsonArray themeValues = new JsonArray();
    private final JsonArray extraPages = new JsonArray();
    private final JsonArray healthyMoments = new JsonArray();
    private final Map<String, byte[]> images = new HashMap<>();
    private int momentMaxObjective;
    private long[] momentQuestIds = new long[0];

    /** An HTTP status with a message, thrown by a route. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer stub = new StubServer(http);
        http.createContext("/api/", stub::handle);
        http.start();
        return stub;
    }

    /** For example "http://127.0.0.1:8080"; the app appends "/api/...". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- seeding (JSON in the shapes the app reads) and what the app posted ----

    /**
     * Opens a session for the user (User JSON, e.g. {"id":1,"name":"Ann","age":60}). Returns the
     * cookies ("name=value") to set in the app's CookieManager for baseUrl().
     */
    public synchronized String[] login(String userJson) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.add("user", JsonParser.parseString(userJson));
        sessions.put(token, session);
        xsrfTokens.put(token, UUID.randomUUID().toString());
        return new String[] {SESSION_COOKIE + "=" + token, XSRF_COOKIE + "=" + xsrfTokens.get(token)};
    }

    /** A quest: Module JSON with its "tasks" (objectives) and their "answers"; ids left 0 are given. */
    public synchronized long addQuest(String moduleJson) {
        JsonObject quest = object(moduleJson);
        long id = keepId(quest, "id");
        for (JsonElement task : array(quest, "tasks")) {
            keepId(task.getAsJsonObject(), "id");
            for (JsonElement answer : array(task.getAsJsonObject(), "answers")) {
                keepId(answer.getAsJsonObject(), "id");
            }
        }
        quests.put(id, quest);
        return id;
    }

    /** A reminder (Reminder JSON, snake_case, time "HHMM"); active until its end_date. */
    public synchronized long addReminder(String reminderJson) {
        JsonObject reminder = object(reminderJson);
        reminders.add(reminder);
        return keepId(reminder, "id");
    }

    /** A response (QuestResponse JSON with "entries") to a quest added before. */
    public synchronized long addResponse(String questResponseJson) {
        return saveResponse(object(questResponseJson), null).get("responseId").getAsLong();
    }

    /** A conversation (Conversation JSON). */
    public synchronized void addConversation(String conversationJson) {
        conversations.add(object(conversationJson));
    }

    /** The current theme's values (colours). */
    public synchronized void setTheme(String... values) {
        while (themeValues.size() > 0) themeValues.remove(0);
        for (String value : values) themeValues.add(value);
    }

    /** An extra page (Choice JSON: position, value, label). */
    public synchronized void addExtraPage(String choiceJson) {
        extraPages.add(object(choiceJson));
    }

    /** The JPEG served at images/kind/name.jpg, e.g. ("answer", "12"). */
    public synchronized void putImage(String kind, String name, byte[] jpeg) {
        images.put(kind + "/" + name, jpeg);
    }

    /** What POST healthy_moments makes: these quests (with their objectives) and this maximum. */
    public synchronized void planHealthyMoment(int maxObjective, long... questIds) {
        momentMaxObjective = maxObjective;
        momentQuestIds = questIds.clone();
    }

    /** Every stored response with its entries, seeded or posted. */
    public synchronized JsonArray responses() {
        JsonArray all = new JsonArray();
        for (JsonObject response : responses.values()) all.add(response.deepCopy());
        return all;
    }

    /** The healthy moments POST healthy_moments made. */
    public synchronized JsonArray healthyMoments() {
        return healthyMoments.deepCopy();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length())
                    .replaceAll("/+$", "");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object result;
            synchronized (this) {
                result = route(exchange, exchange.getRequestMethod(), path,
                        query(exchange.getRequestURI().getRawQuery()), text);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "image/jpeg";
            } else {
                body = result == null ? null : result.toString().getBytes(StandardCharsets.UTF_8);
                code = result == null ? 204 : 200;
            }
        } catch (Status status) {
            code = status.code;
            body = error(status.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = error(String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Object route(HttpExchange exchange, String method, String path,
                         Map<String, String> query, String text) {
        JsonObject session = authorize(exchange, method);
        String[] parts = path.split("/");
        switch (method + " " + parts[0]) {
            case "GET sessions":
                if (path.equals("sessions/current")) return session;
                break;
            case "GET reminders":
                if (path.equals("reminders/get_active_reminders")) return activeReminders();
                break;
            case "GET conversations":
                if (parts.length == 1) return conversations;
                break;
            case "GET quests":
                if (parts.length == 1) return quests("yes".equals(query.get("with_objectives")));
                break;
            case "GET responses":
                if (parts.length == 1) return responsesBetween(query);
                break;
            case "POST responses":
                if (parts.length == 1) return saveResponse(object(text), session);
                break;
            case "POST entries":
                if (parts.length == 1) return addEntry(object(text));
                break;
            case "PUT entries":
                if (parts.length == 2) return updateEntry(Long.parseLong(parts[1]), object(text));
                break;
            case "DELETE entries":
                if (parts.length == 2) return deleteEntry(Long.parseLong(parts[1]));
                break;
            case "POST healthy_moments":
                if (parts.length == 1) return newHealthyMoment();
                break;
            case "GET users":
                // The placeholder the app reads carries nothing: the session's own user answers {}.
                if (parts.length == 3 && parts[2].equals("has_new_polls")
                        && parts[1].equals(String.valueOf(session.getAsJsonObject("user").get("id")))) {
                    return new JsonObject();
                }
                break;
            case "GET themes":
                if (path.equals("themes/current")) {
                    JsonObject theme = new JsonObject();
                    theme.add("values", themeValues);
                    return theme;
                }
                break;
            case "GET extra_pages":
                if (path.equals("extra_pages/get_current_extra_pages")) return extraPages;
                break;
            case "GET images":
                byte[] image = parts.length == 3 && parts[2].endsWith(".jpg")
                        ? images.get(parts[1] + "/" + parts[2].substring(0, parts[2].length() - 4)) : null;
                if (image != null) return image;
                break;
            default:
        }
        throw new Status(404, method + " " + path);
    }

    /** The caller's session; POST and PUT must also carry its XSRF token. */
    private JsonObject authorize(HttpExchange exchange, String method) {
        String token = null;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) token = pair[1];
            }
        }
        JsonObject session = token == null ? null : sessions.get(token);
        if (session == null) throw new Status(401, "no session");
        if (method.equals("POST") || method.equals("PUT")) {
            String xsrf = exchange.getRequestHeaders().getFirst("X-XSRF-TOKEN");
            if (xsrf == null) xsrf = exchange.getRequestHeaders().getFirst("x-csrf-token");
            if (!xsrfTokens.get(token).equals(xsrf)) throw new Status(422, "bad XSRF token");
        }
        return session;
    }

    private JsonArray activeReminders() {
        JsonArray active = new JsonArray();
        for (JsonElement reminder : reminders) {
            String end = string(reminder.getAsJsonObject(), "end_date");
            if (end == null || !LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now())) {
                active.add(reminder);
            }
        }
        return active;
    }

    private JsonArray quests(boolean withObjectives) {
        JsonArray all = new JsonArray();
        for (JsonObject quest : quests.values()) {
            JsonObject copy = quest.deepCopy();
            if (!withObjectives) copy.remove("tasks");
            all.add(copy);
        }
        return all;
    }

    /** Responses measured within [start_date, end_date], with entries if with_entries=true. */
    private JsonArray responsesBetween(Map<String, String> query) {
        Instant start = query.containsKey("start_date") ? instant(query.get("start_date")) : Instant.MIN;
        Instant end = query.containsKey("end_date") ? instant(query.get("end_date")) : Instant.MAX;
        if (start == null || end == null) throw new Status(400, "bad date range");
        JsonArray found = new JsonArray();
        for (JsonObject response : responses.values()) {
            Instant at = instant(string(response, "measuredAt"));
            if (at != null && !at.isBefore(start) && !at.isAfter(end)) {
                JsonObject copy = response.deepCopy();
                if (!"true".equals(query.get("with_entries"))) copy.remove("entries");
                found.add(copy);
            }
        }
        return found;
    }

    /**
     * Stores a response to a known quest. Posted (session given): new remote ids for it and its
     * entries, and modifiedAt the user's id, which the app reads as the response's user id.
     */
    private JsonObject saveResponse(JsonObject response, JsonObject session) {
        boolean seeded = session == null;
        long questId = response.has("questId") ? response.get("questId").getAsLong() : 0;
        if (!quests.containsKey(questId)) throw new IllegalArgumentException("unknown quest " + questId);
        long id = seeded ? keepId(response, "responseId") : newId(response, "responseId");
        JsonElement user = seeded ? null : session.get("user");
        if (user != null && user.isJsonObject() && user.getAsJsonObject().has("id")) {
            response.add("modifiedAt", user.getAsJsonObject().get("id"));
        }
        for (JsonElement entry : array(response, "entries")) {
            JsonObject e = entry.getAsJsonObject();
            if (seeded) keepId(e, "id");
            else newId(e, "id");
            e.addProperty("sortOrder", id);
        }
        if (!response.has("entries")) response.add("entries", new JsonArray());
        responses.put(id, response);
        return response;
    }

    /** Adds an entry to the response whose remote id it carries in sortOrder. */
    private JsonObject addEntry(JsonObject entry) {
        long responseId = entry.has("sortOrder") ? entry.get("sortOrder").getAsLong() : 0;
        JsonObject response = responses.get(responseId);
        if (response == null) throw new IllegalArgumentException("unknown response " + responseId);
        newId(entry, "id");
        response.getAsJsonArray("entries").add(entry);
        return entry;
    }

    private JsonObject updateEntry(long id, JsonObject changes) {
        JsonObject entry = findEntry(id, false);
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("sortOrder")) {
                entry.add(field.getKey(), field.getValue());
            }
        }
        return entry;
    }

    private Object deleteEntry(long id) {
        findEntry(id, true);
        return null;
    }

    private JsonObject findEntry(long id, boolean remove) {
        for (JsonObject response : responses.values()) {
            JsonArray entries = response.getAsJsonArray("entries");
            for (int i = 0; i < entries.size(); i++) {
                JsonObject entry = entries.get(i).getAsJsonObject();
                if (entry.has("id") && entry.get("id").getAsLong() == id) {
                    return remove ? entries.remove(i).getAsJsonObject() : entry;
                }
            }
        }
        throw new Status(404, "no entry " + id);
    }

    /** A new healthy moment from the plan: each quest's id, title and objective ids. */
    private JsonObject newHealthyMoment() {
        JsonObject moment = new JsonObject();
        moment.addProperty("id", ++lastId);
        moment.addProperty("createdAt", TIMESTAMP.format(Instant.now()));
        moment.addProperty("maxObjective", momentMaxObjective);
        JsonArray momentQuests = new JsonArray();
        for (long questId : momentQuestIds) {
            JsonObject quest = quests.get(questId);
            if (quest == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", questId);
            item.add("title", quest.get("title"));
            JsonArray objectives = new JsonArray();
            for (JsonElement task : array(quest, "tasks")) objectives.add(task.getAsJsonObject().get("id"));
            item.add("objectives", objectives);
            momentQuests.add(item);
        }
        moment.add("quests", momentQuests);
        healthyMoments.add(moment);
        return moment;
    }

    // ---- helpers ----

    private long keepId(JsonObject o, String field) {
        long id = o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
        if (id <= 0) return newId(o, field);
        lastId = Math.max(lastId, id);
        return id;
    }

    private long newId(JsonObject o, String field) {
        o.addProperty(field, ++lastId);
        return lastId;
    }

    private static JsonObject object(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static byte[] error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Query parameters; a '+' stays a '+' (time-zone offsets). */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String param : raw.split("&")) {
            String[] pair = param.split("=", 2);
            params.put(pair[0], pair.length < 2 ? ""
                    : URLDecoder.decode(pair[1].replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** An ISO-8601 date or time (without a zone: UTC), or null. */
    private static Instant instant(String text) {
        if (text == null) return null;
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (RuntimeException notOffset) {
            try {
                return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException notLocal) {
                try {
                    return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
                } catch (RuntimeException notDate) {
                    return null;
                }
            }
        }
    }

    // ---- the start run's demo data ----

    /** Seeds a small demo account and returns its session cookies. */
    public synchronized String[] seedDemo() throws IOException {
        String now = TIMESTAMP.format(Instant.now());
        String[] cookies = login("{\"id\":1,\"name\":\"Demo User\",\"age\":64}");
        addQuest("{\"id\":10,\"title\":\"Moods\",\"summary\":\"How do you feel today?\",\"label\":\"Mood\","
                + "\"enabled\":true,\"sortIndex\":1,\"tasks\":[{\"id\":101,\"title\":\"Mood\","
                + "\"detail\":\"MultipleChoiceEntry\",\"priority\":1,\"answers\":["
                + "{\"id\":1011,\"text\":\"Good\",\"value\":1,\"selected\":true,\"hint\":\"" + now + "\"},"
                + "{\"id\":1012,\"text\":\"Okay\",\"value\":2,\"selected\":true,\"hint\":\"" + now + "\"},"
                + "{\"id\":1013,\"text\":\"Low\",\"value\":3,\"selected\":true,\"hint\":\"" + now + "\"}]}]}");
        Color[] moodColors = {new Color(0x4CAF50), new Color(0xFFC107), new Color(0x3F51B5)};
        for (int i = 0; i < moodColors.length; i++) {
            putImage("answer", String.valueOf(1011 + i), jpeg(moodColors[i]));
        }
        addQuest("{\"id\":20,\"title\":\"Medication\",\"summary\":\"Medication taken\",\"label\":\"Medication\","
                + "\"enabled\":true,\"sortIndex\":2,\"tasks\":[{\"id\":201,\"title\":\"Tamsulosin\","
                + "\"detail\":\"MedicationEntry\",\"priority\":1,\"medication\":{\"id\":1,"
                + "\"name\":\"tamsulosin\",\"display_name\":\"Tamsulosin 0.4 mg\"}}]}");
        addQuest("{\"id\":30,\"title\":\"Symptom\",\"summary\":\"Symptoms\",\"label\":\"Symptom\","
                + "\"enabled\":true,\"sortIndex\":3,\"tasks\":["
                + "{\"id\":301,\"title\":\"Fatigue\",\"detail\":\"SymptomEntry\",\"priority\":1},"
                + "{\"id\":302,\"title\":\"Urinary urgency\",\"detail\":\"SymptomEntry\",\"priority\":2}]}");
        addReminder("{\"id\":501,\"quest_id\":20,\"objective_id\":201,\"note\":\"With breakfast\","
                + "\"time\":\"0800\",\"repeat\":true,\"repeat_type\":\"daily\",\"start_date\":\""
                + LocalDate.now() + "\",\"category_name\":\"Medication\","
                + "\"display_name\":\"Tamsulosin 0.4 mg\",\"user_id\":1}");
        addConversation("{\"id\":1,\"createdAt\":\"" + now + "\",\"updatedAt\":\"" + now
                + "\",\"lastActivity\":" + System.currentTimeMillis() + "}");
        setTheme("#1E6091", "#F4A259", "#FFFFFF");
        addExtraPage("{\"position\":1,\"value\":\"info\",\"label\":\"About prostate health\"}");
        String yesterday = TIMESTAMP.format(Instant.now().minusSeconds(24 * 3600));
        addResponse("{\"questId\":30,\"visible\":true,\"measuredAt\":\"" + yesterday + "\",\"note\":\""
                + yesterday + "\",\"entries\":[{\"objectiveId\":301,\"title\":\"SymptomEntry\","
                + "\"value\":2,\"status\":\"" + yesterday + "\",\"answers\":[]}]}");
        planHealthyMoment(5, 10, 20, 30);
        return cookies;
    }

    private static byte[] jpeg(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Starts on the port given (default 8080) with the demo data and prints the session cookies. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String[] cookies = server.seedDemo();
        System.out.println("Stand-in server at " + server.baseUrl() + " (cookies: "
                + String.join("; ", cookies) + ")");
    }
}
