package com.ellarel.rapidwright.device;

/**
 * The logical category of a BEL.
 */
public enum BELClass {
	/** A logic element, such as a LUT or a flip-flop */
	BEL,
	/** A site pin or pad */
	PORT,
	/** A routing mux */
	RBEL,
}
