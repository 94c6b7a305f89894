package com.ellarel.rapidwright.edif;

/**
 * A net's connection to a port: of the instance inst, or of the net's own cell when inst is null.
 * index is the EDIF member index into a bus port (0 is the left bit), or -1 for a whole port.
 */
public record EDIFPortRef(EDIFPort port, int index, EDIFCellInst inst) {
}
