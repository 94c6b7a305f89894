package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.SiteTypeEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cell placed on a BEL of a site instance.
 */
public class Cell {

    /** The type of the port (terminal) cells the XDEF reader makes */
    private static final String PORT_TYPE = "<PORT>";

    /** The name of the placeholder cells that mark a locked BEL or site */
    private static final String LOCKED_NAME = "<LOCKED>";

    private final String name;

    private final BEL bel;

    private String type;

    private SiteInst siteInst;

    private boolean belFixed;

    private boolean siteFixed;

    private boolean routethru;

    private boolean nullBEL;

    private boolean locked;

    private SiteTypeEnum altBlockedSiteType;

    /** BEL pin name to logical pin name */
    private final Map<String, String> pinMappings = new HashMap<>();

    /** BEL pin name to its second mapping */
    private final Map<String, AltPinMapping> altPinMappings = new HashMap<>();

    private final Set<String> fixedPins = new HashSet<>();

    /**
     * @param bel may be null
     */
    public Cell(String name, BEL bel) {
        this.name = name;
        this.bel = bel;
    }

    public String getName() {
        return name;
    }

    public BEL getBEL() {
        return bel;
    }

    public String getBELName() {
        return bel == null ? null : bel.getName();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SiteInst getSiteInst() {
        return siteInst;
    }

    public void setSiteInst(SiteInst siteInst) {
        this.siteInst = siteInst;
    }

    public boolean isBELFixed() {
        return belFixed;
    }

    public void setBELFixed(boolean belFixed) {
        this.belFixed = belFixed;
    }

    public boolean isSiteFixed() {
        return siteFixed;
    }

    public void setSiteFixed(boolean siteFixed) {
        this.siteFixed = siteFixed;
    }

    public boolean isRoutethru() {
        return routethru;
    }

    public void setRoutethru(boolean routethru) {
        this.routethru = routethru;
    }

    /**
     * True for a lock placed on a site without a BEL.
     */
    public boolean isNullBEL() {
        return nullBEL;
    }

    public void setNullBEL(boolean nullBEL) {
        this.nullBEL = nullBEL;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The site type a lock applies to, when it differs from that of the site instance.
     */
    public SiteTypeEnum getAltBlockedSiteType() {
        return altBlockedSiteType;
    }

    public void setAltBlockedSiteType(SiteTypeEnum altBlockedSiteType) {
        this.altBlockedSiteType = altBlockedSiteType;
    }

    public void fixPin(String belPin) {
        fixedPins.add(belPin);
    }

    public boolean isPinFixed(String belPin) {
        return fixedPins.contains(belPin);
    }

    public String getLogicalPinMapping(String belPin) {
        return pinMappings.get(belPin);
    }

    public void addPinMapping(String belPin, String logicalPin) {
        pinMappings.put(belPin, logicalPin);
    }

    public void addAltPinMapping(String belPin, AltPinMapping mapping) {
        altPinMappings.put(belPin, mapping);
    }

    public AltPinMapping getAltPinMapping(String belPin) {
        return altPinMappings.get(belPin);
    }

    public Map<String, AltPinMapping> getAltPinMappings() {
        return altPinMappings;
    }

    public boolean hasAltPinMappings() {
        return !altPinMappings.isEmpty();
    }

    /**
     * True for a port (terminal) cell.
     */
    public boolean isPort() {
        return PORT_TYPE.equals(type);
    }

    /**
     * True for a lock placeholder, which stands for no logic.
     */
    public boolean isLockPlaceholder() {
        return LOCKED_NAME.equals(name);
    }

    /**
     * Run on every cell before the netlist is written. No state of this cell feeds the netlist,
     * so there is nothing to bring up to date.
     */
    public void prepareForNetlistWrite() {
    }
}
