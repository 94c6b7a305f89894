/*
 * Writes an EDIF header with the current local time, then every library and its cells, then a
 * design section that points at the top cell and carries the netlist properties plus PART. def
 * records the identifier of each library, cell, port and instance in ids, and every later cellref,
 * libraryref, instanceref and portref looks it up there, so an object must be defined before it is
 * referenced. The two order methods ensure this by putting libraries used by instances first and,
 * within a library, instantiated cells before the cells that contain them. Identifiers are made
 * unique per scope through the used sets passed to def.
 */
package com.ellarel.rapidwright.edif;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Writes an EDIFNetlist as EDIF 2 0 0 text in the layout of write_edif. A name that is not a plain
 * identifier is written as (rename id "name"); each library's cells come after the cells they use.
 */
final class EDIFWriter {
    /**
     * A name outside this pattern is turned into an identifier by def and written with a rename.
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");

    /**
     * Not closed here; write only flushes it at the end.
     */
    private final Writer out;
    /** The identifier each library, cell, port and instance was written with. */
    private final Map<Object, String> ids = new HashMap<>();

    EDIFWriter(Writer out) {
        this.out = out;
    }

    void write(EDIFNetlist netlist, String part) throws IOException {
        // The netlist name gets its own fresh scope and is not remembered, so the design section
        // below reuses the string directly.
        String name = def(null, netlist.getName(), new HashSet<>());
        LocalDateTime t = LocalDateTime.now();
        line(0, "(edif " + name);
        line(2, "(edifversion 2 0 0)");
        line(2, "(edifLevel 0)");
        line(2, "(keywordmap (keywordlevel 0))");
        line(2, "(status");
        line(4, "(written");
        line(6, String.format("(timeStamp %04d %02d %02d %02d %02d %02d)", t.getYear(), t.getMonthValue(),
                t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond()));
        line(6, "(program \"EDIFTools\")");
        line(4, ")");
        line(2, ")");
        // Library identifiers share one scope across the whole netlist, while cellIds below is
        // fresh for each library, so cell identifiers are unique only within their library.
        Set<String> libIds = new HashSet<>();
        List<EDIFLibrary> libraries = new ArrayList<>();
        Set<EDIFLibrary> doneLibraries = new HashSet<>();
        for (EDIFLibrary lib : netlist.getLibraries()) {
            order(lib, doneLibraries, libraries);
        }
        for (EDIFLibrary lib : libraries) {
            line(2, "(Library " + def(lib, lib.getName(), libIds));
            line(4, "(edifLevel 0)");
            line(4, "(technology (numberDefinition ))");
            Set<String> cellIds = new HashSet<>();
            List<EDIFCell> ordered = new ArrayList<>();
            Set<EDIFCell> done = new HashSet<>();
            // Cells of other libraries are skipped by order's library check, since their library
            // was written earlier.
            for (EDIFCell cell : lib.getCells()) {
                order(cell, lib, done, ordered);
            }
            for (EDIFCell cell : ordered) {
                cell(cell, cellIds);
            }
            line(2, ")");
        }
        EDIFCell top = netlist.getTopCell();
        if (top != null) {
            line(2, "(design " + name);
            // Both lookups rely on the identifiers recorded when the top cell and its library were
            // defined above.
            line(4, "(cellref " + ids.get(top) + " (libraryref " + ids.get(top.getLibrary()) + "))");
            // A copy, so adding PART does not change the netlist's own map; a PART already present
            // keeps its position and only gets the new value.
            Map<String, EDIFPropertyValue> properties = new LinkedHashMap<>(netlist.getProperties());
            if (part != null) {
                properties.put("PART", new EDIFPropertyValue(EDIFPropertyValue.Type.STRING, part));
            }
            properties(4, properties);
            line(2, ")");
        }
        line(0, ")");
        out.flush();
    }

    /** Adds the libraries whose cells lib uses, then lib, to ordered, each once. */
    private static void order(EDIFLibrary lib, Set<EDIFLibrary> done, List<EDIFLibrary> ordered) {
        // Marking the library before recursing also ends the recursion when libraries use each
        // other in a cycle.
        if (!done.add(lib)) {
            return;
        }
        for (EDIFCell cell : lib.getCells()) {
            for (EDIFCellInst inst : cell.getCellInsts()) {
                order(inst.getCellType().getLibrary(), done, ordered);
            }
        }
        ordered.add(lib);
    }

    /** Adds the cells of lib that cell uses, then cell, to ordered, each once. */
    private static void order(EDIFCell cell, EDIFLibrary lib, Set<EDIFCell> done, List<EDIFCell> ordered) {
        // Cells of another library are left to that library's own pass.
        if (cell.getLibrary() != lib || !done.add(cell)) {
            return;
        }
        for (EDIFCellInst inst : cell.getCellInsts()) {
            order(inst.getCellType(), lib, done, ordered);
        }
        ordered.add(cell);
    }

