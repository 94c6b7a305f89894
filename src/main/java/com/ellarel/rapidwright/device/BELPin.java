package com.ellarel.rapidwright.device;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents a pin on a Basic Element of Logic (BEL) in a site.
 */
public class BELPin extends FlagHolder implements Serializable {
    /** The unique name of the BEL pin, ex: "A1" */
    private String name;

    /** The direction of data flow at the pin, input or output */
    private Direction direction;

    /** The BEL that the pin exists on */
    private BEL bel;

    /** The site PIPs that connect through this pin */
    private ArrayList<SitePIP> sitePIPs;

    /** For site pins/site port pins, this contains the counter part connection to a site wire (pin from bel) */
    private ArrayList<BELPin> siteConns;

    /** Convenience index to lookup a wire in an array */
    private int siteWireIndex;

    /** Index of this pin on its BEL */
    private int index;

    /** This describes the possible types of I/O or BEL pins */
    public enum Direction {
        INPUT,
        BIDIRECTIONAL,
        OUTPUT,
    }

    /**
     * Protected constructor.
     */
    protected BELPin() {
    	// Lists start empty so getters never return null before the setters run.
    	sitePIPs = new ArrayList<>();
    	siteConns = new ArrayList<>();
    }

    /**
     * Returns the name of the BEL pin.
     * @return For example: "D2"
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the direction type of the pin.
     * @return The enum Direction type that this pin has.
     */
    public Direction getDir() {
        return direction;
    }

    /**
     * Returns the BEL that the pin exists on.
     * @return The BEL that the pin exists on/belongs to.
     */
    public BEL getBEL() {
        return bel;
    }

    public String getBELName() {
        return bel.getName();
    }

    /**
     * Returns a list of internal pip connections available through this pin
     * This method only returns a list of additional pips that have this pin either as the source or
     * as the sink.
     * @return A list of pips that have this pin either as the source or as the sink.
     */
    public ArrayList<SitePIP> getSitePIPs() {
        return sitePIPs;
    }

    /**
     * Get this BELPin's site connections, e.g., for connecting this BELPin to a SitePin.
     * For bidirectional sites pins, there may be a connection for both input and output.
     * @return The connections to this BELPin's counterparts on the site wire.
     */
    public ArrayList<BELPin> getSiteConns() {
        return siteConns;
    }

    /**
     * Gets a BEL pin that is connected to this BEL pin, if exists, that sources a value into this BEL pin.
     * Note not all BELPins have connections to other BELPins.  If no output pin is connected, the last
     * connected bidirectional pin is returned.
     * @return If exists, the resolved connecting pin of the BEL that is/has an output for the entire site.
     */
    public BELPin getSourcePin() {
        // An output pin is its own source
        if (isOutput()) {
            return this;
        }
        // Output connections win immediately; if none exist, the last bidirectional connection
        // seen is returned, or null.
        BELPin bidirPinTmp = null;
        for (BELPin p : getSiteConns()) {
            if (p.isOutput()) {
                return p;
            }
            if (p.isBidir()) {
                bidirPinTmp = p;
            }
        }
        return bidirPinTmp;
    }

