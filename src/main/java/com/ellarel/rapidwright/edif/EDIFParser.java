/*
 * Turns EDIF text into an EDIFNetlist in two stages. First read(), skipSpace(), readList() and
 * readString() build a tree of lists, one character of lookahead at a time. Then parse() walks
 * that tree: each library or external list becomes a library, whose cells cell() builds, and each
 * design list sets the top cell and the netlist properties. The three maps link EDIF identifiers
 * to the objects built so far. cellRef() and portRef() resolve references only through these maps,
 * so a cell must be read before anything refers to it.
 */
package com.ellarel.rapidwright.edif;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads EDIF 2 0 0 text into an EDIFNetlist. The text is read into a tree of lists (String atoms
 * and strings, keywords lower-cased), then walked. A cell must be defined before it is used, as
 * EDIF requires.
 */
final class EDIFParser {
    private final Reader in;
    /**
     * A character pushed back after an atom, or -2 when there is none; -2 is used because -1
     * already means end of stream.
     */
    private int pending = -2;
    /**
     * These maps are keyed by the EDIF identifier (the part before any rename), because references
     * use identifiers while the objects carry the renamed names.
     */
    private final Map<String, EDIFLibrary> libraries = new HashMap<>();
    private final Map<EDIFLibrary, Map<String, EDIFCell>> cells = new HashMap<>();
    private final Map<EDIFCell, Map<String, EDIFPort>> ports = new HashMap<>();

    EDIFParser(Reader in) {
        this.in = in;
    }

    EDIFNetlist parse() throws IOException {
        if (skipSpace() != '(') {
            throw new IOException("Not EDIF: no '(' at the start");
        }
        List<Object> edif = readList();
        // readList() lower-cases the first atom, so a keyword written "EDIF" matches here.
        if (!"edif".equals(edif.get(0))) {
            throw new IOException("Not EDIF: starts with " + edif.get(0));
        }
        EDIFNetlist netlist = new EDIFNetlist(name(edif.get(1)));
        for (List<Object> l : children(edif, "library", "external")) {
            EDIFLibrary lib = netlist.addLibrary(name(l.get(1)));
            // Registered under its identifier so that a later libraryref can find it; cells in
            // later libraries can then refer to cells here.
            libraries.put(id(l.get(1)), lib);
            for (List<Object> c : children(l, "cell")) {
                cell(lib, c);
            }
        }
        // Every design list sets the top cell, so with several designs the last one wins. Its
        // cellref needs a libraryref, since no default library is passed.
        for (List<Object> d : children(edif, "design")) {
            netlist.setTopCell(cellRef(child(d, "cellref"), null));
            properties(d, netlist);
        }
        return netlist;
    }

