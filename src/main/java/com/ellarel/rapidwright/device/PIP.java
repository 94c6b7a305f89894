package com.ellarel.rapidwright.device;

import com.ellarel.rapidwright.router.RouteNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A programmable interconnect point (PIP) is a connection between two Wires
 * which can be enabled or disabled.  A PIP has a
 * start wire and an end wire.  Sometimes the start wire "drives" the 
 * end wire.  In essence it performs the same function as Node, but only 
 * between two Wires instead of all possible Wires to make up a Node.
 *
 */
public class PIP implements Serializable, Comparable<Object>{

	/** The parent tile to these wires */
	private Tile tile;
	
	/** The specific data associated with a PIP start wire */
	private int startData;

	/** The specific data associated with a PIP end wire */
	private int endData;
	
	/** Used to represent a lack of a connection */
	public final static int NULL_END_WIRE_IDX = (1 << 18) - 1;
	
	/** The character used to delimit a tile name from a pip name */
	public final static char PIP_TILE_SEPARATOR = '/';
	
	/** The character used to delimit a tile type name from a pip name */
	public final static char PIP_TILETYPE_SEPARATOR = '.';
	
	/**
	 * Constructs a null PIP 
	 */
	public PIP(){
		// A null PIP has every bit of both data words set, so both wire indices read as
		// NULL_END_WIRE_IDX and every flag reads as true.
		tile = null;
		startData = -1;
		endData = -1;
	}
	
	public PIP(PIP pip){
		// Shares the tile reference. The two data words are ints, so their indices and flags are
		// copied by value.
		this.tile = pip.tile;
		startData = pip.startData;
		endData = pip.endData;
	}
	
	public PIP(Device device, String tileName, String startWireName, String endWireName){
		this(device.getTile(tileName), startWireName, endWireName);
	}
	
	/**
	 * When the tile has an arc for this pair and it is marked reversed, the wires are swapped and
	 * the arc is looked up again in the new direction. The arc's data words replace both words
	 * whole, so the reversed flag and the wire indices (into the low 18 bits) are written only
	 * afterwards.
	 */
	public PIP(Tile t, int startWire, int endWire){
		this.tile = t;
		Arc a;
		if ((a = t.getArc(startWire, endWire)) != null) {
			boolean reversed = a.isReversed();
			if (reversed) {
				int temp = startWire;
				startWire = endWire;
				endWire = temp;
				a = t.getArc(startWire, endWire);
				assert (a != null);
			}
			setStartData(a.getStartData());
			setEndData(a.getEndData());
			setIsReversed(reversed);
		}
		setStartWireIndex(startWire);
		setEndWireIndex(endWire);
	}
	
	public PIP(Tile t, String startWireName, String endWireName){
		this(t, t.getWireIndex(startWireName), t.getWireIndex(endWireName));
	}
	
	public PIP(String pipName, Device device){
		// If a separator is missing, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String thisTileName = pipName.substring(0,pipName.indexOf(PIP_TILE_SEPARATOR));
		Tile t = device.getTile(thisTileName);
		// For example, "T_X1Y2/TT.A->>B" gives tile T_X1Y2, start wire A, arrow "->>" and end wire
		// B. The arrow starts at the first '<', or at the first '-' when there is no '<', and ends
		// at the last '>'.
		int arrow = pipName.indexOf('<');
		if(arrow == -1) arrow = pipName.indexOf('-');
		String startWireName = pipName.substring(pipName.indexOf(PIP_TILETYPE_SEPARATOR)+1,arrow);
		int startIndex = t.getWireIndex(startWireName);
		int lastIndex = pipName.lastIndexOf('>');
		String endWireName = pipName.substring(lastIndex+1);
		int endIndex = t.getWireIndex(endWireName);
		PIPType type = PIPType.getTypeFromArrow(pipName.substring(arrow, lastIndex+1));
		init(t, startIndex, endIndex, type);
	}

	public PIP(Tile t, int startIdx, int endIdx, PIPType type) {
		init(t, startIdx, endIdx, type);
	}
	
