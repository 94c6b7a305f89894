/*
 * Key for a primitive on a site, made of site type, index, name, Unisim type and path; hashCode
 * and equals both use all five fields so keys work in hash maps, and init or setPath can still
 * change them after construction.
 */
package com.ellarel.rapidwright.bitstream;

import com.ellarel.rapidwright.design.Unisim;
import com.ellarel.rapidwright.device.SiteTypeEnum;

public final class PrimitiveSiteKey{
    private String path;
    private Unisim unisim;
    private SiteTypeEnum siteType;
    private int index;
    private String name;
    
    static {
        // Runs once at class initialisation, building and discarding a key with all null fields
        // and index -1.
        new PrimitiveSiteKey(null, -1, null, null, null);
    }
    
    protected PrimitiveSiteKey(SiteTypeEnum siteType, int index, String name, Unisim unisim, String path) {
        init(siteType, index, name, unisim, path);
    }
    
    protected final void init(SiteTypeEnum siteType, int index, String name, Unisim unisim, String path) {
        this.siteType = siteType;
        this.index = index;
        this.name = name;
        this.unisim = unisim;
        this.path = path;
    }
    
    /**
     * Changing path changes hashCode and equals, so a key already stored in a hash-based map would
     * no longer be found under it.
     */
    protected final void setPath(String path) {
        this.path = path;
    }

    /**
     * Compute hash code for this PrimitiveSiteKey
     * @return Hash code
     */
    public final int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + ((name == null) ? 0 : name.hashCode());
    	result = prime * result + index;
    	result = prime * result + ((path == null) ? 0 : path.hashCode());
    	// Enum fields add ordinal + 1, so null contributes 0 and stays distinct from the first
    	// constant, and the hash does not depend on the enum's identity hash.
    	result = prime*result + ((siteType == null) ? 0 : (1+siteType.ordinal()));
    	result = prime*result + ((unisim == null) ? 0 : (1+unisim.ordinal()));
    	return result;
    }

    /**
     * Determine if this PrimitiveSiteKey is equal to another
     * @param obj Object to compare with
     * @return true if both are the same, otherwise false
     */
    public final boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	PrimitiveSiteKey other = (PrimitiveSiteKey) obj;
    	if (name == null) {
    		if (other.name != null)
    			return false;
    	} else if (!name.equals(other.name))
    		return false;
    	if (index != other.index)
    		return false;
    	if (path == null) {
    		if (other.path != null)
    			return false;
    	} else if (!path.equals(other.path))
    		return false;
    	if (siteType != other.siteType)
    		return false;
    	if (unisim != other.unisim)
    		return false;
    	return true;
    }

    public final String toString(){
        return siteType.name() + "[" + index + "]/" + name + "(" + unisim + ")." + path;
    }

}