    private void cell(EDIFLibrary lib, List<Object> l) throws IOException {
        EDIFCell cell = new EDIFCell(lib, name(l.get(1)));
        // Keyed by identifier for cellRef(); the first cell of a library creates its inner map.
        cells.computeIfAbsent(lib, k -> new HashMap<>()).put(id(l.get(1)), cell);
        Map<String, EDIFPort> portIds = new HashMap<>();
        ports.put(cell, portIds);
        for (List<Object> view : children(l, "view")) {
            for (List<Object> i : children(view, "interface")) {
                for (List<Object> p : children(i, "port")) {
                    Object spec = p.get(1);
                    int width = 1;
                    // (array d 4) gives spec d and width 4, and the name becomes "d[3:0]". When a
                    // rename already ends in "]", such as "d[3:0]", it is kept as is.
                    if (spec instanceof List<?> a && "array".equals(a.get(0))) {
                        spec = a.get(1);
                        width = Integer.parseInt((String) a.get(2));
                    }
                    String name = name(spec);
                    if (width > 1 && !name.endsWith("]")) {
                        name += "[" + (width - 1) + ":0]";
                    }
                    List<Object> dir = child(p, "direction");
                    // A port without a direction list is taken as INOUT.
                    EDIFPort port = cell.createPort(name, dir == null ? EDIFDirection.INOUT
                            : EDIFDirection.valueOf(((String) dir.get(1)).toUpperCase()), width);
                    portIds.put(id(spec), port);
                    properties(p, port);
                }
            }
            // Instance identifiers are scoped to this view. All contents lists are scanned for
            // instances before any net is read, so a net may name an instance that is declared
            // after it.
            Map<String, EDIFCellInst> instIds = new HashMap<>();
            for (List<Object> contents : children(view, "contents")) {
                for (List<Object> i : children(contents, "instance")) {
                    EDIFCellInst inst = cell.createChildCellInst(name(i.get(1)),
                            cellRef(child(child(i, "viewref"), "cellref"), lib));
                    instIds.put(id(i.get(1)), inst);
                    properties(i, inst);
                }
            }
            for (List<Object> contents : children(view, "contents")) {
                for (List<Object> n : children(contents, "net")) {
                    EDIFNet net = cell.createNet(name(n.get(1)));
                    for (List<Object> r : children(child(n, "joined"), "portref")) {
                        // Added directly, not through createPortRef(), because the port was found
                        // by identifier and not by name.
                        net.getPortRefs().add(portRef(cell, instIds, r));
                    }
                    properties(n, net);
                }
            }
            properties(view, cell);
        }
    }

    private EDIFCell cellRef(List<Object> ref, EDIFLibrary lib) throws IOException {
        if (ref == null) {
            throw new IOException("An instance or the design names no cellref");
        }
        List<Object> libRef = child(ref, "libraryref");
        // An explicit libraryref wins; otherwise the reference is resolved in the library of the
        // cell being read.
        if (libRef != null) {
            lib = libraries.get((String) libRef.get(1));
        }
        // A library that has no cells yet yields an empty map, so the lookup returns null and the
        // error below is thrown.
        EDIFCell cell = lib == null ? null : cells.getOrDefault(lib, Map.of()).get((String) ref.get(1));
        if (cell == null) {
            throw new IOException("Reference to an undefined cell: " + ref);
        }
        return cell;
    }

    private EDIFPortRef portRef(EDIFCell cell, Map<String, EDIFCellInst> instIds, List<Object> r)
            throws IOException {
        String portId;
        int index = -1;
        // (portref (member d 2)) refers to bit 2 of bus port d; a plain (portref d) keeps the
        // index at -1, meaning the whole port.
        if (r.get(1) instanceof List<?> member) {
            portId = (String) member.get(1);
            index = Integer.parseInt((String) member.get(2));
        } else {
            portId = (String) r.get(1);
        }
        List<Object> instRef = child(r, "instanceref");
        EDIFCellInst inst = instRef == null ? null : instIds.get((String) instRef.get(1));
        // An instanceref naming an unknown instance leaves inst null, which makes port null, so
        // the exception below is thrown.
        EDIFPort port = instRef == null ? ports.get(cell).get(portId)
                : inst == null ? null : ports.get(inst.getCellType()).get(portId);
        if (port == null) {
            throw new IOException("Reference to an undefined port or instance in " + cell + ": " + r);
        }
        return new EDIFPortRef(port, index, inst);
    }

    private static void properties(List<Object> l, EDIFPropertyObject o) {
        for (List<Object> p : children(l, "property")) {
            // Values start after the name; lists such as (owner ...) have no matching type and are
            // skipped. If several typed values are present, the last one overwrites the rest under
            // the same name.
            for (int i = 2; i < p.size(); i++) {
                if (p.get(i) instanceof List<?> v && v.size() > 1) {
                    EDIFPropertyValue.Type type = switch ((String) v.get(0)) {
                        case "string" -> EDIFPropertyValue.Type.STRING;
                        case "integer" -> EDIFPropertyValue.Type.INTEGER;
                        case "boolean" -> EDIFPropertyValue.Type.BOOLEAN;
                        default -> null;
                    };
                    if (type != null) {
                        Object value = v.get(1);
                        // A nested value such as (boolean (true)) stores the nested list's first
                        // atom, here "true".
                        o.getProperties().put(name(p.get(1)), new EDIFPropertyValue(type,
                                value instanceof List<?> b ? (String) b.get(0) : (String) value));
                    }
                }
            }
        }
    }

