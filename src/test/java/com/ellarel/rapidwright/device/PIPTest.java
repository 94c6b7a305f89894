/*
 * Checks PIPs of the test part made from a name, from tile and wire indices, or from a wire and an
 * arc entering it, and how they map to names, nodes, arc types and flags. Most tests use tile
 * INT_X1Y0, whose wire names wire turns into indices. Equality and hashCode look only at the
 * wires, so flags such as gap show up only in deepEquals.
 */
package com.ellarel.rapidwright.device;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PIPTest {

	private static final Device device = Device.getDevice(new Part("demo1-pk24-1"));

	private static final Tile INT = device.getTile("INT_X1Y0");

	private static int wire(String name) {
		return INT.getWireIndex(name);
	}

	private static PIP pip(String name) {
		return new PIP(name, device);
	}

	@Test
	void nameConstructorAndToStringAgree() {
		// Names read tile/type.start wire, then ->> for a buffered arc, -> for a route-through or
		// <<->> for a bidirectional pair, then the end wire.
		String name = "INT_X1Y0/INT.LOGIC_OUTS1->>NN1_BEG0";
		assertEquals(name, pip(name).toString());
		assertEquals(new PIP(INT, wire("LOGIC_OUTS1"), wire("NN1_BEG0")), pip(name));
	}

	@Test
	void pipFromAnEnteringArcTakesTheArcsType() {
		// The arc into BIDIR0 from BIDIR1 is the bidirectional pair BIDIR0<<->>BIDIR1 used in reverse
		Arc[] arcs = INT.getBackwardTilePIPs(wire("BIDIR0"));
		assertEquals(wire("BIDIR1"), arcs[1].getWireIndex());
		PIP pip = new PIP(new Wire(INT, wire("BIDIR0")), arcs[1], false);
		assertTrue(pip.isBidirectional());
		assertTrue(pip.isReversed());
		assertEquals("INT_X1Y0/INT.BIDIR0<<->>BIDIR1", pip.toString());
	}

	@Test
	void reversedLookupKeepsTheReversedFlag() {
		// Looking up BIDIR1 to BIDIR0 finds the pair stored as BIDIR0<<->>BIDIR1, so the PIP is
		// marked reversed and its start wire name is still BIDIR0.
		PIP pip = INT.getPIP(wire("BIDIR1"), wire("BIDIR0"));
		assertTrue(pip.isReversed());
		assertEquals("BIDIR0", pip.getStartWireName());
	}

	@Test
	void nullEndWire() {
		// No arc ends at the null index, yet a PIP can be built with it and then has neither an
		// end node nor an end route node.
		assertNull(INT.getArc(wire("IMUX3"), PIP.NULL_END_WIRE_IDX));
		PIP pip = new PIP(INT, wire("IMUX3"), PIP.NULL_END_WIRE_IDX);
		assertTrue(pip.isEndWireNull());
		assertNull(pip.getEndNode());
		assertNull(pip.getEndRouteNode());
	}

	@Test
	void nodesOfAPIPAreTheNodesOfItsWires() {
		PIP pip = pip("INT_X1Y0/INT.SS1_END0->>IMUX3");
		// SS1_END0 in INT_X1Y0 belongs to the node of SS1_BEG0 one tile north, so the start node
		// is built from that tile.
		assertEquals(device.getSite("SLICE_X1Y0").getConnectedNode("A1"), pip.getEndNode());
		Tile north = device.getTile("INT_X1Y1");
		assertEquals(new Node(north, north.getWireIndex("SS1_BEG0")), pip.getStartNode());
	}

	@Test
	void arcCodeOfTheEndNodeRebuildsThePIP() {
		PIP pip = pip("INT_X1Y0/INT.LOGIC_OUTS0->>IMUX5");
		Node end = pip.getEndNode();
		// The node's first wire, CLE_X2Y0/S1_AX, has one entering arc before it
		assertEquals(1, end.getBackwardArcPosition(pip));
		Wire imux = end.getAllWiresInNode()[1];
		// The node's second wire lists this PIP's arc first among its entering arcs, so rebuilding
		// from that arc gives back an equal PIP.
		assertEquals(pip, new PIP(imux, imux.getTile().getBackwardTilePIPs(imux.getWireIndex())[0], false));
	}

	@Test
	void routeThru() {
		assertTrue(pip("CLE_X2Y0/CLE.S0_A1->S0_A_O").isRouteThru());
		assertFalse(pip("CLE_X2Y0/CLE.S0_AQ->>S1_AX").isRouteThru());
	}

	@Test
	void arcTypesAddFlagsAndGeneralClearsThem() {
		PIP pip = pip("INT_X1Y0/INT.SS1_END0->>IMUX3");
		pip.applyArcType(ArcType.STUB);
		pip.applyArcType(ArcType.GAP);
		pip.setIsPIPFixed(true);
		assertTrue(pip.isStub() && pip.isGapArc() && pip.isPIPFixed());
		pip.applyArcType(ArcType.GENERAL);
		assertFalse(pip.isStub() || pip.isGapArc());
		assertTrue(pip.isPIPFixed());
		assertEquals("IMUX3", pip.getEndWireName());
		assertEquals(PIPType.BUFFERED, pip.getPIPType());
	}

	@Test
	void delayIndex() {
		PIP pip = pip("INT_X1Y0/INT.SS1_END0->>IMUX3");
		// 4095 is the largest accepted delay index and leaves the wires untouched; 4096 throws.
		pip.setDelayIndex(4095);
		assertEquals(4095, pip.getDelayIndex());
		assertEquals("SS1_END0", pip.getStartWireName());
		assertThrows(RuntimeException.class, () -> pip.setDelayIndex(4096));
	}

	@Test
	void equalsIgnoresFlagsDeepEqualsDoesNot() {
		PIP pip = pip("INT_X1Y0/INT.SS1_END0->>IMUX3");
		PIP gap = new PIP(pip);
		gap.setGapArc(true);
		assertEquals(pip, gap);
		assertEquals(pip.hashCode(), gap.hashCode());
		assertFalse(pip.deepEquals(gap));
	}

	@Test
	void arbitraryPIPJoinsTwoNodes() {
		Node from = device.getSite("SLICE_X0Y0").getConnectedNode("A_O");
		Node to = device.getSite("SLICE_X1Y0").getConnectedNode("AX");
		assertEquals(pip("INT_X1Y0/INT.LOGIC_OUTS0->>IMUX5"), PIP.getArbitraryPIP(from, to));
		assertNull(PIP.getArbitraryPIP(to, from));
	}

	@Test
	void possibleEndWires() {
		assertEquals(4, pip("INT_X1Y0/INT.LOGIC_OUTS4->>CTRL0").getAllPossibleEndWires().size());
	}
}
