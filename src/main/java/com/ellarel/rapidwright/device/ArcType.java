package com.ellarel.rapidwright.device;

/**
 * The relationship between the two wires of a PIP, as stored in routed designs.
 */
public enum ArcType {
	GENERAL,
	STUB,
	DELAY,
	LOGICAL_DRIVER,
	GAP,
	NULL,
	START_STUB,
	SPECIAL_INVERTING_ARC,
}
