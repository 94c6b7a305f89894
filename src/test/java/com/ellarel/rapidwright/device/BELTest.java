/*
 * Checks type flags and pin lookups of SLICEL BELs; a pin fetched by name, by index or from the
 * pin map is the same object.
 */
package com.ellarel.rapidwright.device;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BELTest {

	private static final Device device = Device.getDevice(new Part("demo1-pk24-1"));

	private static BEL bel(String name) {
		return BEL.getBEL(device, SiteTypeEnum.SLICEL, name);
	}

	@Test
	void flags() {
		assertTrue(bel("ALUT").isLUT());
		assertFalse(bel("ALUT").isFF());
		assertTrue(bel("AFF").isFF());
		assertFalse(bel("AFF").isAnyIMR() || bel("AFF").isCarry() || bel("AFF").isStaticSource());
	}

	@Test
	void pins() {
		BEL ff = bel("AFF");
		assertSame(ff.getPin("CK"), ff.getPin(1));
		assertSame(ff.getPin("Q"), ff.getPinMap().get("Q"));
		// CK has index 1 and is AFF's highest-indexed input.
		assertEquals(1, ff.getHighestInputIndex());
	}

	@Test
	void invertingPinsNeedCanInvert() {
		// AFF has no inversion, so both inverting-pin getters return null.
		assertNull(bel("AFF").getInvertingPin());
		assertNull(bel("AFF").getNonInvertingPin());
	}
}
