package com.ellarel.rapidwright.device;

/**
 * A wire or node entry of a tile type in TileInfo. The device loader fills none.
 */
public final class WireEntry {
}
