package com.ellarel.rapidwright.device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a Basic Element of Logic (BEL) at the slice level.
 */
public class BEL extends FlagHolder implements Serializable {
	
	/** Name of the BEL unique to the site type it resides, ex: "F" */
    private String name;
    
    /** The logical category of the BEL */
    private BELClass belClass;

    /** The type of BEL */
    private String belType;

    /** All the pins on the site that lead to and from the BEL ports */
    private BELPin[] pins;

    /** Convenience HashMap to obtain a BELPin from a name once it is constructed*/
    private HashMap<String, BELPin> pinMap;

    /** Site type information associated with the BEL */
    private SiteTypeInfo siteType;

    /** The highest index of the any input pin on the BEL */
    private int highestInputIndex;

    /** This is a private set for the various flip flop BELs that exist so there is a reference to them by category */
    private static Set<String> ffBelNames;

    static {
        ffBelNames = new HashSet<>();
        ffBelNames.add("ILOGICE2_IFF");
        ffBelNames.add("ILOGICE3_IFF");
        ffBelNames.add("OLOGICE2_OUTFF");
        ffBelNames.add("OLOGICE2_TFF");
        ffBelNames.add("OLOGICE3_TFF");
        ffBelNames.add("OLOGICE3_OUTFF");
        ffBelNames.add("FF_INIT");
        ffBelNames.add("REG_INIT");
        ffBelNames.add("AFF");
        ffBelNames.add("AFF2");
        ffBelNames.add("BFF");
        ffBelNames.add("BFF2");
        ffBelNames.add("CFF");
        ffBelNames.add("CFF2");
        ffBelNames.add("DFF");
        ffBelNames.add("DFF2");
        ffBelNames.add("EFF");
        ffBelNames.add("EFF2");
        ffBelNames.add("FFF");
        ffBelNames.add("FFF2");
        ffBelNames.add("GFF");
        ffBelNames.add("GFF2");
        ffBelNames.add("HFF");
        ffBelNames.add("HFF2");

        ffBelNames.add("LAGUNA_RX_REG0");
        ffBelNames.add("LAGUNA_TX_REG0");
        ffBelNames.add("LAGUNA_RX_REG1");
        ffBelNames.add("LAGUNA_TX_REG1");
        ffBelNames.add("LAGUNA_RX_REG2");
        ffBelNames.add("LAGUNA_TX_REG2");
        ffBelNames.add("LAGUNA_RX_REG3");
        ffBelNames.add("LAGUNA_TX_REG3");
        ffBelNames.add("LAGUNA_RX_REG4");
        ffBelNames.add("LAGUNA_TX_REG4");
        ffBelNames.add("LAGUNA_RX_REG5");
        ffBelNames.add("LAGUNA_TX_REG5");
        ffBelNames.add("IN_FF");
        ffBelNames.add("OUT_FF");

        ffBelNames.add("IPFF_M");
        ffBelNames.add("OPFF_M");
        ffBelNames.add("TFF_M");
        ffBelNames.add("IPFF_S");
        ffBelNames.add("OPFF_S");
        ffBelNames.add("TFF_S");
        ffBelNames.add("FF");
        ffBelNames.add("SLICE_IMI_FF");
        ffBelNames.add("SLICE_IMI_FF_T");
        ffBelNames.add("SLICEL_IMC_FF");
        ffBelNames.add("SLICEL_IMC_FF_T");
        ffBelNames.add("SLICEM_IMC_FF");
        ffBelNames.add("SLICEM_IMC_FF_T");

        ffBelNames.add("COMP_TFF_M");
        ffBelNames.add("COMP_TFF_S");
        ffBelNames.add("COMP_OPFF_M");
        ffBelNames.add("COMP_OPFF_S");
        ffBelNames.add("COMP_IPFF_M");
        ffBelNames.add("COMP_IPFF_S");
        ffBelNames.add("IRI_IMI_FF");
        ffBelNames.add("IRI_IMI_FF_T");
        ffBelNames.add("IRI_IMC_FF");
        ffBelNames.add("IRI_IMC_FF_T");

        ffBelNames.add("BLI_DFF");
        ffBelNames.add("IPFF_M");
        ffBelNames.add("IPFF_S");
        ffBelNames.add("OPFF_M");
        ffBelNames.add("OPFF_S");
        ffBelNames.add("TFF_M");
        ffBelNames.add("TFF_S");
    }

    /**
     * Protected constructor.
     */
    protected BEL() {
    	
    }