	/**
	 * Only the end word comes from the arc; apart from its wire index, the start word keeps its
	 * default. The wires are swapped only for a bidirectional type on a reversed arc.
	 */
	private void init(Tile t, int startWire, int endWire, PIPType type) {
		Arc a;
		if ((a = t.getArcs().getArc(startWire, endWire)) != null) {
			if (type.isBidirectional() && a.isReversed()) {
				int temp = startWire;
				startWire = endWire;
				endWire = temp;
			}
			setEndData(a.getEndData());
		}
		
		
		this.tile = t;
		setStartWireIndex(startWire);
		setEndWireIndex(endWire);
		// Must come after setEndData, which replaces the whole word, including the type bits
		// 29-31.
		setPIPType(type);
	}
	
	public PIP(Wire w, Arc a, boolean useWireAsStart){
		this(w.getTile(), w.getWireIndex(), a, useWireAsStart);
	}
	
	/**
	 * Builds a PIP from one wire and an arc of it; the arc supplies the other wire and both data
	 * words. Which wire becomes the start depends on useWireAsStart and, for bidirectional types,
	 * on whether the arc is reversed.
	 */
	public PIP(Tile t, int startWire, Arc a, boolean useWireAsStart){
		setTile(t);
		setStartData(a.getStartData());
		setEndData(a.getEndData());
		boolean bidirWire = getPIPType().isBidirectional(); 
		boolean reverseArc = a.isReversed(); 
		setIsReversed(bidirWire && (useWireAsStart == reverseArc));
		
		
		if (useWireAsStart) {
			// The given wire stays the start unless the arc is a reversed
			// bidirectional one
			if (!bidirWire || !reverseArc) {
				setStartWireIndex(startWire);
				setEndWireIndex(a.getWireIndex());
				return;
			}
		} else {
			// The given wire stays the start only for a bidirectional arc
			// that is not reversed
			if (!bidirWire || !reverseArc) {
				if (bidirWire) {
					setStartWireIndex(startWire);
					setEndWireIndex(a.getWireIndex());
					return;
				}
			}
		}
		// In these other cases, simply reverse the meaning of source and sink
		setStartWireIndex(a.getWireIndex());
		setEndWireIndex(startWire);
		
	}
	
	/**
	 * Reuses the packed wire indices and flags unchanged, so they are read against newTile's
	 * wires.
	 */
	public PIP(PIP other, Tile newTile){
		this.tile = newTile;
		this.startData = other.startData;
		this.endData = other.endData;
	}

	
	/**
	 * Returns the parent Tile.
	 * @return The parent Tile
	 */
	public Tile getTile() {
		return tile;
	}
	
	public void setTile(Tile t){
		tile = t;
	}

	/**
	 * Start word layout: bits 0-17 hold the start wire index, bits 18 and 19 the start flags, and
	 * bits 20-31 the delay index. NULL_END_WIRE_IDX (2^18 - 1 = 262143) doubles as the 18-bit
	 * index mask.
	 */
	public int getStartWireIndex(){
		return startData & PIP.NULL_END_WIRE_IDX;
	}
	
	/**
	 * Each call builds a new Wire object.
	 */
	public Wire getStartWire(){
		return new Wire(getTile(),getStartWireIndex(), getPIPType());
	}
	
	public Wire getEndWire(){
		return new Wire(getTile(),getEndWireIndex(),getPIPType());
	}

	public final int getStartData() {
		return startData;
	}

	public final void setStartData(int startData) {
		this.startData = startData;
	}
	
	private void setPIPType(PIPType type){
		endData = (type.ordinal() << 29) | (endData & ((1 << 29) - 1));
	}
	
	/**
	 * Bits 29-31 of the end word hold the type ordinal, so at most 8 types fit.
	 */
	public PIPType getPIPType(){
		return PIPType.values[(endData>>29) & ((1 << 3) - 1)];
	}
	
	/**
	 * Gets the start wire name of this PIP
	 * @return The start wire name of this PIP.
	 */
	public String getStartWireName(){
		return tile.getWireName(getStartWireIndex());
	}
	
	/**
	 * Gets the end wire name of this PIP
	 * @return The end wire name of this PIP.
	 */
	public String getEndWireName(){
		return tile.getWireName(getEndWireIndex());
	}
	
	/**
	 * Gets the end wire index 
	 * @return The integer index of the wire that is driven by the start wire.
	 */
	public int getEndWireIndex() {
		// End word layout: bits 0-17 end wire index, 18-19 end flags, 20 reversed, 21 start stub,
		// 22 fixed, 23 inverted, 24 null arc, 25 gap, 26 logical driver, 27 delay, 28 stub, 29-31
		// type.
		return endData & PIP.NULL_END_WIRE_IDX;
	}