    /** The identifier of a name definition: id or (rename id "name"). */
    private static String id(Object spec) {
        return spec instanceof List<?> l ? (String) l.get(1) : (String) spec;
    }

    /** The name a name definition stands for: the rename string, else the id without its '&'. */
    private static String name(Object spec) {
        if (spec instanceof List<?> l) {
            return (String) l.get(2);
        }
        String id = (String) spec;
        // "&1" gives the name "1"; a rename such as (rename &a_0 "a[0]") gives the name "a[0]"
        // while id() keeps "&a_0".
        return id.startsWith("&") ? id.substring(1) : id;
    }

    @SuppressWarnings("unchecked")
    private static List<List<Object>> children(List<Object> l, String... keywords) {
        List<List<Object>> found = new ArrayList<>();
        if (l != null) {
            for (Object o : l) {
                // get(0) cannot fail, because readList() never returns an empty list.
                if (o instanceof List<?> c && List.of(keywords).contains(c.get(0))) {
                    found.add((List<Object>) c);
                }
            }
        }
        return found;
    }

    private static List<Object> child(List<Object> l, String keyword) {
        List<List<Object>> found = children(l, keyword);
        return found.isEmpty() ? null : found.get(0);
    }

    private int read() throws IOException {
        // A pushed-back character is returned once, then cleared, so the next call reads from the
        // stream.
        int c = pending == -2 ? in.read() : pending;
        pending = -2;
        return c;
    }

    private int skipSpace() throws IOException {
        int c;
        while (Character.isWhitespace(c = read())) {
        }
        return c;
    }

    /** Reads the rest of a list whose '(' was read; its keyword is lower-cased. */
    private List<Object> readList() throws IOException {
        List<Object> list = new ArrayList<>();
        for (int c = skipSpace(); c != ')'; c = skipSpace()) {
            if (c == -1) {
                throw new IOException("EDIF ends inside a list");
            } else if (c == '(') {
                list.add(readList());
            } else if (c == '"') {
                list.add(readString());
            } else {
                StringBuilder atom = new StringBuilder();
                // An atom ends at whitespace, a parenthesis, a quote or end of stream. In "abc)"
                // the atom is "abc", and the ')' is pushed back so that the loop above sees it and
                // closes the list.
                for (; c != -1 && c != '(' && c != ')' && c != '"' && !Character.isWhitespace(c); c = read()) {
                    atom.append((char) c);
                }
                pending = c;
                // Only the leading keyword is lower-cased; identifiers keep their case.
                list.add(list.isEmpty() ? atom.toString().toLowerCase() : atom.toString());
            }
        }
        // "()" becomes a list holding "", so that callers can always read element 0.
        if (list.isEmpty()) {
            list.add("");
        }
        return list;
    }

    /** Reads the rest of a string whose '"' was read, decoding %n% (or %n n%) character codes. */
    private String readString() throws IOException {
        StringBuilder s = new StringBuilder();
        for (int c = read(); c != '"'; c = read()) {
            if (c == -1) {
                throw new IOException("EDIF ends inside a string");
            } else if (c == '%') {
                StringBuilder codes = new StringBuilder();
                // A code run cut short by end of stream stops here; the next read() then returns
                // -1 again and the outer loop throws.
                for (c = read(); c != '%' && c != -1; c = read()) {
                    codes.append((char) c);
                }
                // Each whitespace-separated number becomes one character, so "%13 10%" adds two
                // characters; a non-number throws NumberFormatException.
                for (String code : codes.toString().trim().split("\\s+")) {
                    s.append((char) Integer.parseInt(code));
                }
            } else {
                s.append((char) c);
            }
        }
        return s.toString();
    }
}
