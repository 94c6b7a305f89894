package com.ellarel.rapidwright.edif;

import java.util.ArrayList;
import java.util.List;

/**
 * A net of a cell's contents with the port references it joins.
 */
public class EDIFNet extends EDIFPropertyObject {
    private final EDIFCell parent;
    private final List<EDIFPortRef> portRefs = new ArrayList<>();

    EDIFNet(String name, EDIFCell parent) {
        super(name);
        this.parent = parent;
    }

    /** The live list of port references. */
    public List<EDIFPortRef> getPortRefs() {
        return portRefs;
    }

    public EDIFPortRef createPortRef(String portName, EDIFCellInst inst) {
        return createPortRef(portName, -1, inst);
    }

    /**
     * Joins port portName of inst (of this net's cell if inst is null); index is the member index
     * into a bus port, -1 for a whole port.
     */
    public EDIFPortRef createPortRef(String portName, int index, EDIFCellInst inst) {
        EDIFPort port = (inst == null ? parent : inst.getCellType()).getPort(portName);
        if (port == null) {
            throw new IllegalArgumentException("No port " + portName + " on " + (inst == null ? parent : inst));
        }
        EDIFPortRef ref = new EDIFPortRef(port, index, inst);
        portRefs.add(ref);
        return ref;
    }
}
