// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request, response and multipart parsing.
 */
public final class Http {

    private Http() {
    }

    /** One uploaded part of a multipart/form-data body. */
    public static final class Part {
        public String name;
        public String filename;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Thrown by handlers to answer with an error status and a JSON message. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A finished answer other than a plain 200 JSON object. */
    public static final class Resp {
        int code = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(int code, JsonElement e) {
            Resp r = new Resp();
            r.code = code;
            r.body = Json.text(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(String contentType, byte[] data) {
            Resp r = new Resp();
            r.contentType = contentType;
            r.body = data;
            return r;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An incoming request, with the body and the signed-in user resolved lazily. */
    public static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        Model.Session session;
        Model.User user;
        private JsonObject json;
        private Map<String, Part> parts;

        Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = parseQuery(rawQuery);
            this.headers = headers;
            this.body = body;
        }

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** The body as a JSON object ({} when empty). */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? new JsonObject() : asObject(text);
            }
            return json;
        }

        /** The JSON model part of a multipart body. */
        JsonObject partJson(String name) {
            Part p = parts().get(name);
            if (p == null) {
                throw new Fail(400, "missing part " + name);
            }
            return asObject(p.text());
        }

        Part file(String name) {
            Part p = parts().get(name);
            return p == null || p.data.length == 0 ? null : p;
        }

        Map<String, Part> parts() {
            if (parts == null) {
                parts = parseMultipart(header("Content-Type"), body);
            }
            return parts;
        }

        private static JsonObject asObject(String text) {
            try {
                JsonElement e = Json.parse(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Fail(400, "body is not a JSON object");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body into its parts, keyed by part name. */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String boundary = headerParam(contentType, "boundary");
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/") || boundary == null) {
            throw new Fail(400, "expected multipart/form-data");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            Part part = readPart(body, start, end);
            if (part.name != null) {
                parts.put(part.name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static Part readPart(byte[] body, int start, int end) {
        Part part = new Part();
        int i = start;
        while (i < end) {
            int lineEnd = indexOf(body, new byte[]{'\n'}, i);
            if (lineEnd < 0 || lineEnd > end) {
                lineEnd = end;
            }
            String line = new String(body, i, lineEnd - i, StandardCharsets.UTF_8).trim();
            i = lineEnd + 1;
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                part.name = headerParam(value, "name");
                part.filename = headerParam(value, "filename");
            }
        }
        int from = Math.min(i, end);
        part.data = new byte[end - from];
        System.arraycopy(body, from, part.data, 0, end - from);
        return part;
    }

    /** Reads a parameter such as boundary=... or name="..." from a header value. */
    static String headerParam(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
