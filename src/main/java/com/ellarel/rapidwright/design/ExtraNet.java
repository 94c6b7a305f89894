/*
 * Holds one extra net entry as four fields with no checks. Design keeps a list of them, and its
 * setExtraNets turns a null list into an empty one.
 */
package com.ellarel.rapidwright.design;

/**
 * An extra net: a pin of a cell instance, written to the XDEF design data.
 */
public class ExtraNet {

    private String instanceName;

    private String terminalName;

    private String libCellType;

    /**
     * Stays 0 until set, and any int, even a negative one, is kept as given.
     */
    private int pinIndex;

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setLibCellType(String libCellType) {
        this.libCellType = libCellType;
    }

    public String getLibCellType() {
        return libCellType;
    }

    public void setPinIndex(int pinIndex) {
        this.pinIndex = pinIndex;
    }

    public int getPinIndex() {
        return pinIndex;
    }
}
