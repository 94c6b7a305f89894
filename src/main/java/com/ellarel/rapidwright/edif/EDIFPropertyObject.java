package com.ellarel.rapidwright.edif;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named netlist object that carries EDIF properties (kept in file order).
 */
public class EDIFPropertyObject {
    private final String name;
    private final Map<String, EDIFPropertyValue> properties = new LinkedHashMap<>();

    EDIFPropertyObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The live property map, name to value. */
    public Map<String, EDIFPropertyValue> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return name;
    }
}
