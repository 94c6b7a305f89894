package com.ellarel.rapidwright.design.noc;

import com.ellarel.rapidwright.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable NoC slave: system address ranges for every slave, plus memory parameters, client
 * ports, port ids and interleave size for DDRC slaves.
 */
public class NOCSlave extends NOCClient implements Serializable {

    /**
     * Only DDRC controllers have memory parameters.
     */
    private TreeMap<String, String> memoryParams;

    /**
     * Client ports to which this NoC slave is connected.
     */
    private ArrayList<String> ports;

    /**
     * List of system address (start address, address range)
     * associated with this slave.
     */
    private ArrayList<Pair<String, String>> sysAddresses;

    /**
     * Map of client port name to allocated NoC port id.
     */
    private Map<String, Integer> portIds;

    /**
     * Interleave size across the ports of a DDRC slave; zero when not set.
     */
    private int interleaveSize;

    /**
     * Default constructor.
     */
    public NOCSlave() {
        super();
        initFields();
    }

    private void initFields() {
        ports = new ArrayList<>();
        sysAddresses = new ArrayList<>();
        portIds = new HashMap<>();
        interleaveSize = 0;
    }

    /**
     * Copy constructor.
     * @param other Slave to copy fields from.
     */
    public NOCSlave(NOCSlave other) {
        super(other);
        // The new lists are filled with the other slave's elements, so list changes don't affect
        // the other slave, but the Pair objects are shared.
        initFields();
        ports.addAll(other.ports);
        sysAddresses.addAll(other.sysAddresses);
        // Memory parameters, port ids and the interleave size are copied only for a DDRC slave;
        // otherwise memoryParams stays null.
        if (isDDRC()) {
            memoryParams = new TreeMap<>();
            memoryParams.putAll(other.memoryParams);
            portIds.putAll(other.portIds);
            interleaveSize = other.interleaveSize;
        }
    }

    /**
     * Constructor from a JSON representation.
     * @param obj JSON representation of the data for a NoC Slave.
     */
    public NOCSlave(JSONObject obj) {
        super(obj);
        ports = new ArrayList<>();
        sysAddresses = new ArrayList<>();
        portIds = new HashMap<>();

        // "SysAddresses" is required for every slave; org.json throws JSONException if it is
        // missing.
        JSONArray sysAddressesObjs = obj.getJSONArray("SysAddresses");
        for (int i = 0; i < sysAddressesObjs.length(); i++) {
            JSONObject sysAddressesObj = sysAddressesObjs.getJSONObject(i);
            String saSize = sysAddressesObj.getString("Size");
            sysAddresses.add(new Pair<>(sysAddressesObj.getString("Base"), saSize));
        }

        // "MemoryParams" and "Ports" are read, and required, only for DDRC slaves; other slaves
        // keep an empty port list.
        if (isDDRC()) {
            memoryParams = new TreeMap<>();
            JSONObject mpJson = obj.getJSONObject("MemoryParams");
            for (String name : mpJson.keySet()) {
                String value = mpJson.getString(name);
                memoryParams.put(name,value);
            }
            JSONArray portArray = obj.getJSONArray("Ports");
            for (int i = 0; i < portArray.length(); i++) {
                ports.add(portArray.getString(i));
            }
            // When absent, interleaveSize keeps its default of zero, which toJSON treats as not
            // set.
            if (obj.has("InterleaveSize"))
                interleaveSize = obj.getInt("InterleaveSize");
        }
    }

    public List<String> getPorts() {
        return ports;
    }

    /**
     * The port must already have an id; unboxing the missing value for an unknown port throws
     * NullPointerException.
     */
    public final int getPortId(String clientPort) {
        return portIds.get(clientPort);
    }

    public final void setPortId(String clientPort, int nocPortId) {
        // Ids are stored only for ports in the port list; other names are silently ignored.
        if (!ports.contains(clientPort)) return;
        portIds.put(clientPort, nocPortId);
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject obj = super.toJSON();
        obj.put("IsMaster", false);
        // "Ports" is written only when the list is non-empty.
        if (ports != null && !ports.isEmpty()) {
            JSONArray portArray = new JSONArray();
            for (String port : ports) {
                portArray.put(port);
            }
            obj.put("Ports", portArray);
        }
        JSONArray sysAddressesObjs = new JSONArray();
        for (Pair<String, String> p : sysAddresses) {
            JSONObject sysAddressesObj = JsonUtils.newOrderedJSONObject();
            sysAddressesObj.put("Base", p.getFirst());
            sysAddressesObj.put("Size", p.getSecond());
            sysAddressesObjs.put(sysAddressesObj);
        }
        obj.put("SysAddresses", sysAddressesObjs);
        // memoryParams is a TreeMap, so parameters are written in sorted key order into an
        // insertion-ordered object.
        if (isDDRC()) {
            JSONObject mpJson = JsonUtils.newOrderedJSONObject();
            for (Map.Entry<String,String> e : memoryParams.entrySet()) {
                mpJson.put(e.getKey(),e.getValue());
            }
            obj.put("MemoryParams", mpJson);
            // A zero size is omitted, matching the JSON constructor, which leaves zero when the
            // key is absent.
            if (interleaveSize != 0)
                obj.put("InterleaveSize", interleaveSize);
        }
        return obj;
    }

    /**
     * Returns the first connection whose source name matches, or null when none does.
     */
    public NOCConnection getConnectionFrom(String sourceClientName) {
        for (NOCConnection con : getConnections()) {
            if (con.getSource().getName().equals(sourceClientName))
                return con;
        }
        return null;
    }
}
