package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.Tile;

import java.util.Comparator;
import java.util.Objects;

/**
 * A pulsed latch: a configuration index on a tile. Ordered by tile name (no tile first), then
 * index.
 */
public class e implements Comparable<e> {

    private static final Comparator<e> ORDER = Comparator
            .comparing((e l) -> l.tile == null ? null : l.tile.getName(),
                    Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparingInt(l -> l.index);

    private int index;

    private Tile tile;

    public void a(int index) {
        this.index = index;
    }

    public int a_4() {
        return index;
    }

    public void a(Tile tile) {
        this.tile = tile;
    }

    public Tile a() {
        return tile;
    }

    @Override
    public int compareTo(e other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof e && compareTo((e) obj) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tile, index);
    }
}
