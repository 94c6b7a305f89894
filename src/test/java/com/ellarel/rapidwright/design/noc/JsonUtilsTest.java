/*
 * Builds insertion-ordered JSON objects, checks that keys keep their put order, and checks that
 * writePretty prints nested objects and arrays with two-space indents and one member per line.
 */
package com.ellarel.rapidwright.design.noc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JsonUtilsTest {

    @Test
    void orderedObjectWritesPretty() {
        JSONObject inner = JsonUtils.newOrderedJSONObject().put("z", "a:b, {c}").put("a", "q\"]");
        JSONObject json = JsonUtils.newOrderedJSONObject().put("name", "t1").put("list",
                new JSONArray().put(1).put(new JSONArray())).put("inner", inner);
        assertEquals(List.of("name", "list", "inner"), List.copyOf(json.keySet()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonUtils.writePretty(json, out);
        // The colon, comma, braces and bracket inside strings stay as plain text, the inner quote
        // is escaped, and the empty array prints as [] on one line.
        assertEquals("{\n  \"name\": \"t1\",\n  \"list\": [\n    1,\n    []\n  ],\n  \"inner\": {\n"
                + "    \"z\": \"a:b, {c}\",\n    \"a\": \"q\\\"]\"\n  }\n}", out.toString());
    }
}
