package com.ellarel.rapidwright.design;

/**
 * An extra net pin: a pin of a cell instance, written to the XDEF design data.
 */
public class ExtraNetPin {

    /** The label of the instance */
    private String instanceName;

    private String libCellType;

    private String terminalName;

    /** The instance and pin names as read; the XDEF writer does not write them */
    private String instName;

    private String pinName;

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setLibCellType(String libCellType) {
        this.libCellType = libCellType;
    }

    public String getLibCellType() {
        return libCellType;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setPinName(String pinName) {
        this.pinName = pinName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }
}
