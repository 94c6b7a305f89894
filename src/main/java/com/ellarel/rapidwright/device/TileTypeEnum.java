package com.ellarel.rapidwright.device;

/**
 * Tile types; each name is the token the XDEF files and the device data use.
 */
public enum TileTypeEnum {
	INT,
	CLE,
	IO,
}
