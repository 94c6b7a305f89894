package com.ellarel.rapidwright.device;

/**
 * The device families that the XDEF code tells apart.
 */
public enum Series {
	UltraScalePlus,
	Versal,
}
