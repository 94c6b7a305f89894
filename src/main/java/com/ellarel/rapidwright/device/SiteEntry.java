package com.ellarel.rapidwright.device;

/**
 * A site slot of a tile type in TileInfo. The device loader fills none.
 */
public final class SiteEntry {
}
