package com.ellarel.rapidwright.device;

/**
 * One arc of a tile, seen from one of its wires: getWireIndex() is the other wire. The data
 * words are those of the PIP the arc makes (wire indices, type, flags).
 */
public final class Arc {

	private final int wire;

	private final int startData;

	private final int endData;

	private final boolean reversed;

	private final boolean routeThru;

	Arc(int wire, int startData, int endData, boolean reversed, boolean routeThru) {
		this.wire = wire;
		this.startData = startData;
		this.endData = endData;
		this.reversed = reversed;
		this.routeThru = routeThru;
	}

	public int getWireIndex() {
		return wire;
	}

	public int getStartData() {
		return startData;
	}

	public int getEndData() {
		return endData;
	}

	public boolean isReversed() {
		return reversed;
	}

	public boolean isRouteThru() {
		return routeThru;
	}
}
