package com.ellarel.rapidwright.device;

import java.io.Serializable;

/**
 * Base of BEL and BELPin: holds their flag word.
 */
abstract class FlagHolder implements Serializable {

	private int flags;

	protected final int getFlags() {
		return flags;
	}

	/**
	 * Sets (on) or clears every bit of mask.
	 */
	protected final void setFlags(int mask, boolean on) {
		flags = on ? flags | mask : flags & ~mask;
	}
}
