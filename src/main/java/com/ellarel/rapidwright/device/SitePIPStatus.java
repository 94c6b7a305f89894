package com.ellarel.rapidwright.device;

/**
 * Whether a site PIP is used; the XDEF files store the ordinal.
 */
public enum SitePIPStatus {
	OFF,
	ON;

	public static final SitePIPStatus[] values = values();
}
