package com.ellarel.rapidwright.device;

import java.util.HashMap;

/**
 * Holds the data of one tile type: its sites, names, flags, wires and nodes.
 * The elements are indexed by their respective integer on their respective
 * lists.
 **/
public final class TileInfo {
    private TileTypeEnum tileType;
    private int tileIndex;
    private SiteEntry[] sites;
    private String[] names;
    private HashMap<String,Integer> nameToIndex;
    private int[] flags;
    private WireEntry[][] wires;
    private WireEntry[][] nodes;
    private HashMap<Integer,Integer> indexMap;
    private int[][] lookup;
	
    /**
     * Names, flags, wires and nodes are all sized by nameCount so one name index addresses all
     * four. Lookup stays null until setLookup is called.
     */
    protected TileInfo(TileTypeEnum tileType, int siteCount, int nameCount){
        this.tileType = tileType;
        sites = new SiteEntry[siteCount];
        names = new String[nameCount];
        flags = new int[nameCount];
        wires = new WireEntry[nameCount][];
        nodes = new WireEntry[nameCount][];
        nameToIndex = new HashMap<String, Integer>();
        indexMap = new HashMap<Integer, Integer>();
    }
    
    private TileInfo(){
    }
    
    /**
     * @return the tileType
     */
    public final TileTypeEnum getTileType() {
        return tileType;
    }
    /**
     * @return the sites
     */
    public final SiteEntry[] getSites() {
        return sites;
    }
    /**
     * @return the names
     */
    public final String[] getNames() {
        return names;
    }
    /**
     * @return the number of names
     */
    public final int getNameCount() {
        return names.length;
    }
    
    /**
     * @param nameIndex the index of the name to get
     */
    public final String getName(int nameIndex) {
        return names[nameIndex];
    }
    
    /**
     * @return the wires
     */
    public final WireEntry[][] getWires() {
        return wires;
    }
    /**
     * @return the nodes
     */
    public final WireEntry[][] getNodes() {
        return nodes;
    }
    
    /**
     * @param sites the sites to set
     */
    protected final void setSites(SiteEntry[] sites) {
        this.sites = sites;
    } 
    /**
     * @param names the names to set
     */
    protected final void setNames(String[] names) {
        this.names = names;
    }
    /**
     * @param flags the flags to set
     */
    protected final void setFlags(int[] flags) {
        this.flags = flags;
    }
    /**
     * @param wires the wires to set
     */
    protected final void setWires(WireEntry[][] wires) {
        this.wires = wires;
    }
    /**
     * @param nodes the nodes to set
     */
    protected final void setNodes(WireEntry[][] nodes) {
        this.nodes = nodes;
    }
    
    /**
     * Only the low 16 bits of index select the name slot, and the result is the upper 16 bits of
     * that slot's flag word.
     */
    public final int getFlags(int index) {
        return (flags[index & 0x0000FFFF] >> 16) & 0x0000FFFF;
    }
    
    public final HashMap<String,Integer> getNameToIndex() {
        return nameToIndex;
    }
    
    /**
     * Returns null for an unknown name, so callers must not unbox without a check.
     */
    public final Integer getIndex(String name) {
        return nameToIndex.get(name);
    }

    /**
     * @return the wires
     */
    public final WireEntry[] getWiresAt(int index) {
        // Index is masked to its low 16 bits, so higher bits carry other data and are ignored.
        // Returns null rather than throwing when the slot is past the end.
        if((index & 0x0000FFFF) >= wires.length)
            return null;
        return wires[index & 0x0000FFFF];
    }

    /**
     * @return the nodes
     */
    public final WireEntry[] getNodesAt(int index) {
        // Same masking and null-on-overflow rule as getWiresAt, applied to nodes.
        if((index & 0x0000FFFF) >= nodes.length)
            return null;
        return nodes[index & 0x0000FFFF];
    }

    /**
     * @return the tileIndex
     */
    public final int getTileIndex() {
        return tileIndex;
    }

    /**
     * @param tileIndex the tileIndex to set
     */
    public final void setTileIndex(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    /**
     * @return the indexMap
     */
    public final HashMap<Integer, Integer> getIndexMap() {
        return indexMap;
    }

    /**
     * @return the lookup
     */
    public final int[][] getLookup() {
        return lookup;
    }

    /**
     * @param lookup the lookup to set
     */
    public final void setLookup(int[][] lookup) {
        this.lookup = lookup;
    }
    @Override
    public final String toString() {
        return tileType.toString();
    }

    /**
     * Identity rests on tileType alone; two infos of the same type are equal whatever their
     * contents.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((tileType == null) ? 0 : tileType.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        TileInfo other = (TileInfo) obj;
        if (tileType != other.tileType) return false;
        return true;
    }
    

}
