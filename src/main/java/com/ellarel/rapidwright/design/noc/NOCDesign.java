package com.ellarel.rapidwright.design.noc;

import com.ellarel.rapidwright.design.Design;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The NoC data of a design: the traffic specification (the NTS checkpoint entry) and, once
 * routed, the routing (NCR); both JSON, kept in the order read.
 */
public class NOCDesign {

    private JSONObject trafficSpec;

    /** Null until routed data is read */
    private JSONObject routes;

    /**
     * An empty NoC design of design.
     */
    public NOCDesign(Design design) {
    }

    /**
     * Reads the traffic specification.
     */
    public void readTrafficSpec(InputStream in) {
        trafficSpec = (JSONObject) readOrdered(new JSONTokener(in));
    }

    /**
     * Reads the routed NoC data.
     */
    public void readRoutes(InputStream in) {
        routes = (JSONObject) readOrdered(new JSONTokener(in));
    }

    /**
     * Writes the traffic specification; out stays open.
     */
    public void writeTrafficSpec(OutputStream out) {
        JsonUtils.writePretty(trafficSpec, out);
    }

    /**
     * Writes the routed NoC data; out stays open.
     */
    public void writeRoutes(OutputStream out) {
        JsonUtils.writePretty(routes, out);
    }

    public boolean isRouted() {
        return routes != null;
    }

    /**
     * Reads the next JSON value, with objects that keep their keys in the order read.
     */
    private static Object readOrdered(JSONTokener t) {
        char c = t.nextClean();
        if (c == '{') {
            JSONObject o = JsonUtils.newOrderedJSONObject();
            if (t.nextClean() != '}') {
                t.back();
                do {
                    String key = t.nextValue().toString();
                    t.nextClean(); // ':'
                    o.put(key, readOrdered(t));
                } while (t.nextClean() == ',');
            }
            return o;
        }
        if (c == '[') {
            JSONArray a = new JSONArray();
            if (t.nextClean() != ']') {
                t.back();
                do {
                    a.put(readOrdered(t));
                } while (t.nextClean() == ',');
            }
            return a;
        }
        t.back();
        return t.nextValue();
    }
}
