package com.ellarel.rapidwright.device;

/**
 * A wire of a tile, named by the tile and the wire's index in it.
 */
public class Wire {

	private final Tile tile;

	private final int wire;

	public Wire(Tile tile, int wire) {
		this.tile = tile;
		this.wire = wire;
	}

	/**
	 * The PIP type is not kept.
	 */
	public Wire(Tile tile, int wire, PIPType type) {
		this(tile, wire);
	}

	public Tile getTile() {
		return tile;
	}

	public int getWireIndex() {
		return wire;
	}
}
