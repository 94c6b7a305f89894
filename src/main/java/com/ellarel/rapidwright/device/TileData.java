/*
 * Stores a tile's index, its type and an array of packed ints, and unpacks each entry on demand
 * into a 21-bit node number and an 11-bit offset. Equality and hashing look only at the packed
 * array and the tile type, so two instances that differ only in index compare equal.
 */
package com.ellarel.rapidwright.device;

import com.ellarel.rapidwright.util.FileTools;

import java.util.Arrays;

/**
 * Contains tile information references as a packed-integer array.  Each integer holds a 21-bit
 * node index in its upper bits and an 11-bit offset in its lower bits.
 */
public final class TileData {
    private int index;
    private int[] packedData;
    private TileTypeEnum tileType;
    
    public TileData(int index, TileTypeEnum tileType, int[] packedData) {
        this.index = index;
        this.tileType = tileType;
        this.packedData = packedData;
    }
    
    private TileData() {}
    
    /**
     * @return the packedData
     */
    public final int[] getPackedData() {
        // A null array reads as FileTools.emptyIntArray so callers can iterate without a null
        // check; getNode, getOffset and getSize read the field directly.
        if (packedData == null) return FileTools.emptyIntArray;
        return packedData;
    }

    public final int getNode(int entry) {
        // An entry at or past the end gives -1 instead of throwing; a negative entry still reaches
        // the array access.
        if(entry >= packedData.length) {
            return -1;
        }
        // Example: packed 0x5803 (22531) shifted right by 11 gives node 11, and its low bits give
        // offset 3; the mask keeps node in 0..2097151 even when the sign bit is set.
        return (packedData[entry] >> 11) & 0x1FFFFF;
    }

    public final int getOffset(int entry) {
        if(entry >= packedData.length) {
            return -1;
        }
        // Low 11 bits, so the offset is always in 0..2047.
        return (packedData[entry]) & 0x7FF; 
    }
    
    public final int getSize(){
        return packedData.length;
    }

    /**
     * @return the tileType
     */
    public final TileTypeEnum getTileType() {
        return tileType;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The index is left out, matching equals.
        result = prime * result + Arrays.hashCode(packedData);
        result = prime * result + ((tileType == null) ? 0 : tileType.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        TileData other = (TileData) obj;
        if (!Arrays.equals(packedData, other.packedData)) return false;
        if (tileType != other.tileType) return false;
        return true;
    }

}