	/**
	 * Returns the Node formed by the start wire of this PIP.  This 
	 * may return Node with different coordinates than the Wire passed to
	 * {@link Device#getWire(String)} since the Wire-to-Node translation 
	 * uses the "reference" Wire of a given Node. An example might be that 
	 * Wire "US6_CTRL" in INT_R_X41Y7 refers to the Node named "US6_CTRL" in
	 * INT_R_X41Y6.
	 * @return Node
	 */
	public Node getStartNode(){
		return Node.getNode(getTile(), getStartWireIndex());
	}

	/**
	 * Returns the Node formed by the end wire of this PIP. This may return a
	 * Node with different coordinates than the Wire passed to
	 * {@link Device#getWire(String)} since the Wire-to-Node translation uses
	 * the "reference" Wire of a given Node.
	 * <p>
	 * Note: Due to the nature of the routing database, routing pips usually
	 * represent complete one way connections, i.e. a routing pip where the
	 * sourceWire and end Wire is a routing wire is the equivalent to
	 * pip in the bitstream that turns on a multiplexer. Though there are some
	 * rare
	 * cases of PIPs where a Node is on the start side but there is a Wire on
	 * the
	 * end side (e.g. CLKBUF input wires in CMT tiles). For this reason, this
	 * method first checks for an endWire and if it is 'NULL' it will return
	 * null by
	 * design.
	 *
	 * @return the Node on the end side of this PIP or null if the end side is
	 * not a
	 * Node, but rather a Wire. This usually makes this a stub PIP.
	 */
	public Node getEndNode(){
		int endWireIdx = getEndWireIndex();
		if(NULL_END_WIRE_IDX == endWireIdx)
			return null;
		return Node.getNode(getTile(), endWireIdx);
	}
	
	public RouteNode getStartRouteNode(){
		return new RouteNode(getTile(), getStartWireIndex());
	}
	
	/**
	 * Same rule as getEndNode: an end index of NULL_END_WIRE_IDX gives null rather than a route
	 * node.
	 */
	public RouteNode getEndRouteNode(){
		if(NULL_END_WIRE_IDX == getEndWireIndex())
			return null;
		return new RouteNode(getTile(), getEndWireIndex());
	}
	
	public List<Wire> getAllPossibleEndWires(){
		return tile.getWireConnections(getStartWireIndex());
	}
	
	/**
	 * Checks whether this PIP drives a Node or not 
	 * @return true if the end wire index is {@link #NULL_END_WIRE_IDX},
	 * otherwise false
	 */
	public boolean isEndWireNull(){
		return (NULL_END_WIRE_IDX == getEndWireIndex());
	}
	
	/**
	 * Checks whether this PIP is a route-thru one 
	 * @return true if this is a route-thru one else false
	 */
	public boolean isRouteThru(){
		// Takes the flag from the first arc out of the start wire that reaches the end wire. With
		// no such arc, the PIP is not a route-thru.
		Arc[] arcs = tile.getArcs().getArcsFrom(getStartWireIndex());
		for (Arc a:arcs) {
			if (a.getWireIndex() == getEndWireIndex()) {
				return a.isRouteThru();
			}
		}
		return false;
	}

	private void setStartWireIndex(int startWireIndex){
		// Index bits above bit 17 are dropped, so 262144 would be stored as 0. The upper bits of
		// the word are kept.
		startData = (startData & ~PIP.NULL_END_WIRE_IDX) | (startWireIndex & PIP.NULL_END_WIRE_IDX);
	}
	
	private void setEndWireIndex(int endWireIndex){
		endData = (endData & ~PIP.NULL_END_WIRE_IDX) | (endWireIndex & PIP.NULL_END_WIRE_IDX);
	}
	
