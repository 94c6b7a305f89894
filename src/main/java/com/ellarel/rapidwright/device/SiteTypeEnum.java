package com.ellarel.rapidwright.device;

/**
 * Site types; each name is the token the XDEF files and the device data use.
 */
public enum SiteTypeEnum {
	SLICEL,
	SLICEM,
	IOB,
}
