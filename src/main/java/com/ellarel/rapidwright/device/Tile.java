package com.ellarel.rapidwright.device;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of the device; there is one instance per tile name. Tiles of one type share the
 * type's wires and arcs.
 */
public class Tile {

	private final Device device;

	private final String name;

	/** Position in the device's tiles; fits 22 bits */
	private final int uniqueIndex;

	private final TileInfo info;

	/** Per wire: the arcs that leave it, and those that enter it, in data order */
	private final Arc[][] arcsFrom;

	private final Arc[][] arcsTo;

	/** Per wire: the site pin on it, or null */
	final SitePin[] sitePins;

	/** Per wire: the wires of its node, reference wire first */
	final Wire[][] nodeWires;

	Tile(Device device, String name, int uniqueIndex, TileInfo info, Arc[][] arcsFrom, Arc[][] arcsTo) {
		this.device = device;
		this.name = name;
		this.uniqueIndex = uniqueIndex;
		this.info = info;
		this.arcsFrom = arcsFrom;
		this.arcsTo = arcsTo;
		sitePins = new SitePin[info.getNameCount()];
		nodeWires = new Wire[info.getNameCount()][];
	}

	public String getName() {
		return name;
	}

	public Device getDevice() {
		return device;
	}

	public int getUniqueIndex() {
		return uniqueIndex;
	}

	public TileTypeEnum getTileTypeEnum() {
		return info.getTileType();
	}

	/**
	 * Returns -1 for an unknown wire name.
	 */
	public int getWireIndex(String wireName) {
		Integer wire = info.getIndex(wireName);
		return wire == null ? -1 : wire;
	}

	public String getWireName(int wire) {
		return info.getName(wire);
	}

	/**
	 * The tile serves as its own arc table.
	 */
	public Tile getArcs() {
		return this;
	}

	/**
	 * Returns the arc from start to end as seen from start, or null when there is none (so also
	 * for an end of PIP.NULL_END_WIRE_IDX).
	 */
	public Arc getArc(int start, int end) {
		for (Arc a : arcsFrom[start]) {
			if (a.getWireIndex() == end)
				return a;
		}
		return null;
	}

	public Arc[] getArcsFrom(int wire) {
		return arcsFrom[wire];
	}

	/**
	 * The arcs that enter the wire; each one's getWireIndex() is its start wire.
	 */
	public Arc[] getBackwardTilePIPs(int wire) {
		return arcsTo[wire];
	}

	public List<Wire> getWireConnections(int wire) {
		List<Wire> ends = new ArrayList<>();
		for (Arc a : arcsFrom[wire]) {
			ends.add(new Wire(this, a.getWireIndex()));
		}
		return ends;
	}

	/**
	 * Returns null when no arc joins the two wires.
	 */
	public PIP getPIP(int start, int end) {
		return getArc(start, end) == null ? null : new PIP(this, start, end);
	}

	/**
	 * Returns a new SitePin each time, as callers rename the pins they get.
	 */
	public SitePin getSitePinFromWire(int wire) {
		SitePin p = sitePins[wire];
		return p == null ? null : new SitePin(p.getSite(), p.getPinName());
	}

	/**
	 * From the unique index, so that hash order is the same on every run.
	 */
	@Override
	public int hashCode() {
		return uniqueIndex;
	}
}
