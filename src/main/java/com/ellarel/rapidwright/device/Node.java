package com.ellarel.rapidwright.device;

/**
 * The wires that are joined into one conductor, across tiles. A node goes by its reference wire
 * (the first of its wires), so a Node made from any of its wires equals the others. It also
 * carries the words of one XDEF route entry: flag bits 24-29 and a 16-bit arc code; equals and
 * hashCode ignore them. A node with a null tile is a tile-less route entry.
 */
public class Node {

	/** Arc codes of the entries that are not a position among backward arcs */
	private static final int STUB = 0xFFFB, DELAY = 0xFFFC, LOGICAL_DRIVER = 0xFFFD, GAP = 0xFFFE, NULL = 0xFFFF;

	/** The tile index written for no tile */
	private static final int NO_TILE = 0x3FFFFF;

	private final Tile tile;

	private final int wire;

	/** Flag bits 24-29 of the first XDEF word */
	private int flags;

	private int code = NULL;

	private int delayIndex;

	/** Set on a stub end; not written */
	private boolean stub;

	/** Set on a logical driver that is also a start stub; not written */
	private boolean startStubDriver;

	public Node(Tile tile, int wire) {
		if (tile != null) {
			Wire ref = tile.nodeWires[wire][0];
			tile = ref.getTile();
			wire = ref.getWireIndex();
		}
		this.tile = tile;
		this.wire = wire;
	}

	public static Node getNode(Tile tile, int wire) {
		return new Node(tile, wire);
	}

	/**
	 * Makes the tile-less GAP entry that stands for a gap PIP; the value goes in bit 29, where
	 * XdefWriter also puts it for a gap on a node.
	 */
	public static Node newGapEntry(boolean value) {
		Node n = new Node(null, 0);
		n.setGapArc();
		n.setSubTreeHead(value);
		return n;
	}

	public Tile getTile() {
		return tile;
	}

	public int getWireIndex() {
		return wire;
	}

	public String getWireName() {
		return tile.getWireName(wire);
	}

	/**
	 * The wires of this node, reference wire first; none for a tile-less node.
	 */
	public Wire[] getAllWiresInNode() {
		return tile == null ? new Wire[0] : tile.nodeWires[wire];
	}

	/**
	 * Returns the site pin on one of the node's wires, or null.
	 */
	public SitePin getSitePin() {
		for (Wire w : getAllWiresInNode()) {
			SitePin p = w.getTile().getSitePinFromWire(w.getWireIndex());
			if (p != null)
				return p;
		}
		return null;
	}

	/**
	 * Returns the position of pip among the backward arcs of this node's wires, counted in wire
	 * order and leaving out the route-thru arcs, or -1. XdefReader.readNet rebuilds the PIP from
	 * that position.
	 */
	public int getBackwardArcPosition(PIP pip) {
		int count = -1;
		for (Wire w : getAllWiresInNode()) {
			for (Arc arc : w.getTile().getBackwardTilePIPs(w.getWireIndex())) {
				if (arc.isRouteThru())
					continue;
				count++;
				if (pip.equals(new PIP(w, arc, false)))
					return count;
			}
		}
		return -1;
	}

	/**
	 * The first word: the flags and, on Versal, the arc code, else the 22-bit tile index.
	 */
	public int getFirstWord(int isVersal) {
		return flags | (isVersal != 0 ? code : getTileIndex());
	}

	/**
	 * The second word: the wire (the delay index on a DELAY entry) and, off Versal, the arc code
	 * in the low 16 bits.
	 */
	public int getSecondWord(int isVersal) {
		int w = code == DELAY ? delayIndex : wire;
		return isVersal != 0 ? w : w << 16 | code;
	}

	/**
	 * The tile index, 0x3FFFFF for none; the third word on Versal.
	 */
	public int getTileIndex() {
		return tile == null ? NO_TILE : tile.getUniqueIndex();
	}