    /**
     * Gets the String name of the BEL which is unique to the site type.
     * @return String name of the BEL.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the category of the BEL.
     * @return The given category of the BEL.
     */
    public BELClass getBELClass() {
        return belClass;
    }

    /**
     * Gets the pins of the BEL.
     * @return The pins associated with the BEL.
     */
    public BELPin[] getPins() {
        return pins;
    }

    /**
     * Returns the pin map between String names and BEL pins.
     * @return Gets a map where names are the keys and BELPin objects are the values.
     */
    public HashMap<String, BELPin> getPinMap() {
        return pinMap;
    }
    
    /**
     * Gets the site type enum of the site type contained in this BEL.
     * @return The site type enum of the site type this BEL is defined in.
     */
    public SiteTypeEnum getSiteTypeEnum() {
    	// Requires the site type information to be set first; a null siteType throws here.
    	return siteType.getSiteTypeEnum();
    }

    protected final SiteTypeInfo getSiteTypeInfo() {
    	return siteType;
    }
    
    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setBELClass(BELClass belClass) {
        this.belClass = belClass;
    }

    protected final void setPins(BELPin[] pins) {
        this.pins = pins;
    }

    protected final void setPinMap(HashMap<String, BELPin> pinMap) {
        this.pinMap = pinMap;
    }

    /**
     * Get a predefined pin by querying with its String name.
     * @param pinName The BEL pin name to query.
     * @return The corresponding pin on the BEL.
     */
    public BELPin getPin(String pinName) {
        return pinMap.get(pinName);
    }
    
    /**
     * Get a predefined pin by providing it's index.
     * @param index The BEL pin index of the specified pin.
     * @return The corresponding pin on the BEL.
     */
    public BELPin getPin(int index) {
        return pins[index];
    }

    /**
     * Gets the String type of the BEL.
     * @return String type of the BEL.
     */
    public String getBELType() {
        return belType;
    }
    
    /**
     * Is this BEL a BEL that drives a logical value of GND (i.e., 0)?
     * @return True if the specified BEL is a GND source, otherwise false.
     */
    public boolean isGndSource() {
        // Flag bit 0x40 marks a GND source.
        if ((getFlags() & 0x40) != 0) {
    	    return true;
        }
        return false;
    }
    
