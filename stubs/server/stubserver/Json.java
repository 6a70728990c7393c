// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Small helpers for building and reading Gson trees.
 */
public final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Builds an object from key/value pairs; null values are left out. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement v = el(kv[i + 1]);
            if (v != null) {
                o.add((String) kv[i], v);
            }
        }
        return o;
    }

    public static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            JsonElement v = el(item);
            if (v != null) {
                a.add(v);
            }
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return null;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return a((Collection<?>) v);
        }
        return GSON.toJsonTree(v);
    }

    public static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    public static JsonObject obj(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) {
            return null;
        }
        return o.getAsJsonObject(key);
    }

    public static JsonArray arr(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
            return new JsonArray();
        }
        return o.getAsJsonArray(key);
    }

    public static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && s.equalsIgnoreCase("true");
    }

    public static String text(JsonElement e) {
        return GSON.toJson(e);
    }
}