	/**
	 * Sets the arc code, kept to 16 bits (so -1 becomes NULL).
	 */
	public void setArcCode(int code) {
		this.code = code & 0xFFFF;
	}

	public void setArcType(ArcType type) {
		switch (type) {
		case STUB:
			code = STUB;
			break;
		case DELAY:
			code = DELAY;
			break;
		case LOGICAL_DRIVER:
			code = LOGICAL_DRIVER;
			break;
		case GAP:
			code = GAP;
			break;
		case NULL:
			code = NULL;
			break;
		default:
			throw new IllegalArgumentException("No XDEF arc code for " + type);
		}
	}

	/**
	 * The type of the arc code; a position among backward arcs is GENERAL.
	 */
	public ArcType getArcType() {
		switch (code) {
		case STUB:
			return ArcType.STUB;
		case DELAY:
			return ArcType.DELAY;
		case LOGICAL_DRIVER:
			return ArcType.LOGICAL_DRIVER;
		case GAP:
			return ArcType.GAP;
		case NULL:
			return ArcType.NULL;
		default:
			return ArcType.GENERAL;
		}
	}

	/**
	 * True on a LOGICAL_DRIVER entry.
	 */
	public boolean isLogicalDriver() {
		return code == LOGICAL_DRIVER;
	}

	/**
	 * Marks a DELAY entry.
	 */
	public void setDelayArc() {
		code = DELAY;
	}

	public void setDelayIndex(int delayIndex) {
		this.delayIndex = delayIndex;
	}

	public int getDelayIndex() {
		return delayIndex;
	}

	/**
	 * Marks a GAP entry.
	 */
	public void setGapArc() {
		code = GAP;
	}

	/**
	 * True on a GAP entry.
	 */
	public boolean isGapArc() {
		return code == GAP;
	}

	/**
	 * Marks the arc into this node as inverted: bit 24.
	 */
	public void setArcInverted() {
		flags |= 1 << 24;
	}

	/**
	 * Marks a logical driver that is also a start stub.
	 */
	public void setStartStubDriver() {
		startStubDriver = true;
	}

	public boolean isStartStubDriver() {
		return startStubDriver;
	}

	/**
	 * Marks a stub end.
	 */
	public void setStub(boolean stub) {
		this.stub = stub;
	}

	public boolean isStub() {
		return stub;
	}

	/**
	 * The fixed flag of the PIP into this node: bit 28, which the reader takes for fixed and
	 * XdefWriter merges through isFixed().
	 */
	public void setFixed(boolean fixed) {
		setFlag(28, fixed);
	}

	public void setSubTreeHead(boolean on) {
		setFlag(29, on);
	}

	/**
	 * Marks the tail of a route tree: bit 26, which closes the tree that setTreeHead opens and
	 * which the reader takes for EndFlag18 on a gap PIP. Not the fixed flag that isFixed() reads.
	 */
	public void setTreeTail(boolean tail) {
		setFlag(26, tail);
	}

	public void setTreeHead(boolean on) {
		setFlag(27, on);
	}

	public boolean isSubTreeHead() {
		return isFlag(29);
	}

	public boolean isFixed() {
		return isFlag(28);
	}

	public boolean isTreeHead() {
		return isFlag(27);
	}

	public boolean isTreeTail() {
		return isFlag(26);
	}

	public boolean isSiteRoutable() {
		return isFlag(25);
	}

	private void setFlag(int bit, boolean on) {
		flags = on ? flags | 1 << bit : flags & ~(1 << bit);
	}

	private boolean isFlag(int bit) {
		return (flags >> bit & 1) == 1;
	}

	@Override
	public int hashCode() {
		return 31 * (tile == null ? 0 : tile.hashCode()) + wire;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Node))
			return false;
		Node other = (Node) obj;
		return tile == other.tile && wire == other.wire;
	}

	@Override
	public String toString() {
		return tile == null ? getArcType().name() : tile.getName() + "/" + getWireName();
	}
}
