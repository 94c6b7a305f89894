package com.ellarel.rapidwright.design;

/**
 * An extra net: a pin of a cell instance, written to the XDEF design data.
 */
public class g {

    private String instanceName;

    private String terminalName;

    private String libCellType;

    private int pinIndex;

    public void b(String instanceName) {
        this.instanceName = instanceName;
    }

    public String b() {
        return instanceName;
    }

    public void a(String terminalName) {
        this.terminalName = terminalName;
    }

    public String a() {
        return terminalName;
    }

    public void c(String libCellType) {
        this.libCellType = libCellType;
    }

    public String c() {
        return libCellType;
    }

    public void a(int pinIndex) {
        this.pinIndex = pinIndex;
    }

    public int a_4() {
        return pinIndex;
    }
}
