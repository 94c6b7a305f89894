package com.ellarel.rapidwright.bitstream;

import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Tile;
import com.ellarel.rapidwright.device.TileTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A frame is the elemental unit of bitstream configuration data on a Ellarel
 * FPGA.
 * 
 */
public class Frame {
	/**
	 * Frames are addressed as bitIndex = word * 32 + bit. getBit, toggleBit and the ECC start bits
	 * all split indices with this value.
	 */
	private static int bitsPerWord = 32;
	/**
	 *  Number of 32 bits words in a full frame
	 */
	private static int[] wordsPerFrame;
	/**
	 * Reverse map for getting series type from size of words per frame.
	 */
	private static Map<Integer, Series> seriesByWordCount;
	
	/**
	 * Frames advanced per tile row inside one CLE height; getTileFrameOffset multiplies by it.
	 */
	private static int[] rowFrameStride;
	/**
	 * The size of the ECC (error correction code) to protect frames of
	 * configuration data.
	 */
	private static int[] eccWidth;
	
	/**
	 * First ECC bit as a frame-wide bit index: Series7 word 50 is bit 1600, UltraScale word 60 is
	 * 1920, and UltraScalePlus word 45 is 1440.
	 */
	private static int[] eccStartBit;
	
	private static int[] eccRangeStart;
	
	private static int[] eccRangeEnd;
	
	private static int[] parityRangeStart;
	
	private static int[] parityRangeEnd;

	/**
	 * The number of configuration frames per tile type.
	 */
	private static Map<TileTypeEnum,Integer> tileTypeFrameCounts;
	
	/**
	 * Frames for configuration are generally organized as a list of 
	 * 32-bit words.
	 */
	private int[] words;

	/**
	 * The address of this frame in configuration memory.
	 */
	private int address;
	
	/**
	 * Per-lane bit masks for the lower check bits of the UltraScale style ECC.
	 */
	private static int[][] eccMasks;
	
	/**
	 * Per-lane bit masks for the upper check bits and the overall parity.
	 */
	private static int[] eccTailMasks;
	
	
	/**
	 * Static constructor for initializing static members.
	 */
	static{
	    int seriesCount = Series.values().length;
	    wordsPerFrame = new int[seriesCount];
        rowFrameStride = new int[seriesCount];
        eccWidth = new int[seriesCount];
        eccStartBit = new int[seriesCount];
        
	    wordsPerFrame[Series.Series7.ordinal()] = 101;
	    rowFrameStride[Series.Series7.ordinal()] = 8;
        eccWidth[Series.Series7.ordinal()] = 13;
	    eccStartBit[Series.Series7.ordinal()] = 50 * bitsPerWord + 0;

	    wordsPerFrame[Series.UltraScale.ordinal()] = 123;
        rowFrameStride[Series.UltraScale.ordinal()] = 8;
        eccWidth[Series.UltraScale.ordinal()] = 48;
        eccStartBit[Series.UltraScale.ordinal()] = 60 * bitsPerWord;
        
	    wordsPerFrame[Series.UltraScalePlus.ordinal()] = 93;
        rowFrameStride[Series.UltraScalePlus.ordinal()] = 6;
        eccWidth[Series.UltraScalePlus.ordinal()] = 48;
        eccStartBit[Series.UltraScalePlus.ordinal()] = 45 * bitsPerWord;

        // Versal has no fixed frame size here. Constructing a Versal Frame throws
        // NegativeArraySizeException, and getSeries never yields Versal for a constructed frame.
        wordsPerFrame[Series.Versal.ordinal()] = -1;
        rowFrameStride[Series.Versal.ordinal()] = -1;

	    // Word counts must differ between series, or a later series silently replaces an earlier
	    // one in this reverse map.
	    seriesByWordCount = new HashMap<>();
	    for(Series s : Series.values()){
	        seriesByWordCount.put(wordsPerFrame[s.ordinal()], s);
	    }
	    
	    eccRangeStart = new int[seriesCount];
        eccRangeEnd = new int[seriesCount];
        parityRangeStart = new int[seriesCount];
        parityRangeEnd = new int[seriesCount];
	    for(Series s : Series.values()){
	        // Versal has no ECC layout, so its ranges stay 0.
	        if(s == Series.Versal) continue;
	        int ord = s.ordinal();
	        eccRangeStart[ord] = eccStartBit[ord];
	        // The end is exclusive: Series7 ECC spans bits 1600 to 1612, UltraScale 1920 to 1967,
	        // and UltraScalePlus 1440 to 1487.
	        eccRangeEnd[ord] = eccRangeStart[ord] + eccWidth[ord];
	        parityRangeStart[ord] = eccStartBit[ord] + eccWidth[ord];
	        // Parity follows the ECC bits. Series7 widens it to a full 32-bit span, 1613 to 1613 +
	        // 13 + 19 = 1645. UltraScale gives 1968 to 2016.
	        parityRangeEnd[ord] = parityRangeStart[ord] + eccWidth[ord] + (s == Series.Series7 ? bitsPerWord-eccWidth[ord] : 0);
	    }
	    
	    tileTypeFrameCounts = new HashMap<>();
	    tileTypeFrameCounts.put(TileTypeEnum.DSP_L, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.DSP_R, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.BRAM_L, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.BRAM_R, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.DSP, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.BRAM, 5);
	    tileTypeFrameCounts.put(TileTypeEnum.URAM_URAM_DELAY_FT, 15);
	    tileTypeFrameCounts.put(TileTypeEnum.XIPHY_BYTE_L, 15);
	    tileTypeFrameCounts.put(TileTypeEnum.HPIO_L, 30);
	    
	    // Bit i of a word belongs to lane i % 4. Mask l of lane k picks that lane's bits whose
	    // index has bit l+2 set; e.g. 0x11001100 holds bits 8, 12, 24 and 28.
	    eccMasks = new int[][] {
	        {0x10101010, 0x11001100, 0x11110000},
	        {0x20202020, 0x22002200, 0x22220000},
	        {0x40404040, 0x44004400, 0x44440000},
	        {0x80808080, 0x88008800, 0x88880000}
	    };
	    // Each tail mask selects every bit of one lane.
	    eccTailMasks = new int[] {0x11111111, 0x22222222, 0x44444444, 0x88888888};
	}
	
	

