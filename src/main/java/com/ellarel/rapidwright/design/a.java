package com.ellarel.rapidwright.design;

/**
 * An extra net group: a pin of a cell instance with a group flag, written to the XDEF design
 * data.
 */
public class a {

    private String instanceName;

    private String terminalName;

    private String libCellType;

    private boolean flag;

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

    public void a(boolean flag) {
        this.flag = flag;
    }

    public boolean a_4() {
        return flag;
    }
}