    /**
     * Is this BEL a BEL that drives a logical value of VCC (i.e., 1)?
     * @return True if the specified BEL is a VCC source, otherwise false.
     */
    public boolean isVccSource() {
        // Flag bit 0x20 marks a VCC source.
        if ((getFlags() & 0x20) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Is this BEL a BEL that drives a logical value?
     * @return True if the specified BEL is either a GND or VCC source, otherwise false.
     */
    public boolean isStaticSource() {
        if (isGndSource() || isVccSource()) {
            return true;
        }
    	return false;
    }

    /**
     * Can this BEL invert some of its inputs?
     * @return True if BEL can invert some of its inputs, otherwise false.
     */
    public boolean canInvert(){
        // Flag bit 0x80 marks BELs that can invert inputs.
        if ((getFlags() & 0x80) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Get an inverting input pin for this BEL.
     * @return the pin name that configures inversion of inputs or null if BEL cannot
     * invert one of its inputs.
     */
    public BELPin getInvertingPin(){
        if(!canInvert()){
            return null;
        }

        // A highest input index of 0 means a single input, which is the configurable one.
        if(this.getHighestInputIndex() == 0){
            return this.getPin(0); //one input and it is configurable
        }else{
            //case of two inputs, need to identify one that ends with _B
            if(this.getPin(1).getName().endsWith("_B")){
                return this.getPin(1);
            }
        }
        //one of the two inputs drives inverting input
        return null;
    }

    /**
     * Get a non-inverting pin for this BEL.
     * @return the pin name that does not configure inversion of inputs or null if BEL cannot
     * invert one of its inputs.
     */
    public BELPin getNonInvertingPin(){
        if(!canInvert()){
            return null;
        }

        // Index 0 or 1 means pin 0 is the non-inverting one; index 2 or more means every input is
        // configurable.
        if(this.getHighestInputIndex() < 2){
            //case of one input that is configurable or only one non configurable pin
            return this.getPin(0);
        }else{
            //two configurable pins
            return null;
        }
    }

    /**
     * Sets the site type information about this BEL.
     * @param siteType The site type information associated with this BEL.
     */
    protected final void setSiteType(SiteTypeInfo siteType) {
        this.siteType = siteType;
    }

    protected final void setBELType(String belType) {
        this.belType = belType;
    }

    /**
     * Gets the highest index of the input pins on the bel
     * @return Highest (largest) input index related to the bel
     */
    public int getHighestInputIndex() {
        return highestInputIndex;
    }

    protected final void setHighestInputIndex(int highestInputIndex) {
        this.highestInputIndex = highestInputIndex;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash uses only the name, matching equals.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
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
        BEL other = (BEL) obj;
        // Equality is by name and exact class only, so same-named BELs of different site types
        // compare equal.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return name + "(" + belClass + ")";
    }
    
    /**
     * Determines whether or not a BEL is a LUT.
     * @return True if the BEL is a LUT, otherwise false.
     */
    public boolean isLUT() {
      // Flag bit 0x01 marks a LUT.
      if ((getFlags() & 0x01) != 0) {
      	return true;
      } 
      return false;
    }
    
    /**
     * Determines whether or not a BEL is a FF (flip flop).
     * @return True if the BEL is a flip flop, otherwise false.
     */
    public boolean isFF() {
        // Flag bit 0x02 marks a flip-flop.
        if ((getFlags() & 0x02) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Determines whether a BEL is a CARRY BEL.
     * @return True if the BEL is a CARRY BEL, otherwise false.
     */
    public boolean isCarry() {
        // Flag bit 0x04 marks a CARRY BEL.
        if ((getFlags() & 0x04) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Determines if the BEL has one or more reset (SR) pins that are driven by an IMR.
     * @return True if the BEL has one or more SR pins that are driven by an IMR, otherwise false.
     */
    public boolean isSRIMR() {
        // Flag bit 0x100 marks SR pins driven by an IMR.
        if ((getFlags() & 0x100) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Determines if the BEL has one or more CE pins that are driven by an IMR.
     * @return True if the BEL has one or more CE pins that are driven by an IMR, otherwise false.
     */
    public boolean isCEIMR() {
        // Flag bit 0x200 marks CE pins driven by an IMR.
        if ((getFlags() & 0x200) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Determines if the BEL is an IMR or has SR or CE pins driven by an IMR.
     * @return True if any of the IMR, SR IMR or CE IMR flags is set, otherwise false.
     */
    public boolean isAnyIMR() {
        // 0x308 = 0x200 (CE IMR) | 0x100 (SR IMR) | 0x08 (IMR), so any one of these flags makes
        // this true.
        if ((getFlags() & 0x308) != 0) {
    	   return true;
        }
        return false;
    }
    
    /**
     * Determines whether or not a BEL is IMR.
     * @return True if the BEL is an IMR, otherwise false.
     */
    public boolean isIMR() {
        // Flag bit 0x08 marks an IMR.
        if ((getFlags() & 0x08) != 0) {
    	   return true;
        }
        return false;
    }

    /**
     * Determines whether or not a BEL belongs to a flip flop that uses one or more IMRs.
     * @return True if the BEL is a flip flop that that uses one or more IMRs, otherwise false.
     */
    public boolean isSliceFFClkMod() {
        // Flag bit 0x10 marks a flip-flop that uses IMRs.
        if ((getFlags() & 0x10) != 0) {
    	   return true;
        }
        return false;
    }

    /**
     * Determines whether or not a BEL belongs to a flip flop that can be used as an IMR.
     * @return True if the BEL belongs to a flip flop that can be used as an IMR, otherwise false.
     */
    public boolean isSliceIMRClkMod() {
        // Flag bit 0x400 marks a flip-flop usable as an IMR.
        if ((getFlags() & 0x400) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Each setter writes the same bit mask that its matching getter tests.
     */
    protected final void setIMR(boolean isIMR) {
        setFlags(0x08, isIMR);
    }

    protected final void setSRIMR(boolean calls) {
        setFlags(0x100, calls);
    }
    
    protected final void setCEIMR(boolean calls) {
        setFlags(0x200, calls);
    }
    
    protected final void setSliceIMRClkMod(boolean calls) {
        setFlags(0x400, calls);
    }

    /**
     * This method is a convenience method to get the BEL object for use by external tools.
     * @param d The device to use when finding the BEL object.
     * @param siteType The site type of the BEL.
     * @param name The name of the BEL.
     * @return The corresponding BEL on the target device.
     */
    public static BEL getBEL(Device d, SiteTypeEnum siteType, String name){
    	SiteTypeInfo siteTypeInfo;
    	// Returns null when the device lookup for the site type returns null.
    	if ((siteTypeInfo = d.getSiteTypeInfo(siteType)) == null) {
    		return null;
    	}
	    return siteTypeInfo.getBEL(name);
    }

}