    private void cell(EDIFCell cell, Set<String> cellIds) throws IOException {
        line(4, "(cell " + def(cell, cell.getName(), cellIds) + " (celltype GENERIC)");
        line(6, "(view netlist (viewtype NETLIST)");
        line(8, "(interface");
        Set<String> portIds = new HashSet<>();
        for (EDIFPort port : cell.getPorts()) {
            // A bus such as "d[3:0]" of width 4 is defined by its base name and renamed to the
            // full name: (array (rename d "d[3:0]") 4).
            String spec = port.isBus() ? "(array " + def(port, port.getBusName(), portIds, port.getName())
                    + " " + port.getWidth() + ")" : def(port, port.getName(), portIds);
            item(10, "(port " + spec + " (direction " + port.getDirection() + ")", port);
        }
        line(8, ")");
        // Leaf cells get only an interface, with no contents section.
        if (!cell.isLeaf()) {
            line(8, "(contents");
            Set<String> instIds = new HashSet<>();
            for (EDIFCellInst inst : cell.getCellInsts()) {
                EDIFCell type = inst.getCellType();
                item(10, "(instance " + def(inst, inst.getName(), instIds) + " (viewref netlist (cellref "
                        + ids.get(type) + " (libraryref " + ids.get(type.getLibrary()) + ")))", inst);
            }
            // Nets have their own scope apart from instances, and def gets null because nothing
            // refers back to a net.
            Set<String> netIds = new HashSet<>();
            for (EDIFNet net : cell.getNets()) {
                line(10, "(net " + def(null, net.getName(), netIds) + " (joined");
                for (EDIFPortRef ref : net.getPortRefs()) {
                    // A whole-port reference uses the port's identifier alone; a bit uses (member
                    // id index), where index 0 is the bus's left bit, so index 0 of "d[3:0]" is
                    // d[3].
                    String port = ref.index() < 0 ? ids.get(ref.port())
                            : "(member " + ids.get(ref.port()) + " " + ref.index() + ")";
                    line(12, "(portref " + port
                            + (ref.inst() == null ? "" : " (instanceref " + ids.get(ref.inst()) + ")") + ")");
                }
                line(11, ")");
                properties(12, net.getProperties());
                line(10, ")");
            }
            line(8, ")");
        }
        properties(8, cell.getProperties());
        line(6, ")");
        line(4, ")");
    }

    /** Writes head, then the object's properties and the closing ')'. */
    private void item(int indent, String head, EDIFPropertyObject o) throws IOException {
        // With no properties the closing parenthesis goes on the head's own line.
        if (o.getProperties().isEmpty()) {
            line(indent, head + ")");
        } else {
            line(indent, head);
            properties(indent + 2, o.getProperties());
            line(indent, ")");
        }
    }

    private void properties(int indent, Map<String, EDIFPropertyValue> properties) throws IOException {
        // Property names are made unique only within this one map.
        Set<String> used = new HashSet<>();
        for (Map.Entry<String, EDIFPropertyValue> e : properties.entrySet()) {
            EDIFPropertyValue v = e.getValue();
            String value = switch (v.type()) {
                case STRING -> "(string " + quote(v.value()) + ")";
                case INTEGER -> "(integer " + v.value() + ")";
                // The stored text goes inside parentheses, so "true" becomes (boolean (true));
                // INTEGER text is written as is.
                case BOOLEAN -> "(boolean (" + v.value() + "))";
            };
            line(indent, "(property " + def(null, e.getKey(), used) + " " + value + ")");
        }
    }

    private String def(Object o, String name, Set<String> used) {
        return def(o, name, used, name);
    }

    /**
     * The name definition of o: an identifier made from base, unique among used and remembered
     * for o, renamed to name when the two differ.
     */
    private String def(Object o, String base, Set<String> used, String name) {
        // For example "a.b" becomes "a_b", and "1x" or "_x", which do not start with a letter, get
        // a '&' prefix, giving "&1x" and "&_x".
        String id = base;
        if (!IDENTIFIER.matcher(id).matches()) {
            id = id.replaceAll("[^A-Za-z0-9_]", "_");
            if (!Character.isLetter(id.charAt(0))) {
                id = "&" + id;
            }
        }
        String unique = id;
        // used.add fails while the candidate is taken, so a second "a_b" becomes "a_b_1" and a
        // third "a_b_2".
        for (int i = 1; !used.add(unique); i++) {
            unique = id + "_" + i;
        }
        // A null object is only checked for uniqueness, not remembered for later references.
        if (o != null) {
            ids.put(o, unique);
        }
        // For instance "a.b" is written as (rename a_b "a.b").
        return unique.equals(name) ? unique : "(rename " + unique + " " + quote(name) + ")";
    }

    /** Quotes s, writing '"', '%' and control characters as EDIF %code% escapes. */
    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            // The decimal character code goes between percent signs, so a double quote becomes
            // %34%; characters from space upward, including non-ASCII ones, pass through
            // unchanged.
            if (c == '"' || c == '%' || c < ' ') {
                q.append('%').append((int) c).append('%');
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    private void line(int indent, String text) throws IOException {
        // Each line is padded with indent spaces and ends with a bare '\n'.
        out.write(" ".repeat(indent));
        out.write(text);
        out.write('\n');
    }
}
