package com.ellarel.rapidwright.device;

import java.util.HashMap;

/**
 * Site-type information: the BELs, site PIPs and site wires of one site type.
 */
public class j {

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

	j(SiteTypeEnum type, int id, String[] siteWires) {
		this.type = type;
		this.id = id;
		this.siteWires = siteWires;
	}

	/**
	 * The type name.
	 */
	public String a() {
		return type.name();
	}

	/**
	 * The name of site wire siteWireIdx.
	 */
	public String a(int siteWireIdx) {
		return siteWires[siteWireIdx];
	}

	public SiteTypeEnum a_4() {
		return type;
	}

	public BEL[] a_7() {
		return bels;
	}

	public SitePIP[] a_8() {
		return sitePIPs;
	}

	/**
	 * The pin-type id written in the XDEF header: the position in the device's site types.
	 */
	public int a_10() {
		return id;
	}

	/**
	 * Returns null for an unknown BEL.
	 */
	public BEL a_15(String belName) {
		return belMap.get(belName);
	}

	/**
	 * The name of site net k.
	 */
	public String b(int k) {
		return siteWires[k];
	}

	/**
	 * The site pin names.
	 */
	public String[] b_2() {
		return pinNames;
	}

	/**
	 * The primary type of this type; every stand-in type is its own.
	 */
	public SiteTypeEnum b_7() {
		return type;
	}

	/**
	 * Translates a site pin name into this type; the stand-in types share their pin names.
	 */
	public String b_8(String pinName) {
		return pinName;
	}

	/**
	 * The site net names.
	 */
	public String[] c() {
		return siteWires;
	}

	public int d_3() {
		return bels.length;
	}

	/**
	 * The primitive-type id written in the XDEF header: the SiteTypeEnum ordinal.
	 */
	public int e_3() {
		return type.ordinal();
	}
}