    /**
     * Gets the input BEL pin on the given BEL that is this pin or is connected to it, if exists.
     * Note not all BELPins have connections to other BELPins.
     * @param consumingBEL The BEL whose input pin is looked for.
     * @return If exists, this pin or the connected input BELPin on the given BEL, otherwise null.
     */
    public BELPin getConnectedInputPinOnBEL(BEL consumingBEL) {
        // BEL equality is by name only, so a same-named BEL of another site type also matches.
        if (isInput() && getBEL().equals(consumingBEL)) {
            return this;
        }
        // Only direct site connections are searched, not connections of connected pins.
        for (BELPin p : getSiteConns()) {
            BELPin check;
            if ((check = p).isInput() && check.getBEL().equals(consumingBEL)) {
                return check;
            }
        }
        return null;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setDirection(Direction dir) {
        direction = dir;
    }

    protected final void setBEL(BEL parent) {
        bel = parent;
    }

    protected final void setSitePIPs(ArrayList<SitePIP> sitePIPs) {
        this.sitePIPs = sitePIPs;
    }

    protected final void setSiteConns(ArrayList<BELPin> siteConns) {
        this.siteConns = siteConns;
    }

    public int getSiteWireIndex() {
        return siteWireIndex;
    }

    public String getSiteWireName() {
        // Requires the BEL and its site type information to be set.
        return bel.getSiteTypeInfo().getSiteWireName(siteWireIndex);
    }

    protected final void setSiteWireIndex(int siteWireIndex) {
        this.siteWireIndex = siteWireIndex;
    }

    /**
     * Get the site pin name of this BELPin.  If it is its own site pin, it returns itself.
     * Otherwise it tries to find an equivalent site wire pin and returns the name of that pin.
     * @return SitePin name of this BELPin if exists.
     */
    public String getConnectedSitePinName() {
        // A pin on a PORT BEL is itself a site pin, so its own name is the site pin name.
        if (getBEL().getBELClass() == BELClass.PORT) {
            return getName();
        }
        // Otherwise the first connected pin on a PORT BEL gives the name; null when none exists.
        for (BELPin p : siteConns) {
            if(p.getBEL().getBELClass() == BELClass.PORT) {
                return p.getName();
            }
        }
        return null;
    }

    /**
     * Checks to see if this BELPin is equivalent to a site pin, that is, whether its BEL is a port.
     * @return True if the BELPin has a mirror site pin associated with it, otherwise false.
     */
    public boolean isSitePort() {
        if (getBEL().getBELClass() == BELClass.PORT) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return bel.getName() + "." + getName();
    }

    /**
     * Determines if the BEL pin is an input.
     * @return True if the direction of the pin is INPUT, otherwise false.
     */
    public boolean isInput() {
        if (direction == Direction.INPUT) {
            return true;
        }
        return false;
    }

    /**
     * Determines if the BEL pin is an output.
     * @return True if the direction of the this pin is OUTPUT, otherwise false.
     */
    public boolean isOutput() {
        if (direction == Direction.OUTPUT) {
            return true;
        }
        return false;
    }

    /**
     * Determines if the BEL pin is bidirectional.
     * @return True if the direction of this pin is BIDIRECTIONAL, otherwise false.
     */
    public boolean isBidir() {
        if (direction == Direction.BIDIRECTIONAL) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Direction is left out of the hash but checked in equals; equal pins still share a hash.
        result = prime * result + ((bel == null) ? 0 : bel.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + siteWireIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BELPin other = (BELPin) obj;
        if (direction != other.direction)
            return false;
        if (bel == null) {
            if (other.bel != null)
                return false;
        } else if (!bel.equals(other.bel))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (siteWireIndex != other.siteWireIndex)
            return false;
        return true;
    }

    public int getIndex() {
        return index;
    }

    protected final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Types of IO Bels: CIN, COUT
     * @return True if this BEL pin is a dedicated site pin
     */
    public boolean isDedicatedSitePin() {
        if(bel.getBELClass() == BELClass.PORT){
            // Only the port BELs named "CIN" and "COUT" count as dedicated site pins.
            return bel.getName().equals("CIN") ||
                    bel.getName().equals("COUT");
        }
        return false;
    }

    /**
     * This creates a transient SitePin from an instance of a BELPin, providing a site instance to provide
     * context for the returned site pin.  Note that a SitePin differs from a BELPin and the returned SitePin
     * will be a throw away once the method returns.  Note that all BELPins do not have representations as
     * SitePins.
     * @param site Site context to map this BELPin to a SitePin.
     * @return A transient SitePin instance in the context of the site parameter.
     */
    public SitePin getSitePin(Site site) {
        String sitePinName;
        // Returns null for pins with no site pin; otherwise a new SitePin is created on every
        // call.
        if ((sitePinName = getConnectedSitePinName()) == null) {
            return null;
        }
        return new SitePin(site, sitePinName);
    }

    /**
     * Connects this BEL Pin with its corresponding node in the given site instance context.
     * Note: This has to look for a site wire pin that may be connected to this pin before looking up
     * the node.
     * @param site Site instance in which to consider this BEL pin.
     * @return The corresponding node in the design for this BEL pin.
     */
    public Node getExternalNode(Site site) {
        String sitePinName;
        // Returns null for pins with no site pin, before any node lookup.
        if ((sitePinName = getConnectedSitePinName()) == null) {
            return null;
        }
        return site.getConnectedNode(sitePinName);
    }

    /**
     * Checks if this pin is an output of a static source (either GND or VCC source) BEL.
     * @return Returns true if this pin is a GND or VCC source.
     */
    public boolean isStaticSource() {
    	if (isGndSource() || isVccSource()) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Checks if this pin is an output of a GND source BEL.
     * @return Returns true if this pin is a GND source.
     */
    public boolean isGndSource() {
    	// Only output pins count as sources, even when the BEL is a GND source.
    	if (isOutput() && bel.isGndSource()) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Checks if this pin is an output of a VCC source BEL.
     * @return Returns true if this pin is a VCC source.
     */
    public boolean isVccSource() {
    	// Only output pins count as sources, even when the BEL is a VCC source.
    	if (isOutput() && bel.isVccSource()) {
    		return true;
    	}
    	return false;
    }

    /**
     * Determines if this pin belongs to a bus after packing.
     * @return True if this pin is part of a bus after packing is performed.
     */
    public boolean isPartOfBus() {
        // Pin flag bits: 0x01 bus, 0x02 data, 0x04 clock, 0x08 enable, 0x10 set, 0x20 reset.
        if ((getFlags() & 0x01) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if this pin is logically in the family of DATA pins.
     * @return True if this pin is tagged as a DATA PIN otherwise false.
     */
    public boolean isData() {
        if ((getFlags() & 0x02) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if this pin is logically in the family of CLOCK pins.
     * @return True if this pin is tagged as a CLOCK pin otherwise false.
     */
    public boolean isClock() {
        if ((getFlags() & 0x04) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if this pin is logically in the family of ENABLE pins.
     * @return True if this pin is tagged as a ENABLE pin otherwise false.
     */
    public boolean isEnable(){
        if ((getFlags() & 0x08) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if this pin is logically in the family of SET pins.
     * @return True if this pin is tagged as a SET otherwise false.
     */
    public boolean isSet(){
        if ((getFlags() & 0x10) != 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if this pin is logically in the family of RESET pins.
     * @return True if this pin is tagged as a RESET pin otherwise false.
     */
    public boolean isReset(){
        if ((getFlags() & 0x20) != 0) {
            return true;
        }
        return false;
    }
}
