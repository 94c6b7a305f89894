package com.ellarel.rapidwright.edif;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named library of cells (a new EDIFCell adds itself here).
 */
public class EDIFLibrary {
    private final String name;
    final Map<String, EDIFCell> cells = new LinkedHashMap<>();

    EDIFLibrary(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public EDIFCell getCell(String name) {
        return cells.get(name);
    }

    public Collection<EDIFCell> getCells() {
        return cells.values();
    }
}
