package com.ellarel.rapidwright.device;

import java.util.HashMap;

/**
 * Site-type information: the BELs, site PIPs and site wires of one site type.
 */
public class SiteTypeInfo {

	private final SiteTypeEnum type;

	/** Position in the device's list of site types */
	private final int id;

	/** Site wire names by index; the site nets are the site wires */
	private final String[] siteWires;

	BEL[] bels = new BEL[0];

	final HashMap<String, BEL> belMap = new HashMap<>();

	SitePIP[] sitePIPs = new SitePIP[0];

	/** Names of the PORT BELs, that is, of the site pins */
	String[] pinNames = new String[0];

	SiteTypeInfo(SiteTypeEnum type, int id, String[] siteWires) {
		this.type = type;
		this.id = id;
		this.siteWires = siteWires;
	}

	/**
	 * The type name.
	 */
	public String getName() {
		return type.name();
	}

	/**
	 * The name of site wire siteWireIdx.
	 */
	public String getSiteWireName(int siteWireIdx) {
		return siteWires[siteWireIdx];
	}

	public SiteTypeEnum getSiteTypeEnum() {
		return type;
	}

	public BEL[] getBELs() {
		return bels;
	}

	public SitePIP[] getSitePIPs() {
		return sitePIPs;
	}

	/**
	 * The pin-type id written in the XDEF header: the position in the device's site types.
	 */
	public int getPinTypeId() {
		return id;
	}

	/**
	 * Returns null for an unknown BEL.
	 */
	public BEL getBEL(String belName) {
		return belMap.get(belName);
	}

	/**
	 * The name of site net k.
	 */
	public String getSiteNetName(int k) {
		return siteWires[k];
	}

	/**
	 * The site pin names.
	 */
	public String[] getSitePinNames() {
		return pinNames;
	}

	/**
	 * The primary type of this type; every stand-in type is its own.
	 */
	public SiteTypeEnum getPrimaryType() {
		return type;
	}

	/**
	 * Translates a site pin name into this type; the stand-in types share their pin names.
	 */
	public String translatePinName(String pinName) {
		return pinName;
	}

	/**
	 * The site net names.
	 */
	public String[] getSiteNetNames() {
		return siteWires;
	}

	public int getBELCount() {
		return bels.length;
	}

	/**
	 * The primitive-type id written in the XDEF header: the SiteTypeEnum ordinal.
	 */
	public int getPrimTypeId() {
		return type.ordinal();
	}
}