	/**
	 * Returns the size in words of a configuration frame for a given Series 
	 * types.  Note that we assume that all devices in each Series share the
	 * same frame format. 
	 */
	public static int getWordsPerFrame(Series s) {
	    return wordsPerFrame[s.ordinal()];
	}
	
	/**
	 * Creates a new frame of the appropriate Series type.
	 */
	public Frame(Series s, int address) {
		words = new int[getWordsPerFrame(s)];
		this.address = address;
	}
	
	public int[] getWords() {
		return words;
	}

	public void setWords(int[] words) {
		// Keeps the caller's array, so later changes by either side are shared. A new length
		// changes what getSeries reports, and a length matching no series makes it null.
		this.words = words;
	}

	public boolean copyWords(Frame f) {
		int[] srcWords = f.getWords();
		int[] words = getWords();
		// On a length mismatch nothing is copied and this frame is left unchanged.
		if(words.length != srcWords.length){
			return false;
		}
		for (int i = 0; i < words.length; i++) {
			words[i] = srcWords[i];
		}
		return true;
	}
	
	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}
	
	public boolean setBit(int bitIndex, int value){
		// getBit yields only 0 or 1, so any other value always toggles. Returns true only when the
		// bit changed.
		if(value == getBit(bitIndex)){
			return false;
		}
		toggleBit(bitIndex);
		return true;
	}
	
	public void toggleBit(int bitIndex){
		words[bitIndex / bitsPerWord] = 
				words[bitIndex / bitsPerWord] ^ (1 << (bitIndex % 32));
	}
	
	public int getBit(int bitIndex){
		return (words[bitIndex / bitsPerWord] >> (bitIndex % bitsPerWord)) & 1;
	}
	
	public Series getSeries(){
		return seriesByWordCount.get(words.length);
	}
	
	public String toString(){
		Series s = getSeries();
		BlockType blkType = BlockType.values()[FAR.getBlockType(address, s)];
		int rowAddress = FAR.getRowAddress(address, s);
		int columnAddress = FAR.getColumnAddress(address, s);
		int minorAddress = FAR.getMinorAddress(address, s);
		if(s == Series.Series7){
			// A 0 in this bit prints TOP.
			int top = FAR.getTopBotBit(address, s);
			return blkType + "/" + (top == 0 ? "TOP" : "BOT") + "(r=" + rowAddress + 
				",c=" + columnAddress + ",m=" + minorAddress +")";
		}else{
			return blkType + "(r=" + rowAddress + ",c=" + columnAddress + 
			",m=" + minorAddress +")";
		}
		
	} 
	
	public String toString(boolean showWords){
		StringBuilder sb = new StringBuilder();
		sb.append(toString());
		sb.append("\n");
		for(int i=0; i < getWords().length; i++){
			sb.append(String.format("%08x ", getWords()[i]));
			// Breaks after word 0 and then after every tenth word, so the first line holds one
			// word and later lines ten.
			if(i % 10 == 0){
				sb.append("\n");
			}
		}
		sb.append("\n");
		return sb.toString();
	}

	public void updateECCBits() {
		updateECC(null);
	}
	
	protected final void updateECC(Frame maskFrame) {
		// Bits cleared in the mask frame are left out of the check; the mask must be at least as
		// long as this frame.
		applyEcc(words, maskFrame == null ? null : maskFrame.words);
	}
	
	private static void applyEcc(int[] words, int[] maskWords) {
		// Chosen by frame length: 101 words uses the Series7 scheme, 123 writes UltraScale ECC at
		// word 60, and any other length writes at word 45.
		if(words.length == 101) {
			computeEcc101(words, maskWords);
		}else if(words.length == 123) {
			computeEccGeneric(words, maskWords, 133, 60);
		}else {
			computeEccGeneric(words, maskWords, 163, 45);
		}
	}

	private static void computeEcc101(int[] words, int[] maskWords) {
	      int[] checkByteWord = new int[eccWidth[Series.Series7.ordinal()]];
	      int pattern[] = {0xaaaaaaaa, 0xcccccccc, 0xf0f0f0f0, 0xff00ff00, 0xffff0000 };
	      // Word position used for the upper check bits; positions 32 and 64 are skipped
	      int position = 25;
	      // Clears the 13 old check bits of word 50 first so they do not feed into the new value.
	      words[49+1] = words[49+1] & 0xffffe000;
	      for(int curWordIdx = 0; curWordIdx < words.length; curWordIdx++){
	          int word_val = words[curWordIdx];
	          if(maskWords != null){
	        	  word_val &= maskWords[curWordIdx];
	          }
	          for(int i=0; i < 5; i++){
	              // pattern[i] selects the bits whose in-word index has bit i set, giving the five
	              // low check bits.
	              checkByteWord[i] ^= (word_val & pattern[i]);
	          }           
	          for(int i=5; i < 12; i++){
	              // Check bits 5 to 11 take the whole word when the matching bit of its position
	              // is set.
	              int mask = ((position >>> (i-5)) & 0x001) == 1 ? 1 : 0;
	              checkByteWord[i] ^= (mask != 0 ? word_val : 0);
	          }
	          checkByteWord[12] ^= word_val;
	          position += (position != 63 && position != 31) ? 1 : 2;
	      }
	      
	      int checkByte = 0;
	      for(int i=0; i < 12; i++){
	          // Each check bit is the parity of its accumulator. Folding every accumulator into
	          // word 12 makes the top bit cover the check bits too.
	          checkByte |= ((1 & Integer.bitCount(checkByteWord[i])) << i);
	          checkByteWord[12] ^= checkByteWord[i];
	      }
	      checkByte |= ((1 & Integer.bitCount(checkByteWord[12])) << 12);
	      words[49+1] |= checkByte & 0x00001FFF;
	}
	
	private static void computeEccGeneric(int[] words, int[] maskWords, int idx, int startIdx) {
		int[][] accumulatedCheckByte = new int[4][12];

		// Clear the ECC bits before they are computed over the whole frame
		words[startIdx+0] = 0;
		// Word startIdx and the low half of the next word hold the 48 check bits. Both are zeroed
		// before the pass so old values do not feed into it.
		words[startIdx+1] &= 0xFFFF0000;
		// Word position used for the upper check bits
		int position = idx;

		for (int curWordIdx = 0; curWordIdx < words.length; curWordIdx++) {
			int wordVal = words[curWordIdx];
			if (maskWords != null) {
				wordVal &= maskWords[curWordIdx];
			}
			for(int k=0; k < 4; k++){
				for (int l = 0; l < eccMasks[k].length; l++) {
					accumulatedCheckByte[k][l] ^= (wordVal & eccMasks[k][l]);
				}
				// Check bits 3 to 10 of each lane follow bits 0 to 7 of the word position, which
				// here advances by one for every word.
				for (int m = eccMasks[k].length; m < 11; m++) {
					if (((position >>> (m - eccMasks[k].length)) & 0x001) == 1) {
						accumulatedCheckByte[k][m] ^= (wordVal & eccTailMasks[k]);
					}
				}
				accumulatedCheckByte[k][11] ^= (wordVal & eccTailMasks[k]);
			}
			position++;
		}

		long eccVal = 0;
		for (int k = 0; k < 4; k++) {
			for (int l = 0; l < 11; l++) {
				// Lane k's check bit l goes to bit l*4 + k, and lane parity goes to 44 + k; e.g. l
				// = 2, k = 1 lands at bit 9. A long is needed because bits reach 47.
				eccVal |= (1L & Integer.bitCount(accumulatedCheckByte[k][l])) << ((l << 2) + k);
				accumulatedCheckByte[k][11] ^= accumulatedCheckByte[k][l];
			}
			eccVal |= (1L & Integer.bitCount(accumulatedCheckByte[k][11])) << (44 + k);
		}

		words[startIdx] = (int)(words[startIdx] | eccVal);
		// The upper 16 of the 48 bits go into the low half of the next word.
		words[startIdx + 1] = (int)(words[startIdx + 1] | ((eccVal >>> 32) & 0xFFFFL));
	}

    /**
     * Computes the frame offset of a tile within its CLE height, adding an
     * extra offset for tiles in the upper half.
     */
    public static int getTileFrameOffset(Tile tile) {
        Series series = tile.getDevice().getSeries();
        boolean is7Series = series == Series.Series7;
        
        int cleHeight = series.getCLEHeight();
        
        // Offset is the row within its CLE height times the stride. For example, a Series7
        // remainder of 3 gives 3 * 8 = 24 before any upper-half addition.
        int tileRowModHeight = tile.getTileYCoordinate() % cleHeight;
        int offset = tileRowModHeight * rowFrameStride[series.ordinal()];
        if(tileRowModHeight >= cleHeight / 2) {
            offset += is7Series ? 4 : 12;
        }
        return offset;
    }
    
    public boolean isBitIndexECC(int bitIndex){
        Series s = getSeries();
        int ord = s.ordinal();
        int startRange = eccRangeStart[ord];
        int endRange = eccRangeEnd[ord];
        
        // The end bound is exclusive, so for Series7 bits 1600 through 1612 count.
        boolean inEccRegion = bitIndex >= startRange && bitIndex < endRange;
        return inEccRegion;
    }
    
    public final boolean isBitIndexParity(int bitIndex){
        Series s = getSeries();
        int ord = s.ordinal();
        int startRange = parityRangeStart[ord];
        int endRange = parityRangeEnd[ord];
        
        boolean inParityRegion = bitIndex >= startRange && bitIndex <= endRange;
        return inParityRegion;
    }

    public List<BitLocation> getDiff(Frame other) {
        List<BitLocation> diffs = new ArrayList<>();
        for (int i = 0; i < words.length; i++){
            // other must have at least as many words as this frame.
            if (words[i] != other.words[i]) {
                for (int j = 0; j < 32; j++){
                    int mask = 1 << j;
                    int ref  = words[i] & mask;
                    int test = other.words[i] & mask;
                    // Word 2, bit 5 gives 2 * 32 + 5 = 69.
                    int abs_bit_idx = (i << 5) + j;
                    // ECC bits are never reported; parity bits are.
                    if (isBitIndexECC(abs_bit_idx)) {
                        continue;
                    }
                    if (ref != test) {
                        // Every location carries this frame's minor address.
                        diffs.add(new BitLocation(FAR.getMinorAddress(getAddress(), getSeries()), abs_bit_idx));
                    }
                }
            }
        }
        return diffs;
    }
}
