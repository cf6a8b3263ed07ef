// Stands in for the app's web backend (and the beacon SDK's API and the weather feed, which the
// app also reaches over HTTP): a small working server on localhost, seeded from stubs/server/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: parses requests (query string, form body, multipart), hands them to {@link StubData}
 * or {@link StubMedia} and writes the answer. Every URL in an answer is built from the request's
 * Host header ("${base}" in the seed and in kept state).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    /** System property that points at another seed file. */
    public static final String SEED_PROPERTY = "stub.server.seed";
    private static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final String BASE = "${base}";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final StubMedia mMedia;
    private final StubData mData;
    private volatile boolean mLog;

    private StubServer(int port, JsonObject seed) throws IOException {
        mMedia = new StubMedia(seed);
        mData = new StubData(seed, mMedia);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on the port (0 = any free port), seeded from the seed file. */
    public static StubServer start(int port) {
        try {
            String seedPath = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
            String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            return new StubServer(port, JsonParser.parseString(seed).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start on port " + port, e);
        }
    }

    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.mLog = true;
        System.out.println("Stub backend listening on " + server.url());
        Thread.currentThread().join();
    }

    // ============================================= requests =====================================================

    /** One parsed request. Params hold the query string and the form or multipart body fields. */
    static final class Request {
        final String method;
        final List<String> path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final HttpExchange exchange;
        final String base;

        Request(HttpExchange exchange, List<String> path, String base) {
            this.method = exchange.getRequestMethod().toUpperCase();
            this.exchange = exchange;
            this.path = path;
            this.base = base;
        }

        String param(String key) {
            return params(key).isEmpty() ? null : params(key).get(0);
        }

        List<String> params(String key) {
            return params.containsKey(key) ? params.get(key) : Collections.<String>emptyList();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A file field of a multipart body. */
    static final class Part {
        final byte[] bytes;
        final String contentType;

        Part(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** An answer: status code, content type and body (bytes, or text whose "${base}" is replaced). */
    static final class Answer {
        final int code;
        final String type;
        final byte[] body;
        final String text;

        private Answer(int code, String type, byte[] body, String text) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.text = text;
        }

        static Answer json(int code, JsonElement json) {
            return new Answer(code, "application/json; charset=utf-8", null, GSON.toJson(json));
        }

        static Answer json(JsonElement json) {
            return json(200, json);
        }

        static Answer text(int code, String type, String text) {
            return new Answer(code, type, null, text);
        }

        static Answer bytes(String type, byte[] body) {
            return new Answer(200, type, body, null);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                answer = route(request);
            }
            if (mLog) {
                System.out.println(request.method + " " + exchange.getRequestURI() + " -> " + answer.code);
            }
            byte[] body = answer.body;
            if (body == null) {
                body = answer.text.replace(BASE, request.base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            exchange.sendResponseHeaders(answer.code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = ("{\"status\":\"error\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private Answer route(Request request) {
        List<String> path = request.path;
        if (path.isEmpty()) {
            return StubData.error(404, "Not found");
        }
        if (path.get(0).equals("media")) {
            return mMedia.serve(path.subList(1, path.size()));
        }
        // The first segment is the language ("de", "en", ...).
        List<String> rest = path.subList(1, path.size());
        if (!rest.isEmpty() && rest.get(0).equals("api")) {
            return mData.beaconApi(request, rest.subList(1, rest.size()));
        }
        if (!rest.isEmpty() && rest.get(0).equals("v2")) {
            rest = rest.subList(1, rest.size());
        }
        if (request.param("api_key") == null) {
            return StubData.error(200, "Missing api_key");
        }
        return mData.answer(request, rest);
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(decode(segment.replace("+", "%2B")));
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + exchange.getLocalAddress().getPort();
        }
        Request request = new Request(exchange, path, "http://" + host);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);

        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null && contentType.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), request);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(params, key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            int next = all.indexOf("\r\n" + delimiter, start);
            if (all.startsWith("--", start) || next < 0) {
                break;
            }
            String part = all.substring(start + 2, next);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerAttribute(head, "name");
                if (headerAttribute(head, "filename") != null) {
                    Matcher type = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(head);
                    request.files.put(name, new Part(content, type.find() ? type.group(1).trim() : "image/jpeg"));
                } else if (name != null) {
                    add(request.params, name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerAttribute(String head, String attribute) {
        Matcher matcher = Pattern.compile(";\\s*" + attribute + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
