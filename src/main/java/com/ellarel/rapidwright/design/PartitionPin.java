package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Tile;

/**
 * A partition pin: a top-level terminal (a port) or a pin of a cell instance, optionally on a
 * tile wire.
 */
public class PartitionPin {

    private final Tile tile;

    /** -1 for none */
    private final int wire;

    private final boolean fixed;

    /** The reader's route-thru flag; it is written back as the wire-fixed flag */
    private final boolean wireFixed;

    private String instanceName;

    private String terminalName;

    private String libCellName;

    public PartitionPin(Tile tile, int wire, boolean fixed, boolean wireFixed) {
        this.tile = tile;
        this.wire = wire;
        this.fixed = fixed;
        this.wireFixed = wireFixed;
    }

    /**
     * Sets the cell instance name.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Sets the terminal name, or the instance pin name.
     */
    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    /**
     * Sets the library cell type of the instance.
     */
    public void setLibCellName(String libCellName) {
        this.libCellName = libCellName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getLibCellName() {
        return libCellName;
    }

    public Tile getTile() {
        return tile;
    }

    public String getTileName() {
        return tile == null ? null : tile.getName();
    }

    public String getWireName() {
        return tile == null || wire < 0 ? null : tile.getWireName(wire);
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isWireFixed() {
        return wireFixed;
    }

    /**
     * True for a terminal, which names no instance.
     */
    public boolean isPort() {
        return instanceName == null;
    }
}
