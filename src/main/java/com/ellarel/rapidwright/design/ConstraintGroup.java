package com.ellarel.rapidwright.design;

/**
 * The XDC constraint groups of a checkpoint, each stored in its own entry.
 */
public enum ConstraintGroup {
    EARLY,
    NORMAL,
    IN_CONTEXT,
    LATE,
    BOARD
}
