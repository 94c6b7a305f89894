/*
 * Checks BEL pins of the SLICEL and IOB site types on the test part: their flags, which pins face
 * the site edge, the site pin and routing node a flip-flop output reaches, and the site PIPs that
 * enter a mux output.
 */
package com.ellarel.rapidwright.device;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class BELPinTest {

	private static final Device device = Device.getDevice(new Part("demo1-pk24-1"));

	private static BELPin pin(String bel, String pin) {
		return BEL.getBEL(device, SiteTypeEnum.SLICEL, bel).getPin(pin);
	}

	@Test
	void flags() {
		assertTrue(pin("AFF", "CK").isClock());
		assertFalse(pin("AFF", "CK").isData());
		assertTrue(pin("AFF", "D").isData());
		assertFalse(pin("AFF", "D").isReset() || pin("AFF", "D").isEnable() || pin("AFF", "D").isPartOfBus());
	}

	@Test
	void siteConnections() {
		BELPin a1 = pin("ALUT", "A1");
		// A LUT input's source is the pin of the same-named BEL that is the site port, while an
		// output such as O6 is its own source.
		assertSame(pin("A1", "A1"), a1.getSourcePin());
		assertEquals("A1", a1.getConnectedSitePinName());
		assertFalse(a1.isSitePort());
		assertTrue(pin("A1", "A1").isSitePort());
		BELPin o6 = pin("ALUT", "O6");
		assertSame(o6, o6.getSourcePin());
		assertSame(pin("AFFMUX", "D6"), o6.getConnectedInputPinOnBEL(BEL.getBEL(device, SiteTypeEnum.SLICEL, "AFFMUX")));
		// A flip-flop data input reaches no site pin directly, so no name is returned.
		assertNull(pin("AFF", "D").getConnectedSitePinName());
	}

	@Test
	void sitePinAndNode() {
		Site site = device.getSite("SLICE_X0Y0");
		SitePin q = pin("AFF", "Q").getSitePin(site);
		assertEquals("AQ", q.getPinName());
		assertFalse(q.isInput());
		Tile t = device.getTile("INT_X1Y0");
		// The Q output leaves the site as AQ and continues as wire LOGIC_OUTS1 of tile INT_X1Y0.
		assertEquals(new Node(t, t.getWireIndex("LOGIC_OUTS1")), pin("AFF", "Q").getExternalNode(site));
		assertNull(pin("AFF", "D").getSitePin(site));
	}

	@Test
	void sitePIPs() {
		List<SitePIP> pips = pin("AFFMUX", "OUT").getSitePIPs();
		assertEquals(2, pips.size());
		assertEquals("BYP", pips.get(1).getInputPinName());
		assertTrue(pin("AFF", "D").getSitePIPs().isEmpty());
	}

	@Test
	void padIsItsOwnSitePin() {
		BELPin pad = BEL.getBEL(device, SiteTypeEnum.IOB, "PAD").getPin("PAD");
		assertTrue(pad.isBidir());
		assertEquals("PAD", pad.getConnectedSitePinName());
		// The pad pin is bidirectional and carries a site pin name of its own, yet it is not a
		// dedicated site pin.
		assertFalse(pad.isDedicatedSitePin());
	}
}
