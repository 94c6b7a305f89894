/*
 * Identifies a pulsed latch by a tile and a configuration index, and gives latches a total order
 * so Design can use them as keys of its pulsed-latch map, which is a TreeMap by default. Both
 * fields can be changed, so set them before the latch goes into a sorted map, because changing
 * them afterwards leaves the key in the wrong place.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Tile;

import java.util.Comparator;
import java.util.Objects;

/**
 * A pulsed latch: a configuration index on a tile. Ordered by tile name (no tile first), then
 * index.
 */
public class PulsedLatch implements Comparable<PulsedLatch> {

    /**
     * Tiles are compared by name. For example, (no tile, 9) comes before ("A", 5), which comes
     * before ("A", 7) and then ("B", 1).
     */
    private static final Comparator<PulsedLatch> ORDER = Comparator
            .comparing((PulsedLatch l) -> l.tile == null ? null : l.tile.getName(),
                    Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparingInt(l -> l.index);

    private int index;

    private Tile tile;

    public void setConfigIndex(int index) {
        this.index = index;
    }

    public int getConfigIndex() {
        return index;
    }

    public void setTile(Tile tile) {
        this.tile = tile;
    }

    public Tile getTile() {
        return tile;
    }

    @Override
    public int compareTo(PulsedLatch other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality follows the order, so two latches are equal when their tile names (or both
        // missing tiles) and their indexes match.
        return obj instanceof PulsedLatch && compareTo((PulsedLatch) obj) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tile, index);
    }
}
