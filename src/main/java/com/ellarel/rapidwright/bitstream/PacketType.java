/*
 * Maps configuration packet header words to packet types: each constant holds its header-type bits
 * and word-count mask, and getPacketType decodes the top three bits through a lookup table.
 */
package com.ellarel.rapidwright.bitstream;

public enum PacketType{
	ONE(0x20000000,0x7FF), // Defined in number of 32 bit words, not bytes
	TWO(0x40000000,0x7FFFFFF),
	RESERVED(0x0,0x0),
	;
	
	private static int HEADER_TYPE_MASK = 0xE0000000;
	public static int TYPE1_WORD_COUNT_MASK = ONE.getWordCountMask();
	public static int TYPE2_WORD_COUNT_MASK = TWO.getWordCountMask();
	
	/**
	 * Indexed by the top three header bits, one entry for each value 0 to 7.
	 */
	private static final PacketType[] headerLookup =
			new PacketType[] {
				RESERVED, /* 0x0 */
				ONE, 	  /* 0x20000000 */
				TWO,      /* 0x40000000 */
				RESERVED, /* 0x60000000 */
				RESERVED, /* 0x80000000 */
				RESERVED, /* 0xA0000000 */
				RESERVED, /* 0xC0000000 */
				RESERVED  /* 0xE0000000 */
			};
	
	private int header;
	private int wordCountMask;
		
	PacketType(int header, int wordCountMask){
		this.header = header;
		this.wordCountMask = wordCountMask;
	}
	
	/**
	 * ONE gives 0x7FF + 1 = 2048 words.
	 */
	public final int getMaxNumWords(){
		int wcm = getWordCountMask();
		if(wcm == 0) return 0;
		else return wcm + 1; 
	}
	
	public final int getWordCountMask(){
		return wordCountMask;
	}
	
	/**
	 * For example 0x30008001 masks to 0x20000000, shifts to 1 and gives ONE; the unsigned shift
	 * keeps 0xE0000000 at index 7.
	 */
	public static PacketType getPacketType(int headerVal){
		int headerTypeVal = (headerVal & HEADER_TYPE_MASK) >>> 29;
		return headerLookup[headerTypeVal];
	}
	
	public final int getHeaderValue(){
		return header;
	}

	public static final PacketType[] values = values();
}
