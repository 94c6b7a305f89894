package com.ellarel.rapidwright.device;

import java.util.Map;

/**
 * A site of the device; there is one instance per site name.
 */
public class Site {

	private final String name;

	private final Tile tile;

	private final SiteTypeEnum type;

	/** Site pin name to the tile wire it sits on */
	private final Map<String, Integer> pinWires;

	Site(String name, Tile tile, SiteTypeEnum type, Map<String, Integer> pinWires) {
		this.name = name;
		this.tile = tile;
		this.type = type;
		this.pinWires = pinWires;
	}

	public String getName() {
		return name;
	}

	public Tile getTile() {
		return tile;
	}

	/**
	 * The site's default type.
	 */
	public SiteTypeEnum getSiteTypeEnum() {
		return type;
	}

	/**
	 * Returns the node on the given site pin, or null when the pin meets no tile wire.
	 */
	public Node getConnectedNode(String pinName) {
		Integer wire = pinWires.get(pinName);
		return wire == null ? null : new Node(tile, wire);
	}

	/**
	 * From the name, so that hash order is the same on every run.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
