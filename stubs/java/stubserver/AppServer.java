// Stand-in for the company-detail server and the app server: one small HTTP server on 127.0.0.1 over the
// data file /server/data.json (read afresh by each start; changes stay in memory); also serves the media
// files the IM messages point at.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the class-path resource /server/data.json when an instance is built, then answers HTTP
 * requests: paths under /media/ are served from the class-path resources /server/media/, and any
 * other path is looked up exactly in the endpoint map, with unknown paths getting 404. A matched
 * endpoint gets the parsed JSON body, or an empty object when the body is not a JSON object, along
 * with the user id that ImServer.checkToken gives for the X-Token header. Its reply is sent as
 * UTF-8 JSON with status 200, and that reply holds a result only when the code is SUCCESS.
 * Password changes and conversation settings are kept in memory only.
 */
public class AppServer {
    /** Path prefix of the media files the messages point at: <base URL>/media/<name>. */
    private static final String MEDIA = "/media/";
    private static final int SUCCESS = 10000;
    private static final int COMPANY_UNKNOWN = 10101;
    private static final int USER_PASSWORD_NOT_MATCH = 10201;
    private static final int OLD_PASSWORD_INVALID = 10202;
    private static final int PASSWORD_FORMAT_ERROR = 10203;
    private static final int TOKEN_INVALID = 10204;
    private static final int CONVERSATION_TARGET_UNKNOWN = 10301;

    /** One endpoint: the request's JSON body (empty for a GET) and the caller's user id (null without a valid token) give the reply. */
    private interface Endpoint {
        JsonObject handle(JsonObject body, String userId);
    }

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    /** Conversation settings by user, conversation and name ("top", "mute"). */
    private final Map<String, Boolean> mConversationSettings = new HashMap<>();

    private AppServer(HttpServer server) throws IOException {
        mServer = server;
        try (Reader reader = new InputStreamReader(AppServer.class.getResourceAsStream("/server/data.json"),
                StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mEndpoints.put("/easic/company/detail", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                JsonObject company = find("companies", "company_name", body.get("company_name").getAsString());
                if (company == null) {
                    return reply(COMPANY_UNKNOWN, null);
                }
                JsonObject result = company.deepCopy();
                result.remove("id");
                result.addProperty("api_url", getBaseUrl() + "/api");
                return reply(SUCCESS, result);
            }
        });
        mEndpoints.put("/api/configuration", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                return reply(SUCCESS, mData.get("config"));
            }
        });
        mEndpoints.put("/api/user/login", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                JsonObject account = find("accounts", "account", body.get("account").getAsString());
                if (account == null || !account.get("password").equals(body.get("password"))) {
                    return reply(USER_PASSWORD_NOT_MATCH, null);
                }
                JsonObject result = new JsonObject();
                result.add("user_id", account.get("user_id"));
                result.addProperty("token", ImServer.getToken(account.get("user_id").getAsString()));
                result.add("first_login", account.get("first_login"));
                return reply(SUCCESS, result);
            }
        });
        mEndpoints.put("/api/user/change_password", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                if (userId == null) {
                    return reply(TOKEN_INVALID, null);
                }
                JsonObject account = find("accounts", "user_id", userId);
                String password = body.get("new_password").getAsString();
                if (!account.get("password").equals(body.get("old_password"))) {
                    return reply(OLD_PASSWORD_INVALID, null);
                }
                if (password.length() < 8 || password.length() > 16) {
                    return reply(PASSWORD_FORMAT_ERROR, null);
                }
                account.addProperty("password", password);
                account.addProperty("first_login", false);
                return reply(SUCCESS, null);
            }
        });
        // The three sync stages of a login
        mEndpoints.put("/api/sync/staff", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                return reply(userId == null ? TOKEN_INVALID : SUCCESS, mData.get("staff"));
            }
        });
        mEndpoints.put("/api/sync/organization", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                JsonObject result = new JsonObject();
                result.add("companies", mData.get("companies"));
                result.add("departments", mData.get("departments"));
                return reply(userId == null ? TOKEN_INVALID : SUCCESS, result);
            }
        });
        mEndpoints.put("/api/sync/relations", new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                return reply(userId == null ? TOKEN_INVALID : SUCCESS,
                        mData.getAsJsonObject("relations").get(String.valueOf(userId)));
            }
        });
        mEndpoints.put("/api/conversation/top", conversationSetting("top"));
        mEndpoints.put("/api/conversation/mute", conversationSetting("mute"));
    }

    /** Saves one conversation setting of the user: the target must be a staff member. */
    private Endpoint conversationSetting(final String name) {
        return new Endpoint() {
            @Override
            public JsonObject handle(JsonObject body, String userId) {
                if (userId == null) {
                    return reply(TOKEN_INVALID, null);
                }
                JsonElement target = body.get("target_id");
                if (target == null || !target.isJsonPrimitive()
                        || find("staff", "user_id", target.getAsString()) == null) {
                    return reply(CONVERSATION_TARGET_UNKNOWN, null);
                }
                mConversationSettings.put(userId + "/" + body.get("type") + "/" + target.getAsString() + "/" + name,
                        body.get(name).getAsBoolean());
                return reply(SUCCESS, null);
            }
        };
    }

    /** Starts the server on 127.0.0.1 at the port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AppServer appServer = new AppServer(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                appServer.serve(exchange);
            }
        });
        server.start();
        return appServer;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith(MEDIA)) {
            serveMedia(exchange, exchange.getRequestURI().getPath().substring(MEDIA.length()));
            return;
        }
        Endpoint endpoint = mEndpoints.get(exchange.getRequestURI().getPath());
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonElement body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader);
        }
        String userId = ImServer.checkToken(exchange.getRequestHeaders().getFirst("X-Token"));
        byte[] reply = endpoint.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), userId)
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Sends the class-path resource /server/media/<name>, with its length. */
    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        InputStream in = AppServer.class.getResourceAsStream("/server/media/" + name);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        try (InputStream file = in) {
            byte[] buffer = new byte[8192];
            for (int n = file.read(buffer); n != -1; n = file.read(buffer)) {
                media.write(buffer, 0, n);
            }
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, media.size());
        try (OutputStream out = exchange.getResponseBody()) {
            media.writeTo(out);
        }
    }

    /** The entry of the data array whose field equals the value, or null. */
    private JsonObject find(String array, String field, String value) {
        for (JsonElement entry : mData.getAsJsonArray(array)) {
            if (entry.getAsJsonObject().get(field).getAsString().equals(value)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int code, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        if (code == SUCCESS && result != null) {
            reply.add("result", result);
        }
        return reply;
    }
}
