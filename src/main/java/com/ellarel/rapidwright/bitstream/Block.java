/*
 * Models a block of configuration frames that share one frame address, with a sub type that sets
 * how many frames it holds. Row, column, top/bottom bit and block type are read out of the address
 * through FAR and written back with masks and shifts from the Series. Frames come in two steps:
 * setSubType allocates an empty array, then initFrames fills it with frames at consecutive
 * addresses. Bit reads and writes choose a frame from a BitLocation and shift the bit index by a
 * per-tile offset. setSubType must run before any frame access.
 */
package com.ellarel.rapidwright.bitstream;

import com.ellarel.rapidwright.device.ClockRegion;
import com.ellarel.rapidwright.device.Series;
import com.ellarel.rapidwright.device.Tile;

import java.util.HashMap;

/**
 * A Block is a collection of Frames.
 */
public class Block {

    private int address;
    private BlockSubType subType;
    private ClockRegion clockRegion;
    private int tileColumn;
    private Frame[] frames;

    // Block height per series; -1 where no fixed height applies
    private static HashMap<Series,Integer> blockHeights;

    static {
        blockHeights = new HashMap<>();
        blockHeights.put(Series.Series7,50);
        blockHeights.put(Series.UltraScale,60);
        blockHeights.put(Series.UltraScalePlus,60);
        blockHeights.put(Series.Versal,-1);
    }

    public static Integer getBlockHeight(Series series) {
        return blockHeights.get(series);
    }

    /**
     * Leaves address zero and sub type and frames null; the subclass must fill them in.
     */
    protected Block(ClockRegion cr) {
        this.clockRegion = cr;
    }

    /**
     * Sub type and frames stay null here, so getFrames throws until setSubType is called.
     */
    public Block(int address) {
        setAddress(address);
    }

    /**
     * Copy constructor.
     * @param other
     */
    public Block(Block other) {
        setAddress(other.address);
        setSubType(other.subType);
        this.clockRegion = other.clockRegion;
        this.tileColumn = other.tileColumn;
    }

    /**
     * Gets the address of the block within the device.
     * @return The block's address.
     */
    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Gets the block sub type describing what size the block will be.
     * @return The block sub type.
     */
    public BlockSubType getSubType() {
        return subType;
    }

    /**
     * Each call replaces the frame array, so any frames already stored are dropped and every slot
     * is null until initFrames or setFrame fills it.
     */
    public void setSubType(BlockSubType subType) {
        if (subType == null)
            throw new RuntimeException("ERROR: Block cannot have a null sub type.");
        this.subType = subType;
        frames = new Frame[this.subType.getFramesPerBlock()];
    }

    public int getColumn(Series series) {
        return FAR.getColumnAddress(address, series);
    }

    public int getRow(Series series) {
        return FAR.getRowAddress(address, series);
    }

    public int getTopBotBit(Series series) {
        return FAR.getTopBotBit(address, series);
    }

    public int getBlockType(Series series) {
        return FAR.getBlockType(address, series);
    }

    public ClockRegion getClockRegion() {
        return clockRegion;
    }

    protected final void setClockRegion(ClockRegion clockRegion) {
        this.clockRegion = clockRegion;
    }

    public int getTileColumn() {
        return tileColumn;
    }

    protected final void setTileColumn(int tileCol) {
        this.tileColumn = tileCol;
    }

    /**
     * Clears the row field, then ORs in the shifted row; the mask drops any row bits that do not
     * fit, so an oversized row wraps instead of spilling into nearby fields.
     */
    protected final void setRow(int row, Series series) {
        address &= ~ series.getRowMask();
        address |= (series.getRowMask() & (row << series.getRowLSB()));
    }

    /**
     * Series without a top/bottom bit leave the address unchanged.
     */
    protected final void setTopBotBit(int topBot, Series series) {
        if (series.hasTopBotBit()) {
            address &= ~series.getTopBotBitMask();
            address |= (series.getTopBotBitMask() & (topBot << series.getTopBotBitLSB()));
        }
    }

    protected final void setColumn(int columnAddr, Series series) {
        int mask = series.getColumnMask();
        int lsb = series.getColumnLSB();
        address &= ~mask;
        address |= (mask & (columnAddr << lsb));
    }

    protected final void setBlockType(int blockType, Series series) {
        int mask = series.getBlockTypeMask();
        int lsb = series.getBlockTypeLSB();
        address &= ~mask;
        address |= (mask & (blockType << lsb));
    }

    public Series getSeries() {
        return getSubType().getSeries();
    }

    public Tile getBottomTile() {
        if (clockRegion == null) {
            return null;
        }
        int row = clockRegion.getLowerRight().getRow();
        int col = getTileColumn();
        return clockRegion.getDevice().getTile(row, col);
    }

    public Tile getTopTile() {
        if (clockRegion == null) {
            return null;
        }
        int row = clockRegion.getUpperLeft().getRow();
        int col = getTileColumn();
        return clockRegion.getDevice().getTile(row, col);
    }

