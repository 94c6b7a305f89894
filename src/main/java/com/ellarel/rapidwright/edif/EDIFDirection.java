package com.ellarel.rapidwright.edif;

/**
 * Direction of a cell port, named as in EDIF's (direction ...).
 */
public enum EDIFDirection {
    INPUT, OUTPUT, INOUT
}
