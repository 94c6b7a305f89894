package com.ellarel.rapidwright.design;

/**
 * A second logical mapping of a BEL pin, to a cell other than the one placed on the BEL.
 */
public class AltPinMapping {

    private String logicalName;

    private String altCellName;

    private String altCellType;

    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public String getAltCellName() {
        return altCellName;
    }

    public void setAltCellName(String altCellName) {
        this.altCellName = altCellName;
    }

    public String getAltCellType() {
        return altCellType;
    }

    public void setAltCellType(String altCellType) {
        this.altCellType = altCellType;
    }
}
