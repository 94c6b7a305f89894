package com.ellarel.rapidwright.design;

/**
 * An extra net group: a pin of a cell instance with a group flag, written to the XDEF design
 * data.
 */
public class ExtraNetGroup {

    private String instanceName;

    private String terminalName;

    private String libCellType;

    private boolean flag;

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

    public void setGroupFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getGroupFlag() {
        return flag;
    }
}