	/**
	 * Unlike hashCode, this covers the whole data words, so flags, delay index and type all count.
	 */
	public int deepHashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + endData;
		result = prime * result + startData;
		result = prime * result + ((tile == null) ? 0 : tile.hashCode());
		return result;	
	}
	
	public boolean deepEquals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PIP other = (PIP) obj;
		if (endData != other.endData)
			return false;
		if (startData != other.startData)
			return false;
		if (tile == null) {
			if (other.tile != null)
				return false;
		} else if (!tile.equals(other.tile))
			return false;
		return true;
	}
	
	/**
	 * Only the tile and the two wire indices count. PIPs that differ only in flags, delay or type
	 * are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getEndWireIndex();
		result = prime * result + getStartWireIndex();
		result = prime * result + ((tile == null) ? 0 : tile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PIP other = (PIP) obj;
		if (getEndWireIndex() != other.getEndWireIndex())
			return false;
		if (getStartWireIndex() != other.getStartWireIndex())
			return false;
		if (tile == null) {
			if (other.tile != null)
				return false;
		} else if (!tile.equals(other.tile))
			return false;
		return true;
	}

	/**
	 * Orders by the text of the tile name followed by the start and end index, so indices compare
	 * as characters: index 10 sorts before 9. Both tiles must be non-null.
	 */
	@Override
	public int compareTo(Object obj) throws ClassCastException{
		if(!(obj instanceof PIP))
			throw new ClassCastException("This is not a PIP object, cannot compare properly.");
		
		PIP other = (PIP) obj;
		return (tile.getName()+getStartWireIndex()+getEndWireIndex()).compareTo(
				other.tile.getName()+other.getStartWireIndex()+other.getEndWireIndex());
	}

	@Override
	public String toString() {
		// Writes the same tile/type.start-arrow-end form that the name-parsing constructor reads.
		StringBuilder sb = new StringBuilder(tile.getName());
		sb.append(PIP_TILE_SEPARATOR).append(tile.getTileTypeEnum()).append(PIP_TILETYPE_SEPARATOR); 
		sb.append(getStartWireName());
		sb.append(PIPType.getArrow(getPIPType()));
		sb.append(getEndWireName());
		if (isStub()) {
		}
		return sb.toString();
	}

	public final int getEndData() {
		return endData;
	}

	public final void setEndData(int endData) {
		this.endData = endData;
	}

	public boolean isStub() {
		if((endData & 0x10000000) != 0)
			return true;
		return false;
	}

	public final boolean isDelayArc() {
		if((endData & 0x8000000) != 0)
			return true;
		return false;
	}

	public boolean isLogicalDriver() {
		if((endData & 0x4000000) != 0)
			return true;
		return false;
	}

	public boolean isGapArc() {
		if((endData & 0x2000000) != 0)
			return true;
		return false;
	}

	public final boolean isNullArc() {
		if((endData & 0x1000000) != 0)
			return true;
		return false;
	}

	public boolean isArcInverted() {
		if((endData & 0x800000) != 0)
			return true;
		return false;
	}

	public boolean isPIPFixed() {
		if((endData & 0x400000) != 0)
			return true;
		return false;
	}

	public boolean isStartStub() {
		if((endData & 0x200000) != 0)
			return true;
		return false;
	}

	public int getDelayIndex() {
		// The unsigned shift makes an index whose top bit lands in the sign bit still read back as
		// 0-4095.
		return startData >>> 20;
	}
	
	/**
	 * Twelve bits from bit 20 up hold 0-4095; values outside that range throw rather than spill
	 * into the other bits.
	 */
	public final void setDelayIndex(int delayIndex) {
		if(delayIndex < 0 || delayIndex > 4095)
			throw new RuntimeException("ERROR: Unable to represent delay index " + delayIndex);
		else 
			startData = (delayIndex << 20) | (startData & ((1 << 20) - 1));
	}
	
	public void setIsStub(boolean isStub) {
		endData = (isStub ? 1 : 0) << 28 | (endData & ~0x10000000);
	}

	/**
	 * Only sets bit 27; applyArcType(GENERAL) is what clears it.
	 */
	public final void setDelayArc() {
		endData = 0x8000000 | (endData & ~0x8000000);
	}

	public void setIsLogicalDriver(boolean isLogDriver) {
		endData = (isLogDriver ? 1 : 0) << 26 | (endData & ~0x4000000);
	}

	public final void setGapArc(boolean isGapArc) {
		endData = (isGapArc ? 1 : 0) << 25 | (endData & ~0x2000000);
	}

	/**
	 * Only sets bit 24; applyArcType(GENERAL) is what clears it.
	 */
	public final void setNullArc() {
		endData = 0x1000000 | (endData & ~0x1000000);		
	}

	public final void setArcInverted(boolean isArcInverted) {
		endData = (isArcInverted ? 1 : 0) << 23 | (endData & ~0x800000);
	}

	public void setIsPIPFixed(boolean isPIPFixed) {
		endData = (isPIPFixed ? 1 : 0) << 22 | (endData & ~0x400000);
	}
	
	public boolean isBidirectional(){
		return getPIPType().isBidirectional();
	}
	
	public boolean isReversed() {
		if((endData & 0x100000) != 0)
			return true;
		return false;
	}
	
	public void setIsReversed(boolean isReversed) {
		endData = (isReversed ? 1 : 0) << 20 | (endData & ~0x100000);
	}

	public final boolean isEndFlag19() {
		if((endData & 0x80000) != 0)
			return true;
		return false;
	}

	public final void setEndFlag19() {
		endData = 0x80000 | (endData & ~0x80000);
	}

	public final boolean isEndFlag18() {
		if((endData & 0x40000) != 0)
			return true;
		return false;
	}

	public final void setEndFlag18() {
		endData = 0x40000 | (endData & ~0x40000);
		
	}

	public final boolean isStartFlag19() {
		if((startData & 0x80000) != 0)
			return true;
		return false;
	}

	public final boolean isStartFlag18() {
		if((startData & 0x40000) != 0)
			return true;
		return false;
	}

	public final void setStartFlag19(boolean setStartFlag19) {
		startData = (setStartFlag19 ? 1 : 0) << 19 | (startData & ~0x80000);
	}

	/**
	 * Mutator for the arc type. The arc type is used to designate the underlying
	 * relationship between the two wires of this PIP
	 * which can impact how timing is performed
	 * on the PIP object and how it is written out to a design file.
	 * 
	 * @param arcType The type of arc to embed
	 */
	public final void applyArcType(ArcType arcType) {
		// Each case adds its flag on top of the existing ones, except GENERAL, which clears.
		// SPECIAL_INVERTING_ARC sets bit 18 of the start word.
		switch (arcType) {
		case STUB:
			setIsStub(true);
			break;
		case DELAY:
			setDelayArc();
			break;
		case GAP:
			setGapArc(true);
			break;
		case NULL:
			setNullArc();
			break;
		case LOGICAL_DRIVER:
			setIsLogicalDriver(true);
			break;
		case GENERAL:
			// Clears the stub, delay, logical driver, gap, null and start stub flags
			endData &= 0xe0dfffff;
			break;
		case START_STUB:
			endData = 0x200000 | (endData & ~0x200000);
			break;
		case SPECIAL_INVERTING_ARC:
			startData = 0x40000 | (startData & ~0x40000);
			break;
		default:
			throw new RuntimeException("ERROR: Unhandled ArcType: " + arcType);
		}
	}
	
	/**
	 * Returns the first PIP found from a wire of nodeA to a wire of nodeB, or null when either
	 * node is null or none exists. It tries nodeA's wires in nodeB's own tile first, then every
	 * tile the two nodes share.
	 */
	public static PIP getArbitraryPIP(Node nodeA, Node nodeB) {
		if (nodeA == null || nodeB == null) 
			return null;
		// Super simple, grab a PIP that connects two nodes
		Wire[] nodeAWires = nodeA.getAllWiresInNode();
		for (Wire w : nodeAWires) {
			if (w.getTile() == nodeB.getTile()) {
				PIP possiblePIP = nodeB.getTile().getPIP(w.getWireIndex(), nodeB.getWireIndex());
				if (possiblePIP != null) {
					return possiblePIP;
				}
			}
		}
		
		// Groups nodeA's wires by tile, so each nodeB wire meets only the nodeA wires in its own
		// tile.
		Map<Tile, List<Wire>> prunedNodeBWires = new HashMap<>();
		for (Wire w : nodeAWires) {
			prunedNodeBWires.computeIfAbsent(w.getTile(), (t) -> new ArrayList<>()).add(w);
		}
		for (Wire w : nodeB.getAllWiresInNode()) {
			List<Wire> wiresE = prunedNodeBWires.get(w.getTile());
			if (wiresE != null) {
				for (Wire we : wiresE) {
					if (we != null) {
						PIP exists = we.getTile().getPIP(we.getWireIndex(), w.getWireIndex());
						if (exists != null) {
							return exists;
						}
						exists = w.getTile().getPIP(we.getWireIndex(), w.getWireIndex());
						if (exists != null) {
							return exists;
						}
					}
				}
			}
		}
		return null;		
	}
}
