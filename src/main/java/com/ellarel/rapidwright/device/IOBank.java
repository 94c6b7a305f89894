/*
 * Holds one IO bank's id, name and type, with its package pins and the IO standards it supports,
 * filled through the protected setters and adders. Pins are keyed by name in insertion order, and
 * adding a pin also passes this bank to the pin's a method. Equality and hashing use only the
 * name, so two banks with the same name but different ids compare equal.
 */
package com.ellarel.rapidwright.device;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An IO bank in the device.
 */
public class IOBank implements Serializable {
    /** Integer ID of the bank */
    private int id;
    /** Name of the IO bank */
    private String name;
    /** IOBankType of the IO bank */
    private IOBankType bankType;
    /** Map of package pin names to PackagePin objects for the IO bank. */
    private Map<String,PackagePin> packagePinsMap;
    /** Set of supported IO Standards on the bank */
    private Set<IOStandard> supportedIOStandards;

    /**
     * Initializes all data members.
     */
    public IOBank() {
        // A LinkedHashMap keeps pins in the order they were added, which getPackagePins then
        // follows.
        this.packagePinsMap = new LinkedHashMap<>();
        supportedIOStandards = new HashSet<>();
    }

    public int getId() {
        return id;
    }

    protected final void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    public IOBankType getBankType() {
        return bankType;
    }

    protected final void setBankType(String bankType) {
        // valueOf throws IllegalArgumentException for a string matching no IOBankType constant,
        // and NullPointerException for null.
        this.bankType = IOBankType.valueOf(bankType);
    }

    public Map<String,PackagePin> getPackagePinsMap() {
        // Returns the live map, so changes by callers change this bank's pins.
        return packagePinsMap;
    }

    public Collection<PackagePin> getPackagePins() {
        return packagePinsMap.values();
    }

    public Set<IOStandard> getSupportedIOStandards() {
        return supportedIOStandards;
    }

    public PackagePin getPackagePin(String pinName){
        return packagePinsMap.get(pinName);
    }

    protected final void addPackagePin(PackagePin pin) {
        // A pin whose name is already present replaces the earlier pin.
        packagePinsMap.put(pin.getName(), pin);
        pin.a(this);
    }

    protected final void addSupportedIOStandard(String ioStandard) {
        // Unknown names throw as in setBankType, and adding the same standard twice leaves one
        // entry.
        supportedIOStandards.add(IOStandard.valueOf(ioStandard));
    }

    public boolean isIOStandardSupported(IOStandard standard) {
        return supportedIOStandards.contains(standard);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null name adds 0, giving 31 * 1 + 0 = 31.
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
        IOBank other = (IOBank) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
