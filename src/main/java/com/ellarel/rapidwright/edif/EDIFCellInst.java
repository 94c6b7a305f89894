package com.ellarel.rapidwright.edif;

/**
 * An instance of a cell inside another cell's contents.
 */
public class EDIFCellInst extends EDIFPropertyObject {
    private final EDIFCell cellType;

    EDIFCellInst(String name, EDIFCell cellType) {
        super(name);
        this.cellType = cellType;
    }

    public EDIFCell getCellType() {
        return cellType;
    }
}
