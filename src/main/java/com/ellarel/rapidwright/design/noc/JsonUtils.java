package com.ellarel.rapidwright.design.noc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Utility class with methods to simplify JSON object creation.
 */
public final class JsonUtils implements Serializable {

    /**
     * Cached after the first successful lookup, so the reflective field search runs once.
     */
    private static Field orderedMapField = null;

    /**
     * Create a new instance of {@link JSONObject} and update the underlying
     * map to be a {@link LinkedHashMap} to preserve ordering across
     * marshaling and unmarshaling the object.
     * @return A new instance of {@link JSONObject} using a {@link LinkedHashMap}.
     */
    public static JSONObject newOrderedJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            if (orderedMapField == null) {
                // Replaces the private "map" field of org.json's JSONObject by reflection so keys
                // keep insertion order.
                orderedMapField = JSONObject.class.getDeclaredField("map");
                orderedMapField.setAccessible(true);
            }
            orderedMapField.set(obj, new LinkedHashMap<>());
        } catch (Exception e) {}
        return obj;
    }

    /**
     * Writes the JSON object to the stream, indented by two spaces per nesting level.
     */
    public static void writePretty(JSONObject json, OutputStream out) {
        String s = json.toString();
        char[] cArray = s.toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean inQuote = false;
        boolean escaped = false;
        String tabStr = "";
        for (int i = 0; i < cArray.length; i++) {
            switch (cArray[i]) {
            case '}':
            case ']':
                if (!inQuote) {
                    sb.append("\n");
                    // Each opening bracket adds two spaces and each closing one removes two, so
                    // the input must have balanced brackets outside strings.
                    tabStr = tabStr.substring(2);
                    sb.append(tabStr);
                }
                break;
            }
            sb.append(cArray[i]);
            // The character after a backslash inside a string is taken literally
            if (escaped) {
                escaped = false;
                continue;
            }
            switch (cArray[i]) {
                case '\\':
                    if (inQuote) escaped = true;
                    break;
                case '"':
                    inQuote = !inQuote;
                    break;
                case ',':
                    if (!inQuote) {
                        sb.append('\n');
                        sb.append(tabStr);
                    }
                    break;
                case ':':
                    if (!inQuote) sb.append(' ');
                    break;
                case '[':
                case '{':
                    if (inQuote) break;
                    // An empty array is written as "[]" on one line, with no indent change.
                    if (cArray[i+1] == ']') {
                        sb.append(cArray[++i]);
                        break;
                    }
                    tabStr += "  ";
                    sb.append('\n');
                    sb.append(tabStr);
                    break;
                default:
                    break;
            }
        }
        s = sb.toString();
        try {
            out.write(s.getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException("Exception while writing JSON.", e);
        }
    }
}
