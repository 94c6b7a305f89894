/*
 * Checks TileData words, each packing a node and an offset, and equality that compares tile type
 * and words but not the index.
 */
package com.ellarel.rapidwright.device;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TileDataTest {

	private static final Device device = Device.getDevice(new Part("demo1-pk24-1"));

	private static final TileTypeEnum INT = device.getTile("INT_X1Y0").getTileTypeEnum();

	private static final TileTypeEnum CLE = device.getTile("CLE_X2Y0").getTileTypeEnum();

	@Test
	void packedEntries() {
		// The values fit node = word >>> 11 and offset = word & 0x7FF: 0x1803 gives 3 and 3, and
		// all ones gives 0x1FFFFF and 0x7FF.
		TileData data = new TileData(0, INT, new int[] { 0x1803, 0xFFFFFFFF });
		assertEquals(3, data.getNode(0));
		assertEquals(3, data.getOffset(0));
		assertEquals(0x1FFFFF, data.getNode(1));
		assertEquals(0x7FF, data.getOffset(1));
		assertEquals(2, data.getSize());
	}

	@Test
	void pastTheEnd() {
		TileData data = new TileData(0, INT, new int[] { 0x1803 });
		// Past the last word both getters return -1.
		assertEquals(-1, data.getNode(1));
		assertEquals(-1, data.getOffset(1));
	}

	@Test
	void equalityIgnoresIndex() {
		TileData data = new TileData(1, INT, new int[] { 7 });
		assertEquals(data, new TileData(2, INT, new int[] { 7 }));
		assertEquals(data.hashCode(), new TileData(2, INT, new int[] { 7 }).hashCode());
		assertNotEquals(data, new TileData(1, CLE, new int[] { 7 }));
	}
}
