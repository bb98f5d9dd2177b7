/*
 * Wraps two Gson instances created once at class load and shared by every caller. The default
 * instance backs toJson and the plain fromJson methods. The other reads and writes only fields
 * marked with the Expose annotation; it backs toJsonTree and the methods with Exposed in their
 * name. parseList reads a JSON array and hands each element's text to a caller's ItemParser,
 * giving an all-or-nothing list.
 */
package cn.zensaro.storage;

import cn.zensaro.common.log.Logger;
import cn.zensaro.support.google.gson.Gson;
import cn.zensaro.support.google.gson.GsonBuilder;
import cn.zensaro.support.google.gson.JsonArray;
import cn.zensaro.support.google.gson.JsonElement;
import cn.zensaro.support.google.gson.JsonSyntaxException;
import cn.zensaro.support.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class JsonUtils {
    private static final String[] strings;
    /**
     * Gson instances may be shared across threads, so one static copy serves every call.
     */
    private static Gson gson;
    private static Gson exposeGson;

    /**
     * Uses the Expose-only instance, so unannotated fields are absent from the tree, whereas both
     * fromJsonTree overloads read trees with the default instance.
     */
    public static JsonElement toJsonTree(Object object) {
        return exposeGson.toJsonTree(object);
    }

    public static <T> T fromJsonTree(JsonElement jsonTree, TypeToken<T> token) {
        return gson.fromJson(jsonTree, token.getType());
    }

    public static <T> T fromJsonTree(JsonElement jsonTree, Class<T> classOfT) {
        return gson.fromJson(jsonTree, classOfT);
    }

    public static <T> T fromJson2(String json, TypeToken<T> token) {
        return gson.fromJson(json, token.getType());
    }

    public static <T> T fromJson3(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Returns null when the input parses to null, when any item parser returns null, or when
     * anything throws; an empty JSON array gives an empty list. Example: [1,2] with a parser
     * returning null for 2 yields null, not a one-item list.
     */
    public static <T> Collection<T> parseList(String json, JsonUtils.ItemParser<T> itemParser) {
        Collection<T> result = null;

        try {
            JsonArray array = fromJson3(json, JsonArray.class);
            if(array == null) {
                return result;
            }

            result = new ArrayList<>();

            for(JsonElement jsonElement : array) {
                // Each element is written back to text so the parser receives a standalone JSON
                // string.
                T target = itemParser.fromJson(jsonElement.toString());
                if(target == null) {
                    result = null;
                    break;
                }

                result.add(target);
            }
        } catch (Exception e) {
            // Exceptions are logged and turned into a null result rather than propagated.
            Logger.error(strings[0], new StringBuilder(strings[1]).append(e.getMessage()).toString());
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static Map<String, String> parseStringMap(String json) throws JsonSyntaxException {
        // Gson turns number and boolean values into strings, but nested objects or arrays raise
        // JsonSyntaxException, which is left to the caller.
        return (Map)gson.fromJson(json, (new TypeToken<Map<String, String>>() {}).getType());
    }

    public static <T> T fromJsonExposed(String json, TypeToken<T> token) {
        return exposeGson.fromJson(json, token.getType());
    }

    public static <T> T fromJsonExposed(String json, Class<T> classOfT) {
        return exposeGson.fromJson(json, classOfT);
    }

    public static String toJsonExposed(Object object) {
        return exposeGson.toJson(object);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XOR-ed with a key that repeats every five positions
            do {
                int mod = index % 5;
                chars[index] = (char) (chars[index] ^ (mod == 0 ? 41 : mod == 1 ? 33 : mod == 2 ? 36 : mod == 3 ? 96 : 22));
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        gson = (new GsonBuilder()).create();
        // This builder makes the instance skip every field lacking Expose, both when writing and
        // when reading.
        exposeGson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    }

    public interface ItemParser<T> {
        T fromJson(String json);
    }
}
