package com.ellarel.rapidwright.edif;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cell of a library: its interface (ports) and, unless it is a leaf, its contents (instances and
 * nets). The maps keep the order things were added, which is the order they are written.
 */
public class EDIFCell extends EDIFPropertyObject {
    private final EDIFLibrary library;
    final Map<String, EDIFPort> ports = new LinkedHashMap<>();
    final Map<String, EDIFCellInst> instances = new LinkedHashMap<>();
    final Map<String, EDIFNet> nets = new LinkedHashMap<>();

    /** Creates the cell and adds it to the library. */
    public EDIFCell(EDIFLibrary library, String name) {
        super(name);
        this.library = library;
        library.cells.put(name, this);
    }

    public EDIFLibrary getLibrary() {
        return library;
    }

    public boolean isLeaf() {
        return instances.isEmpty() && nets.isEmpty();
    }

    /** A bus port's name carries its range, e.g. createPort("d[3:0]", EDIFDirection.INPUT, 4). */
    public EDIFPort createPort(String name, EDIFDirection direction, int width) {
        EDIFPort port = new EDIFPort(name, direction, width);
        ports.put(name, port);
        return port;
    }

    public EDIFPort getPort(String name) {
        return ports.get(name);
    }

    public Collection<EDIFPort> getPorts() {
        return ports.values();
    }

    public EDIFCellInst createChildCellInst(String name, EDIFCell cellType) {
        EDIFCellInst inst = new EDIFCellInst(name, cellType);
        instances.put(name, inst);
        return inst;
    }

    public EDIFCellInst getCellInst(String name) {
        return instances.get(name);
    }

    public Collection<EDIFCellInst> getCellInsts() {
        return instances.values();
    }

    public EDIFNet createNet(String name) {
        EDIFNet net = new EDIFNet(name, this);
        nets.put(name, net);
        return net;
    }

    public EDIFNet getNet(String name) {
        return nets.get(name);
    }

    public Collection<EDIFNet> getNets() {
        return nets.values();
    }
}
