package com.ellarel.rapidwright.device;

/**
 * The kind of a PIP, named by the arrow between the wire names of a PIP name. The ordinal is
 * stored in 3 bits of a PIP's end word, so at most 8 kinds fit.
 */
public enum PIPType {
	BUFFERED("->>", false),
	UNBUFFERED("->", false),
	BIDIR_BUFFERED("<<->>", true),
	BIDIR_UNBUFFERED("<->", true);

	public static final PIPType[] values = values();

	private final String arrow;
	private final boolean bidirectional;

	private PIPType(String arrow, boolean bidirectional) {
		this.arrow = arrow;
		this.bidirectional = bidirectional;
	}

	public boolean isBidirectional() {
		return bidirectional;
	}

	public static String getArrow(PIPType type) {
		return type.arrow;
	}

	/**
	 * Returns null for an unknown arrow.
	 */
	public static PIPType getTypeFromArrow(String arrow) {
		for (PIPType t : values) {
			if (t.arrow.equals(arrow))
				return t;
		}
		return null;
	}
}
