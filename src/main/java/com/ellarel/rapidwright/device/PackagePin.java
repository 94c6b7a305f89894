package com.ellarel.rapidwright.device;

import java.io.Serializable;

/**
 * Representation of a Package Pin that allows tracking of I/O placement.  The
 * main purpose for this class is to expose sets of package pins that must be
 * placed together for differential I/O standards.
 *
 */
public class PackagePin implements Serializable {
	
	/** The name of this package pin */
	private String name;
	
	/** The site belonging to a package pin */
	private Site site;
	
	/** The pin function associated with a package pin */
	private String pinFunction;
	
	private BEL bel;
	
	/** Sets various properties on a package pin */
	private int flags;
	
	/** The minimum register to pad delay for this pin */
	private Integer minDelay;
	
	/** The maximum register to pad delay for this pin */
	private Integer maxDelay;
	
	/** The name of the IOB cell associated with this pin */
	private String iobAliasName;
	
	/** The name of the package pin that pairs with this pin to create a differential I/O pair */
	private String diffPairPinName;
	
	private Package pkg;
	
	/** Pointer to package pin's I/O bank */
	private IOBank ioBank = null;
	
	/**
	 * The package is set separately; createPackagePin does it right after construction.
	 */
	protected PackagePin(String name, Site site, BEL bel, String pinFunction){
		this.name = name;
		this.site = site;
		this.bel = bel;
		this.pinFunction = pinFunction;
	}

	/**
	 * Gets the string name of this pin.
	 * @return The string name of this pin.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the site that is connected to the package pin.
	 * @return The site that is connected to the package pin.
	 */
	public Site getSite() {
		return site;
	}

	/**
	 * Gets the pin function associated with this package pin if it exists.
	 * @return The pin function associated with this package pin if it exists.
	 */
	public String getPinFunction() {
		return pinFunction;
	}

	/**
	 * Gets a hash code consisting of the package pin's name, site and pin function.
	 * @return the hash code
	 */
	@Override
	public int hashCode() {
		// BEL, flags, delays and bank are left out, matching equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((site == null) ? 0 : site.hashCode());
		result = prime * result + ((pinFunction == null) ? 0 : pinFunction.hashCode());
		return result;
	}

	/**
	 * Tests for equality with another object.  Package pins are considered equal if their
	 * name, site and pin function are all equal.
	 * @return true if this and other are equal and otherwise false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PackagePin other = (PackagePin) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name)) 
			return false; 
		if (site == null) {
			if (other.site != null)
				return false;
		} else if (!site.equals(other.site)){
			return false;
		}
		if (pinFunction == null) {
			if (other.pinFunction != null)
				return false;
		} else if (!pinFunction.equals(other.pinFunction)) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the string name of this package pin.
	 * @return The string name of this package pin.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Bit 0 isGeneralPurpose, 1 isGlobalClk, 2 isLowCap, 3 isVrn, 4 isVrp, 5 isVref. For example,
	 * 33 marks a pin general purpose and Vref.
	 */
	protected final void setFlags(int flags) {
		this.flags = flags;
	}
	
	protected final void setMinDelay(Integer minDelay) {
		this.minDelay = minDelay;
	}
	
	protected final void setMaxDelay(Integer maxDelay) {
		this.maxDelay = maxDelay;
	}
	
	protected final void setIOBAliasName(String iobAliasName) {
		this.iobAliasName = iobAliasName;
	}
	
	protected final void setDiffPairPinName(String diffPairPinName) {
		this.diffPairPinName = diffPairPinName;
	}
	
	protected final void setPackage(Package pkg) {
		this.pkg = pkg;
	}
	
	public BEL getBEL() {
		return bel;
	}
	
	public SiteTypeEnum getSiteTypeEnum() {
		// Without a BEL there is no site type to report.
		if (bel == null) {
			return null;
		}
		return bel.getSiteTypeEnum();
	}
	
	/**
	 * Null when no delay was set.
	 */
	public Integer getMinDelay() {
		return minDelay;
	}
	
	public Integer getMaxDelay() {
		return maxDelay;
	}
	
	public String getIOBAliasName() {
		return iobAliasName;
	}
	
	/**
	 * Looked up by name in the package on every call. Null when there is no pair name or the name
	 * is not in the map. The package must be set.
	 */
	public PackagePin getDiffPairPin() {
		return pkg.getPackagePinMap().get(diffPairPinName);
	}
	
	/**
	 * True only when the pair pin resolves, not merely when a pair name is stored.
	 */
	public boolean isDifferential() {
		if (null != getDiffPairPin())
			return true;
		return false;
	}
	
	public Package getPackage() {
		return pkg;
	}
	
	public boolean isGeneralPurpose() {
		if ((flags & 1) == 1) 
			return true;
		return false;
	}
	
	public boolean isGlobalClk() {
		if ((flags & 2) == 2) 
			return true;
		return false;
	}	
	
	public boolean isLowCap() {
		if ((flags & 4) == 4)
			return true;
		return false;
	}

	
	public boolean isVrn() {
		if ((flags & 8) == 8)
			return true;
		return false;
	}
	
	public boolean isVrp() {
		if ((flags & 16) == 16)
			return true;
		return false;
	}
	
	public boolean isVref() {
		if ((flags & 32) == 32)
			return true;
		return false;
	}

	protected final void setIOBank(IOBank bank) {
		ioBank = bank;
	}
	
	public IOBank getIOBank() {
		return ioBank;
	}
}
