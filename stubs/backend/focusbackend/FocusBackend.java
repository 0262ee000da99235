/*
 * Stand-in for the app's web API server (base URL http://focusapi.example/), which can't be had here.
 * Written from the app's *ServiceClient interfaces: their paths, form fields, JSON bodies and reply
 * types. It keeps accounts, bearer tokens, each user's synced collections (with delete tombstones),
 * feedback, exception reports and uploaded files in memory while it runs; the last app version, the
 * setting items, the note templates and the web pages come from data.json beside this file.
 * Start: java -cp <test class path> focusbackend.FocusBackend [port] [data.json]  (port 0 = a free port)
 */
package focusbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FocusBackend {
    /** The synced collections, as their paths name them: rest/{collection}/{update|batchUpdate|load}. */
    static final List<String> COLLECTIONS = Arrays.asList("app/alarmNotification", "goal/goal", "goal/plan",
            "goal/workdiary", "note/note", "note/notebook", "note/noteTag", "note/noteTagRelation");
    private static final Pattern SYNC_PATH = Pattern.compile("rest/(\\w+/\\w+)/(update|batchUpdate|load)");
    private static final String[] STATUS = {"OK", "ADD", "EDIT", "DELETE"};
    private static final ObjectMapper M = new ObjectMapper();

    private static class Account {
        long id;
        String password, identity;
        ObjectNode info = M.createObjectNode();
    }

    private static class Token {
        String access, refresh;
        long userId;
    }

    private static class Stored {
        ObjectNode entity;
        long modified;
    }

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final JsonNode data;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    /** userId -> collection -> uuid -> entity as last stored. */
    private final Map<Long, Map<String, Map<String, Stored>>> store = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final List<JsonNode> feedback = new ArrayList<>(), exceptionReports = new ArrayList<>();
    private long nextUserId = 1, nextFileId = 1, lastModified;

    public static void main(String[] args) throws IOException {
        FocusBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("Focus API stand-in listening on " + backend.getUrl());
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one) with the given data file (null = the default). */
    public static FocusBackend start(int port, File dataFile) throws IOException {
        return new FocusBackend(port, dataFile);
    }

    private FocusBackend(int port, File dataFile) throws IOException {
        File file = dataFile != null ? dataFile : new File("stubs/backend/focusbackend/data.json");
        InputStream in = file.exists() ? new java.io.FileInputStream(file)
                : FocusBackend.class.getResourceAsStream("data.json");
        try (InputStream stream = in) {
            data = stream != null ? M.readTree(stream) : M.createObjectNode();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:34567/ */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What a user's collection holds now (tombstones included), e.g. entity(1, "note/note", uuid). */
    public synchronized JsonNode entity(long userId, String collection, String uuid) {
        Stored stored = collection(userId, collection).get(uuid);
        return stored == null ? null : stored.entity.deepCopy();
    }

    /** The stored feedback or exception reports ("feedback" / "exceptions"). */
    public synchronized List<JsonNode> records(String kind) {
        return new ArrayList<>("feedback".equals(kind) ? feedback : exceptionReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                if (data.path("pages").has(path)) { // the web pages (focus.web.url): privacy, agreement, about
                    reply = data.path("pages").path(path).asText().getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                } else if (path.startsWith("files/")) {
                    reply = files.get(path.substring(6));
                    if (reply == null) throw new HttpError(404, "Not found: " + path);
                    type = fileTypes.get(path.substring(6));
                } else {
                    reply = M.writeValueAsBytes(route(exchange, path, body));
                }
            }
        } catch (HttpError e) {
            code = e.code;
            reply = M.writeValueAsBytes(result(false, e.getMessage(), null));
        } catch (Exception e) {
            code = 500;
            reply = M.writeValueAsBytes(result(false, String.valueOf(e), null));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private Object route(HttpExchange exchange, String path, byte[] body) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        switch (path) { // the endpoints that need no bearer token
            case "signIn": {
                Account account = byUsername(form.get("username"));
                if (account == null || account.password == null || !account.password.equals(form.get("password"))) {
                    return result(false, "Wrong username or password", null);
                }
                return result(true, "", newToken(account));
            }
            case "register": {
                String mobile = form.get("mobile"), password = form.get("password");
                if (isBlank(mobile) || isBlank(password)) return result(false, "Mobile and password are required", null);
                if (byUsername(mobile) != null) return result(false, "This mobile number is already registered", null);
                Account account = newAccount(mobile, form.get("nickname"), 1);
                account.password = password;
                account.info.put("mobile", mobile);
                return result(true, "", account.info);
            }
            case "wxLogin":
                return externalLogin("wx:", form.get("code"), 2, "WeChat user");
            case "qqLogin":
                return externalLogin("qq:", form.get("openid"), 3, "QQ user");
            case "weiboLogin":
                return externalLogin("wb:", form.get("uid"), 4, "Weibo user");
            case "refreshToken": {
                Token old = refreshTokens.get(form.get("refreshToken"));
                Account account = old == null ? null : accounts.get(old.userId);
                if (account == null || !account.info.path("username").asText().equals(form.get("username"))) {
                    return result(false, "Invalid refresh token", null);
                }
                revoke(old);
                return result(true, "", newToken(account));
            }
            case "signOut":
                revoke(accessTokens.get(form.get("token")));
                return result(true, "", null);
            case "rest/app/appExceptionInfo/report":
                exceptionReports.add(M.readTree(body));
                return result(true, "", null);
            case "rest/app/getLastVersion":
                return data.path("appVersion");
            case "rest/settingItem/listByCategory": {
                ArrayNode items = M.createArrayNode();
                for (JsonNode item : data.path("settingItems")) {
                    if (item.path("categoryCode").asText().equals(form.get("categoryCode"))) items.add(item);
                }
                return items;
            }
        }
        Account me = bearer(exchange);
        switch (path) {
            case "rest/app/userInfo/loadUserInfo":
                return result(true, "", me.info);
            case "rest/app/userInfo/updateUser": {
                JsonNode user = M.readTree(body);
                for (String field : new String[]{"nickname", "gender", "signature", "mobile", "headImage"}) {
                    if (user.hasNonNull(field)) me.info.set(field, user.get(field));
                }
                return result(true, "", me.info);
            }
            case "rest/app/userInfo/changePassword":
                if (me.password == null || !me.password.equals(form.get("password"))) {
                    return result(false, "The current password is wrong", null);
                }
                if (isBlank(form.get("newPassword"))) return result(false, "The new password is empty", null);
                me.password = form.get("newPassword");
                return result(true, "Password changed", null);
            case "rest/app/userInfo/uploadAvatar": {
                String url = saveFile(exchange, multipartFile(contentType, body, "avatarFile"));
                me.info.put("headImage", url);
                return result(true, "", url);
            }
            case "rest/app/userInfo/removeUser":
                if (!me.info.path("username").asText().equals(form.get("username"))) {
                    return result(false, "Only your own account can be removed", null);
                }
                accounts.remove(me.id);
                store.remove(me.id);
                for (Token token : new ArrayList<>(accessTokens.values())) {
                    if (token.userId == me.id) revoke(token);
                }
                return result(true, "", null);
            case "rest/app/userFocusPower/getMyFocusPower":
                return focusPower(me);
            case "rest/app/feedback/submit": {
                ObjectNode entry = M.valueToTree(form);
                entry.put("userId", me.id).put("time", System.currentTimeMillis());
                feedback.add(entry);
                return result(true, "", null);
            }
            case "rest/app/file/upload": {
                JsonNode info = M.readTree(body);
                String content = info.path("content").asText("");
                Object[] file = {info.path("fileName").asText("file"), info.path("contentType").asText(null),
                        Base64.getDecoder().decode(content.replaceFirst("^data:[^,]*,", ""))};
                return result(true, "", saveFile(exchange, file));
            }
            case "rest/note/note/uploadFile":
                return result(true, "", saveFile(exchange, multipartFile(contentType, body, "file")));
            case "rest/note/noteTemplate/listAll":
                return data.path("noteTemplates");
        }
        Matcher matcher = SYNC_PATH.matcher(path);
        if (!matcher.matches() || !COLLECTIONS.contains(matcher.group(1))) throw new HttpError(404, "Not found: " + path);
        Map<String, Stored> collection = collection(me.id, matcher.group(1));
        switch (matcher.group(2)) {
            case "load": {
                long since = parseTime(M.valueToTree(form.get("startUpdateTime")));
                ArrayNode list = M.createArrayNode();
                for (Stored stored : collection.values()) {
                    if (stored.modified >= since) list.add(stored.entity);
                }
                return list;
            }
            case "update":
                return save(collection, M.createArrayNode().add(M.readTree(body)));
            default:
                return save(collection, M.readTree(body));
        }
    }

    /** Applies uploaded entities (all or none): a delete stays as a tombstone, an older copy loses to the stored one. */
    private Object save(Map<String, Stored> collection, JsonNode entities) {
        if (!entities.isArray()) return result(false, "An array of entities is expected", null);
        for (JsonNode entity : entities) {
            if (!entity.isObject() || isBlank(entity.path("uuid").asText(null))) {
                return result(false, "Every entity needs a uuid", null);
            }
        }
        for (JsonNode node : entities) {
            ObjectNode entity = (ObjectNode) node;
            entity.remove("new");
            JsonNode status = entity.path("syncStatus");
            boolean delete = "DELETE".equals(status.isInt() && status.asInt() >= 0 && status.asInt() < 4
                    ? STATUS[status.asInt()] : status.asText());
            entity.put("syncStatus", delete ? "DELETE" : "OK");
            Stored stored = collection.get(entity.get("uuid").asText());
            if (stored == null) {
                stored = new Stored();
                collection.put(entity.get("uuid").asText(), stored);
            }
            boolean tombstone = stored.entity != null && "DELETE".equals(stored.entity.path("syncStatus").asText());
            if (stored.entity == null || delete
                    || (!tombstone && parseTime(entity.path("updateTime")) >= parseTime(stored.entity.path("updateTime")))) {
                stored.entity = entity;
            }
            stored.modified = now();
        }
        return result(true, "", null);
    }

    private ObjectNode focusPower(Account me) {
        Map<Long, long[]> counts = new HashMap<>();
        for (Long id : accounts.keySet()) {
            counts.put(id, new long[]{live(id, "goal/workdiary"), live(id, "note/note")});
        }
        long[] mine = counts.get(me.id);
        int rank = 1;
        for (long[] other : counts.values()) {
            if (other[0] + other[1] > mine[0] + mine[1]) rank++;
        }
        ObjectNode power = M.createObjectNode();
        return power.put("id", me.id).put("updateTime", System.currentTimeMillis()).put("userId", me.id)
                .put("workDiaryCount", mine[0]).put("noteCount", mine[1]).put("rank", rank);
    }

    private long live(long userId, String collection) {
        return collection(userId, collection).values().stream()
                .filter(s -> !"DELETE".equals(s.entity.path("syncStatus").asText())).count();
    }

    private Map<String, Stored> collection(long userId, String name) {
        return store.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** A strictly increasing clock, so that a load from time t sees every change made at or after t. */
    private long now() {
        lastModified = Math.max(lastModified + 1, System.currentTimeMillis());
        return lastModified;
    }

    private Account bearer(HttpExchange exchange) {
        String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Token token = header.startsWith("Bearer ") ? accessTokens.get(header.substring(7).trim()) : null;
        Account account = token == null ? null : accounts.get(token.userId);
        if (account == null) throw new HttpError(401, "unauthorized");
        return account;
    }

    private Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (account.info.path("username").asText().equals(username)) return account;
        }
        return null;
    }

    private Account newAccount(String username, String nickname, int userType) {
        Account account = new Account();
        account.id = nextUserId++;
        account.info.put("id", account.id).put("username", username).put("nickname", nickname)
                .put("mobile", "").put("gender", 0).put("signature", "").put("headImage", "").put("userType", userType);
        accounts.put(account.id, account);
        return account;
    }

    /** Sign-in through another service: the identity is what that service handed the app (code, openid or uid). */
    private Object externalLogin(String prefix, String identity, int userType, String nickname) {
        if (isBlank(identity)) return result(false, "No identity was given", null);
        Account account = null;
        for (Account a : accounts.values()) {
            if ((prefix + identity).equals(a.identity)) account = a;
        }
        if (account == null) {
            account = newAccount(prefix + identity, nickname, userType);
            account.identity = prefix + identity;
        }
        return result(true, "", newToken(account));
    }

    private ObjectNode newToken(Account account) {
        Token token = new Token();
        token.access = UUID.randomUUID().toString();
        token.refresh = UUID.randomUUID().toString();
        token.userId = account.id;
        accessTokens.put(token.access, token);
        refreshTokens.put(token.refresh, token);
        return M.createObjectNode().put("access_token", token.access).put("token_type", "bearer")
                .put("refresh_token", token.refresh).put("expires_in", 315360000L).put("scope", "app");
    }

    private void revoke(Token token) {
        if (token == null) return;
        accessTokens.remove(token.access);
        refreshTokens.remove(token.refresh);
    }

    private String saveFile(HttpExchange exchange, Object[] file) {
        if (file == null) throw new HttpError(400, "No file was sent");
        String name = String.valueOf(file[0]).replaceAll("[^\\w.-]", "_");
        name = "f" + nextFileId++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(name, (byte[]) file[2]);
        fileTypes.put(name, file[1] != null ? (String) file[1] : "application/octet-stream");
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name;
    }

    /** The part of a multipart/form-data body with the given name: {file name, content type, bytes}. */
    private static Object[] multipartFile(String contentType, byte[] body, String partName) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so bytes survive
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"" + partName + "\"")) continue;
            String headers = part.substring(0, end);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            String content = part.substring(end + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            return new Object[]{fileName.find() ? fileName.group(1) : partName, type.find() ? type.group(1) : null,
                    content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        return null;
    }

    /** Epoch millis from a number, an ISO-8601 text or "yyyy-MM-dd[ HH:mm:ss]" in this machine's zone; else 0. */
    static long parseTime(JsonNode value) {
        if (value == null || value.isNull() || value.isMissingNode()) return 0;
        if (value.isNumber()) return value.asLong();
        String text = value.asText().trim();
        try {
            return text.matches("-?\\d+") ? Long.parseLong(text) : OffsetDateTime.parse(text).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(format).parse(text).getTime();
                } catch (java.text.ParseException ignored) {
                    // try the next format
                }
            }
            return 0;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static ObjectNode result(boolean success, String message, Object data) {
        ObjectNode result = M.createObjectNode().put("success", success).put("message", message);
        result.set("data", M.valueToTree(data));
        return result;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
