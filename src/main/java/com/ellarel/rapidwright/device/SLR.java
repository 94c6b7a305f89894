/*
 * Describes one super logic region of a device: its numeric id and derived name, whether it is the
 * master, its bounding corner tiles, its configuration order and its clock regions keyed by name.
 * The protected setters fill it in after the no-argument constructor runs. The device and series
 * are looked up through the lower-right corner tile. containsTile tests a tile against the
 * rectangle spanned by the two corners.
 */
package com.ellarel.rapidwright.device;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * Represents a Super Logic Region on Ellarel multi-die/multi-chip FPGAs.
 *
 */
public class SLR implements Serializable {
	
	private int id;
	private String name;
	private boolean masterSLR;
	private Tile upperLeft;
	private Tile lowerRight;
	private int configOrderIndex;
	private HashMap<String, ClockRegion> clockRegions;
	
	private int numOfClockRegionRows;
	private int numOfClockRegionColumns;
	
	protected SLR() {
		
	}
	
	public int getId() {
		return id;
	}
	
	protected final void setId(int id) {
		this.id = id;
		// The name is derived from the id, so setId(2) yields "SLR2"; getName and toString return
		// null until setId has run.
		this.name = "SLR" + id;
	}
	
	public boolean isMasterSLR() {
		return masterSLR;
	}
	
	protected final void setMasterSLR(boolean masterSLR) {
		this.masterSLR = masterSLR;
	}
	
	protected final void setNumOfClockRegionRows(int numOfClockRegionRows) {
		this.numOfClockRegionRows = numOfClockRegionRows;
	}
	
	protected final void setNumOfClockRegionColumns(int numOfClockRegionColumns) {
		this.numOfClockRegionColumns = numOfClockRegionColumns;
	}
	
	public Tile getUpperLeft() {
		return upperLeft;
	}
	
	protected final void setUpperLeft(Tile upperLeft) {
		this.upperLeft = upperLeft;
	}
	
	public Tile getLowerRight() {
		return lowerRight;
	}
	
	protected final void setLowerRight(Tile lowerRight) {
		this.lowerRight = lowerRight;
	}
	
	public int getConfigOrderIndex() {
		return configOrderIndex;
	}
	
	protected final void setConfigOrderIndex(int configOrderIndex) {
		this.configOrderIndex = configOrderIndex;
	}
	
	protected final void addClockRegion(ClockRegion clkReg) {
		if (clockRegions == null) clockRegions = new HashMap<>();
		clockRegions.put(clkReg.getName(), clkReg);
	}
	
	public String getName() {
		return name;
	}
	
	public Device getDevice() {
		// The device is reached through the lower-right corner, so getDevice and getSeries need
		// setLowerRight to have been called first.
		return getLowerRight().getDevice();
	}
	
	public Series getSeries() {
		return getDevice().getSeries();	
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	public Collection<ClockRegion> getClockRegions() {
		// The map is created on first use, so an SLR with no added regions gives an empty
		// collection here, null from getClockRegion and false from hasClockRegion.
		if (clockRegions == null) {
			clockRegions = new HashMap<String, ClockRegion>();
		}
		return clockRegions.values();
	}
	
	public ClockRegion getClockRegion(String name) {
		if (clockRegions == null) {
			clockRegions = new HashMap<String, ClockRegion>();
		}
		return clockRegions.get(name);
	}
	
	public boolean hasClockRegion(String name) {
		if (clockRegions == null) {
			clockRegions = new HashMap<String, ClockRegion>();
		}
		return clockRegions.containsKey(name);
	}
	
	public boolean containsTile(Tile t) {
		int col = t.getColumn();
		int row = t.getRow();
		
		if (upperLeft == null) {
			// Catch the default SLR if no information is known
			return true;
		}
		
		// Taking min and max works with corners in either order. For example, corners at column 10
		// row 50 and column 40 row 5 give columns 10..40 and rows 5..50, with both bounds
		// inclusive.
		int minCol = Math.min(upperLeft.getColumn(), lowerRight.getColumn());
		int maxCol = Math.max(upperLeft.getColumn(), lowerRight.getColumn());
		int minRow = Math.min(upperLeft.getRow(), lowerRight.getRow());
		int maxRow = Math.max(upperLeft.getRow(), lowerRight.getRow());
		
		if (minCol <= col && col <= maxCol &&
			minRow <= row && row <= maxRow) {
			return true;
		}
		
		return false;
	}

	public int getNumOfClockRegionRows() {
		return numOfClockRegionRows;
	}
	
	public int getNumOfClockRegionColumns() {
		return numOfClockRegionColumns;
	}
}