    /**
     * The series comes from this block's sub type before it is replaced. Block type and sub type
     * must be set before initFrames, because initFrames reads the address and the new frame count.
     * Row and top/bottom are written back from this block.
     */
    protected final Block deriveBlock(BlockSubType subType, int columnAddr) {
        Block derived = new Block(this);
        Series series = derived.getSeries();
        derived.setBlockType(BlockType.BRAM_CONTENT.getBlockTypeEncoding(), series);
        derived.setSubType(subType);
        derived.setColumn(columnAddr, series);
        derived.setRow(getRow(series), series);
        derived.setTopBotBit(getTopBotBit(series), series);
        derived.initFrames();
        return derived;
    }

    /**
     * Each frame address is the base ORed with its index. This equals base plus index only when
     * the low bits of the base are zero; for example, a base ending in 0x100 with i = 3 gives an
     * address ending in 0x103.
     */
    protected final void initFrames() {
        int baseFrameAddress = getAddress();
        Series series = getSeries();
        for (int i = 0; i < getFrameCount(); i++) {
            setFrame(i, new Frame(series, baseFrameAddress | i));
        }
    }

    public Frame[] getFrames() {
        if (subType == null) {
            throw new RuntimeException("ERROR: Cannot get frames from block at address 0x" +
                    Integer.toHexString(address) + ", block sub type is unknown.");
        }
        return frames;
    }

    public Frame getFrame(int idx) {
        return getFrames()[idx];
    }

    public int getFrameCount() {
        return frames.length;
    }

    public Frame setFrame(int idx, Frame frame) {
        Frame oldFrame = getFrames()[idx];
        getFrames()[idx] = frame;
        return oldFrame;
    }

    /**
     * Returns false without copying when either array is missing or the lengths differ. The |=
     * does not short-circuit, so every frame is copied, and the result is true if any frame
     * reports a change.
     */
    public boolean copyFrameData(Block other) {
        Frame[] targetFrames = this.getFrames();
        Frame[] sourceFrames = other.getFrames();
        if (targetFrames == null || sourceFrames == null ||
                targetFrames.length != sourceFrames.length) {
            return false;
        }
        boolean updated = false;
        for (int i=0; i < targetFrames.length; i++) {
            updated |= targetFrames[i].copyWords(sourceFrames[i]);
        }

        return updated;
    }

    public int getBit(BitLocation loc, Tile tile) {
        Frame frame = getFrame(loc.getFrameIdx());
        int tileBitOffset = Frame.a(tile);
        // The tile offset is shifted left by three, so an offset of 2 adds 16 to the location's
        // bit index.
        int absoluteBitIndex = loc.getBitIdx() + (tileBitOffset << 3);
        return frame.getBit(absoluteBitIndex);
    }

    public boolean updateBit(BitLocation loc, Tile tile, int value) {
        return updateBit(loc,tile,value,null);
    }

    public boolean updateBit(BitLocation loc, Tile tile, int value, Block reference) {
        Frame frame = getFrame(loc.getFrameIdx());
        int tileBitOffset = Frame.a(tile);
        int absoluteBitIndex = loc.getBitIdx() + (tileBitOffset << 3);
        // When this frame check passes on the location's bit index, the raw index is used and the
        // tile offset is ignored.
        if (frame.a(loc.getBitIdx())) {
            absoluteBitIndex = loc.getBitIdx();
        }
        if (loc.isInverted()) {
            // Only the low bit is kept after inversion: 1 becomes 0, 0 becomes 1, and 2 becomes 1.
            value = (~value) & 0x01;
        }
        if (reference != null) {
            // Report bits that differ from the reference block
            Frame refFrame = reference.getFrame(loc.getFrameIdx());
            // The comparison uses the value after inversion. A mismatch is only printed, and the
            // write below still happens.
            if (refFrame.getBit(absoluteBitIndex) != value) {
                System.err.println("Bit Mismatch: " + tile + " 0x" + Integer.toHexString(frame.getAddress())
                    + " " + loc + ", reference=" + refFrame.getBit(absoluteBitIndex) + ", set value=" + value);
            }
        }
        return frame.setBit(absoluteBitIndex,value);
    }
    
    @Override
    public String toString() {
        // Needs both a clock region and a sub type, or this throws. A top/bottom bit of 0 prints
        // TOP, and that suffix appears only for Series7.
        Series series = clockRegion.getDevice().getSeries();
        String topBot = FAR.getTopBotBit(address, series) == 0 ? "TOP" : "BOT";
        return BlockType.values[FAR.getBlockType(address, series)] + "/" + 
                subType.getTileTypeEnum() +
                (series == Series.Series7 ? topBot : "") + 
                "(r=" + FAR.getRowAddress(address, series) + ",c=" + FAR.getColumnAddress(address, series) + ")";
    }
}
