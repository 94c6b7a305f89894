package com.ellarel.rapidwright.design;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * Reads and writes the design hierarchy (the RW_HIER checkpoint entry): the count of module
 * instances, then their names.
 */
public final class ModuleCache {

    /**
     * Writes the module instances of the design and flushes out, which stays open.
     */
    public static void writeDesignHierarchy(Design design, Output out) {
        out.writeInt(design.getModuleInsts().size(), true);
        for (String name : design.getModuleInsts()) {
            out.writeString(name);
        }
        out.flush();
    }

    /**
     * Adds the module instances read from in to the design.
     */
    public static void readDesignHierarchy(Design design, Input in) {
        int count = in.readInt(true);
        for (int i = 0; i < count; i++) {
            design.getModuleInsts().add(in.readString());
        }
    }
}
