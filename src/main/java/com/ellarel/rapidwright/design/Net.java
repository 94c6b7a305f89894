package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.PIP;

import java.util.ArrayList;
import java.util.List;

/**
 * A physical net: its routing (PIPs) and the site pins it connects. Nets are made by
 * Design.getOrCreateNet(String).
 */
public class Net {

    public static final String GND_NET = "GLOBAL_LOGIC0";

    public static final String VCC_NET = "GLOBAL_LOGIC1";

    private final String name;

    private final List<PIP> pips = new ArrayList<>();

    private final List<SitePinInst> pins = new ArrayList<>();

    private boolean gapRouting;

    Net(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addPIP(PIP pip) {
        pips.add(pip);
    }

    public List<PIP> getPIPs() {
        return pips;
    }

    public boolean hasPIPs() {
        return !pips.isEmpty();
    }

    /**
     * Set when the routing holds gap PIPs, so the PIP order must be kept as read.
     */
    public void setHasGapRouting(boolean gapRouting) {
        this.gapRouting = gapRouting;
    }

    public boolean hasGapRouting() {
        return gapRouting;
    }

    /**
     * True for the ground and power nets.
     */
    public boolean isStaticNet() {
        return name.equals(GND_NET) || name.equals(VCC_NET);
    }

    /**
     * Adds a pin. The site routing is not updated; the callers pass false for updateSiteRouting.
     */
    public void addPin(SitePinInst pin, boolean updateSiteRouting) {
        pins.add(pin);
    }

    /**
     * The number of sink pins.
     */
    public int getFanOut() {
        return (int) pins.stream().filter(p -> !p.isOutput).count();
    }
}
