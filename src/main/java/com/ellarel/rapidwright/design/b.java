package com.ellarel.rapidwright.design;

/**
 * An extra net pin: a pin of a cell instance, written to the XDEF design data.
 */
public class b {

    /** The label of the instance */
    private String instanceName;

    private String libCellType;

    private String terminalName;

    /** The instance and pin names as read; the XDEF writer does not write them */
    private String instName;

    private String pinName;

    public void a(String instanceName) {
        this.instanceName = instanceName;
    }

    public String a() {
        return instanceName;
    }

    public void b(String libCellType) {
        this.libCellType = libCellType;
    }

    public String b() {
        return libCellType;
    }

    public void c(String terminalName) {
        this.terminalName = terminalName;
    }

    public String c() {
        return terminalName;
    }

    public void d(String pinName) {
        this.pinName = pinName;
    }

    public void e(String instName) {
        this.instName = instName;
    }
}
