package com.ellarel.rapidwright.edif;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A port of a cell's interface. A bus port carries its range in its name, as in "d[3:0]"; EDIF
 * member index 0 is its left bit.
 */
public class EDIFPort extends EDIFPropertyObject {
    private static final Pattern RANGE = Pattern.compile("(.*)\\[(-?\\d+):(-?\\d+)\\]");

    private final EDIFDirection direction;
    private final int width;

    EDIFPort(String name, EDIFDirection direction, int width) {
        super(name);
        this.direction = direction;
        this.width = width;
    }

    public EDIFDirection getDirection() {
        return direction;
    }

    public int getWidth() {
        return width;
    }

    public boolean isBus() {
        return RANGE.matcher(getName()).matches();
    }

    /** The name without its range: "d" for "d[3:0]". */
    public String getBusName() {
        Matcher m = RANGE.matcher(getName());
        return m.matches() ? m.group(1) : getName();
    }

    public int getLeft() {
        Matcher m = RANGE.matcher(getName());
        return m.matches() ? Integer.parseInt(m.group(2)) : width - 1;
    }

    public int getRight() {
        Matcher m = RANGE.matcher(getName());
        return m.matches() ? Integer.parseInt(m.group(3)) : 0;
    }
}
