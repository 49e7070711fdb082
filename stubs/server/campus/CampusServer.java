/* Stand-in: the campus card servers (the centre, the school server and the LDAP host) in one small
 * in-process HTTP server, for tests and the start command. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, so every host the code names arrives here; requests are told apart
 * by path. Accounts, sessions and codes live in memory.
 */
package campus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CampusServer {
    /** The school code the app asks for, its name and its server. */
    public static final String SCHOOL_CODE = "14";
    public static final String SCHOOL_NAME = "示范学院";
    public static final String SCHOOL_URL = "http://ecard.school.example";

    public interface Endpoint {
        /** Returns a String (sent as it is), a Reply, or an object sent as JSON. */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> form;
        public final HttpExchange exchange;
        /** The account of the request key; null on endpoints that need none. */
        public Account account;

        Request(Map<String, String> form, HttpExchange exchange) {
            this.form = form;
            this.exchange = exchange;
        }

        public String param(String name) {
            return form.get(name);
        }
    }

    public static class Reply {
        final int status;
        final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();
    static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** Login token to account. */
    final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
    /** Tokens issued to the LDAP service account. */
    final Map<String, Boolean> ldapTokens = new ConcurrentHashMap<String, Boolean>();
    /** The last code sent to each phone number or email address. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private final Map<String, Boolean> keyed = new ConcurrentHashMap<String, Boolean>();
    private HttpServer server;

    public CampusServer() {
        LoginEndpoints.register(this);
        PhoneEndpoints.register(this);
        SecurityEndpoints.register(this);
        PasswordEndpoints.register(this);
        RecoveryEndpoints.register(this);
        CardEndpoints.register(this);
        PayEndpoints.register(this);
        SchoolEndpoints.register(this);
    }

    /** An endpoint that only answers requests that carry a valid request key (else 401). */
    public void onSignedIn(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        keyed.put(path, true);
    }

    /** An endpoint that anyone may call; returns the one it replaces. */
    public Endpoint on(String path, Endpoint endpoint) {
        return routes.put(path, endpoint);
    }

    public Account addAccount(String userid, String password, String accname) {
        Account account = new Account(userid, password, accname, "g" + userid);
        accounts.put(userid, account);
        return account;
    }

    /** Signs the account in as /oauth2/loginbythird does and returns the new token. */
    public String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** The account whose gid and token the request key encodes, or null. */
    Account accountOfKey(String key) {
        if (key == null) {
            return null;
        }
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (Map.Entry<String, Account> session : sessions.entrySet()) {
            if (plain.equals(session.getValue().gid + session.getKey())) {
                return session.getValue();
            }
        }
        return null;
    }

    public static Map<String, Object> ret(String retcode, String retmsg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("retcode", retcode);
        reply.put("retmsg", retmsg);
        return reply;
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public CampusServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            Request request = new Request(parseForm(exchange), exchange);
            if (endpoint == null) {
                status = 404;
                body = "";
            } else if (keyed.containsKey(path)
                    && (request.account = accountOfKey(exchange.getRequestHeaders().getFirst("Request-Key"))) == null) {
                status = 401;
                body = "";
            } else {
                Object reply = endpoint.handle(request);
                if (reply instanceof Reply) {
                    status = ((Reply) reply).status;
                    body = ((Reply) reply).body;
                } else {
                    body = reply instanceof String ? (String) reply : GSON.toJson(reply);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
